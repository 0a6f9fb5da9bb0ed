/*
 * Runs the watch-face picker: a centred carousel of dial families, four colour-variant tabs, and
 * category and recommendation strips, from which the chosen face is sent to the connected watch.
 * Face data comes from DialManager; the carousel list keeps one face per family, and stored
 * per-family colour choices swap variants in. Picking a face, by the setup button or by an
 * EventBus DialItem event, goes through a firmware check read from the device note and then to
 * DialManager. Transfer progress comes back as EventBus TransferStatus events and drives the
 * loading dialog. The device note is read from preferences or from the database on a worker
 * thread, and handed back through a main-looper handler.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.StringArrayHolder;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.LoadingDialog;
import com.dorlebex.hitfitpro.common.widget.circlerecyclerview.CircleRecyclerView;
import com.dorlebex.hitfitpro.common.widget.circlerecyclerview.ItemTransformer;
import com.dorlebex.hitfitpro.common.widget.circlerecyclerview.ScaleTransformer;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.data.dial.DialFace;
import com.dorlebex.hitfitpro.data.dial.DialManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalizedialActivity extends BaseActivity {
    /**
     * Progress dialog shown while a face is being sent; TransferStatus events update its progress
     * and text.
     */
    LoadingDialog loadingDialog;
    /**
     * Runs the 300 ms delayed send in startSend; it is created in onCreate after initView, so
     * sending only works once onCreate has finished.
     */
    Handler delayHandler;
    /**
     * The "not connected" dialog; its two buttons close it through this field, so it must be
     * assigned before they can be tapped.
     */
    CustomDialog customDialog;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.btn_setup)
    NormalButton btnSetup;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_colorFourChoice)
    ImageView ivColorFourChoice;
    @BindView(R.id.iv_colorFour)
    ImageView ivColorFour;
    @BindView(R.id.iv_colorOneChoice)
    ImageView ivColorOneChoice;
    @BindView(R.id.iv_colorOne)
    ImageView ivColorOne;
    @BindView(R.id.tv_dialName)
    NormalTextView tvDialName;
    @BindView(R.id.iv_colorThreeChoice)
    ImageView ivColorThreeChoice;
    @BindView(R.id.iv_colorThree)
    ImageView ivColorThree;
    @BindView(R.id.iv_colorTwoChoice)
    ImageView ivColorTwoChoice;
    @BindView(R.id.iv_colorTwo)
    ImageView ivColorTwo;
    @BindView(R.id.rlay_choiceOne)
    RelativeLayout rlayChoiceOne;
    @BindView(R.id.rlay_choiceTwo)
    RelativeLayout rlayChoiceTwo;
    @BindView(R.id.rlay_choiceThree)
    RelativeLayout rlayChoiceThree;
    @BindView(R.id.rlay_choiceFour)
    RelativeLayout rlayChoiceFour;
    @BindView(R.id.rv_luminous)
    RecyclerView recyclerViewLuminous;
    @BindView(R.id.rv_dragon)
    RecyclerView recyclerViewDragon;
    @BindView(R.id.rv_simple)
    RecyclerView recyclerViewSimple;
    @BindView(R.id.rv_navigator)
    RecyclerView recyclerViewNavigator;
    @BindView(R.id.rv_dot)
    RecyclerView recyclerViewDot;
    @BindView(R.id.rv_racing)
    RecyclerView recyclerViewRacing;
    @BindView(R.id.rv_retro)
    RecyclerView recyclerViewRetro;
    @BindView(R.id.rv_sky)
    RecyclerView recyclerViewSky;


    @BindView(R.id.r_cool_machinery)
    RecyclerView rCoolMachinery;


    @BindView(R.id.rv_light_luxury)
    RecyclerView rvLightLuxury;
    @BindView(R.id.rv_colorful)
    RecyclerView rvColorful;
    @BindView(R.id.rv_recommendation)
    RecyclerView rvRecommendation;
    @BindView(R.id.rv_big_numbers)
    RecyclerView rvBigNumbers;

    /**
     * Eight families of four colour variants each; row i, column j becomes catalogue index i * 4 +
     * j in initDialLists.
     */
    private int[][] dialDrawables;
    private PersonalizeDialAdapter personalizeAdapter;
    private LinearLayoutManager dialLayoutManager;
    private ItemTransformer itemTransformer;
    private Context context;

    @BindView(R.id.recylv_dial)
    CircleRecyclerView recylvDial;
    @BindView(R.id.rlay_dial)
    RelativeLayout rlayDial;
    @BindView(R.id.hint_text)
    NormalTextView hintText;

    /**
     * Colour tab picked last, 0 to 3; it is set on tab clicks.
     */
    private int selectedChoice;
    /**
     * Every face from DialManager, grouped as four consecutive colour variants per family, so
     * family f with variant v sits at f * 4 + v.
     */
    List<DialFace> allDials = new ArrayList<DialFace>();
    /**
     * One face per family, backing the carousel; entries are replaced by other variants of the
     * same family through applyChoices and applyChoiceToCurrent.
     */
    List<DialFace> dials = new ArrayList<DialFace>();
    /**
     * Which colour tab shows its selection marker; selectChoiceTab keeps exactly one entry true.
     */
    private boolean[] choiceSelected = {true, false, false, false};
    GradientDrawable shapeOne = new GradientDrawable();
    GradientDrawable shapeTwo = new GradientDrawable();
    GradientDrawable shapeThree = new GradientDrawable();
    GradientDrawable shapeFour = new GradientDrawable();
    GradientDrawable[] shapes = {shapeOne, shapeTwo, shapeThree, shapeFour};
    private String dialTag = "表盘发送";

    /**
     * Stays false until parseFirmwareVersion reads a version at or above the minimum.
     */
    boolean firmwareSupported = false;
    /**
     * Device note whose text after the last underscore is read as the firmware version.
     */
    private String deviceInfo = "";
    private boolean deviceInfoLoaded = false;
    private String unsupportedFirmwareMsg = "Current Firmware doesn't support this kind of dials, please update your firmware.";
    private String notSyncedMsg = "The data has not been synchronized, please wait.";
    /**
     * Stored colour variant per family, parallel to dials; 0 keeps the first variant.
     */
    private List<Integer> choiceIndexes = new ArrayList<Integer>();
    /**
     * Read once when the activity object is built, then compared in loadChoices with the bound
     * device address.
     */
    private String bluetoothDeviceId = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
    /**
     * Carousel position of the face last picked by the setup button; -1 means none, and it is
     * reset after each transfer ends and on each tab change.
     */
    int currentDialIndex = -1;


    /**
     * Coming back to this screen, for example from the binding screen, reloads the device note
     * from the database so the firmware check uses current data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        fetchDeviceInfo();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial);
        ButterKnife.bind(this);

        // Order matches the tab indexes 0 to 3 used by selectChoiceTab; it must be filled before
        // any tab click.
        choiceViews = new ImageView[]{ivColorOneChoice, ivColorTwoChoice, ivColorThreeChoice, ivColorFourChoice};
        context = PersonalizedialActivity.this;
        initView();
        // Created after initView, so nothing in initView may call startSend.
        delayHandler = new Handler();
        // Without a connection the user is asked to bind a device and the firmware note is not
        // loaded, so firmwareSupported stays false.
        if (!com.dorlebex.hitfitpro.device.DeviceManager.getInstance().isConnected()) {
            showNoConnectDialog();
        } else {
            loadDeviceInfo();
        }

        // Category strips are built after the carousel; they only post DialItem events and do not
        // share state with it.
        initDialLists();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Builds the eight four-colour category strips, giving each item its catalogue index so
     * clickDialModel can find the matching face in allDials.
     */
    private void initDialLists() {
        RecyclerView[] dialLists = new RecyclerView[]{
                recyclerViewLuminous, recyclerViewDragon, recyclerViewSimple, recyclerViewNavigator,
                recyclerViewDot, recyclerViewRacing, recyclerViewRetro, recyclerViewSky};
        dialDrawables = new int[][]{
                {R.drawable.a1_luminous_dial__00ea16, R.drawable.a2_luminous_dial__0070ea,
                        R.drawable.a3_luminous_dial__ff3939, R.drawable.a4_luminous_dial__8c3bff},
                {R.drawable.a5_dragon_dial__70554e, R.drawable.a6_dragon_dial__7c7c7c,
                        R.drawable.a7_dragon_dial__e09c3b, R.drawable.a8_dragon_dial__db5e5e},
                {R.drawable.a9_simple_dial__43ceff, R.drawable.a10_simple_dial__ff4069,
                        R.drawable.a11_simple_dial__6945ff, R.drawable.a12_simple_dial__ff814a},
                {R.drawable.a13_navigator_dial__ffd633, R.drawable.a14_navigator_dial__ff3939,
                        R.drawable.a15_navigator_dial__00ea16, R.drawable.a16_navigator_dial__00c3ff},
                {R.drawable.a17_dot_dial__00e9be, R.drawable.a18_dot_dial__ff3939,
                        R.drawable.a19_dot_dial__8c3bff, R.drawable.a20_dot_dial__0070ea},
                {R.drawable.a21_racing_dial__000000, R.drawable.a22_racing_dial__001b56,
                        R.drawable.a23_racing_dial__440000, R.drawable.a24_racing_dial__003d07},
                {R.drawable.a25_retro_dial__000000, R.drawable.a26_retro_dial__001b56,
                        R.drawable.a27_retro_dial__003d07, R.drawable.a28_retro_dial__440000},
                {R.drawable.a29_sky_dial_starry_sky_dial, R.drawable.a30_sky_dial_meteor_dial,
                        R.drawable.a31_sky_dial_rainbow_dial, R.drawable.a32_sky_dial_star_orbit_dial}};

        // Running index across all families, so family i, colour j gets k = i * 4 + j; for example
        // dragon (i = 1), third colour (j = 2) gives 6.
        int k = 0;
        for (int i = 0; i < dialDrawables.length; i++) {
            DialItem dialItem;
            DialAdapter adapter;
            List<DialItem> dialItemList = new ArrayList<>();
            for (int j = 0; j < dialDrawables[i].length; j++) {
                dialItem = new DialItem(getDrawable(dialDrawables[i][j]));
                DialFace dialFace = new DialFace();
                // The index is the only link from a tapped item back to allDials; each item's
                // style is a new, empty DialFace.
                dialItem.setIndex(k);
                dialItem.setStyle(dialFace);
                dialItemList.add(dialItem);
                ++k;
            }

            adapter = new DialAdapter(this, dialItemList);

            // A strip whose view is missing from the layout gets an adapter built but never
            // attached.
            if (dialLists[i] != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                dialLists[i].setLayoutManager(layoutManager);
                dialLists[i].setAdapter(adapter);
            }
        }
        // Must run after the loop, since its indexes continue from 32 where the eight families end
        // at 31.
        initRecommendLists();

    }

    /**
     * Builds the big-numbers, cool-machinery, light-luxury, recommended and colourful strips; each
     * item's index points into allDials in the same way as the family strips.
     */
    private void initRecommendLists() {
        int[] bigNumsDrawables = {R.drawable.a33_bing_numbers_dial, R.drawable.a34_bing_numbers_dial,
                R.drawable.a35_bing_numbers_dial, R.drawable.a36_bing_numbers_dial, R.drawable.a37_bing_numbers_dial,
                R.drawable.a38_bing_numbers_dial, R.drawable.a39_bing_numbers_dial};

        int[] cool_mach_Drawables = {R.drawable.a40_cool_machinery_dial, R.drawable.a41_cool_machinery_dial,
                R.drawable.a42_cool_machinery_dial, R.drawable.a43_cool_machinery_dial,
                R.drawable.a44_cool_machinery_dial, R.drawable.a45_cool_machinery_dial
        };

        int[] light_luxuryDrawables = {R.drawable.a45_light_luxury_dial, R.drawable.a46_light_luxury_dial,
                R.drawable.a47_light_luxury_dial, R.drawable.a48_light_luxury_dial, R.drawable.a49_light_luxury_dial,
                R.drawable.a50_light_luxury_dial, R.drawable.a51_light_luxury_dial};

        int[][] recommendDials = {
                {R.drawable.a50_light_luxury_dial, R.drawable.a51_light_luxury_dial, R.drawable.a43_cool_machinery_dial,
                        R.drawable.a36_bing_numbers_dial, R.drawable.a9_simple_dial__43ceff,
                        R.drawable.a13_navigator_dial__ffd633}};
        // Each recommended entry carries the same index as the same drawable in its own strip, for
        // example the simple dial at 8 = 2 * 4 + 0 and the navigator dial at 12 = 3 * 4 + 0.
        int[] recommendDialsIndies = {50, 51, 42, 35, 8, 12};
        // Indexes run in parallel with the drawable array above, one for one, so both must keep
        // the same length.
        int[] bigNumsDrawablesIndics = {32, 33, 34, 35, 36, 37, 38};
        int[] cool_mach_Drawables_Indics = {39, 40, 41, 42, 43, 44};
        int[] light_luxuryDrawablesIndics = {45, 46, 47, 48, 49, 50, 51};
        String[] recommandNames = {"Light Luxury", "Light Luxury", "Cool Machinery", "Bing Numbers", "Simple", "Navigator"};
        DialItem dialItem;
        ArrayList<DialItem> bigNumsDilas = new ArrayList<>();
        for (int i = 0; i < bigNumsDrawables.length; i++) {
            dialItem = new DialItem(getDrawable(bigNumsDrawables[i]));
            dialItem.setIndex(bigNumsDrawablesIndics[i]);
            dialItem.setStyle(new DialFace());
            bigNumsDilas.add(dialItem);
        }

        DialAdapter bigAdpter = new DialAdapter(this, bigNumsDilas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBigNumbers.setLayoutManager(layoutManager);
        rvBigNumbers.setAdapter(bigAdpter);


        ArrayList<DialItem> cool_mac_dilas = new ArrayList<>();
        for (int i = 0; i < cool_mach_Drawables.length; i++) {
            dialItem = new DialItem(getDrawable(cool_mach_Drawables[i]));
            dialItem.setIndex(cool_mach_Drawables_Indics[i]);
            dialItem.setStyle(new DialFace());
            cool_mac_dilas.add(dialItem);
        }
        DialAdapter couAdpter = new DialAdapter(this, cool_mac_dilas);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rCoolMachinery.setLayoutManager(layoutManager1);
        rCoolMachinery.setAdapter(couAdpter);

        ArrayList<DialItem> light_luxury_dilas = new ArrayList<>();
        for (int i = 0; i < light_luxuryDrawables.length; i++) {
            dialItem = new DialItem(getDrawable(light_luxuryDrawables[i]));
            dialItem.setIndex(light_luxuryDrawablesIndics[i]);
            dialItem.setStyle(new DialFace());
            light_luxury_dilas.add(dialItem);
        }


        DialAdapter lightLuAdpter = new DialAdapter(this, light_luxury_dilas);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvLightLuxury.setLayoutManager(layoutManager2);
        rvLightLuxury.setAdapter(lightLuAdpter);

        ArrayList<DialItem> recommend_dilas = new ArrayList<>();
        // The fixed count 6 matches the recommended drawables, indexes and names, which all hold
        // six entries.
        for (int i = 0; i < 6; i++) {
            dialItem = new DialItem(getDrawable(recommendDials[0][i]));
            dialItem.setIndex(recommendDialsIndies[i]);
            dialItem.setStyle(new DialFace());
            dialItem.setName(recommandNames[i]);
            recommend_dilas.add(dialItem);
        }
        RecomDialAdapter recomDialAdpter = new RecomDialAdapter(this, recommend_dilas);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRecommendation.setLayoutManager(layoutManager3);
        rvRecommendation.setAdapter(recomDialAdpter);

        ArrayList<DialItem> colorUl_dilas = new ArrayList<>();
        // The colourful strip holds a single face at index 52, after the light-luxury range that
        // ends at 51.
        dialItem = new DialItem(getDrawable(R.drawable.a52_colourful_dial));
        dialItem.setIndex(52);
        dialItem.setStyle(new DialFace());
        colorUl_dilas.add(dialItem);

        RecomOneDialAdapter recomOneDialAdpter = new RecomOneDialAdapter(this, colorUl_dilas);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvColorful.setLayoutManager(layoutManager4);
        rvColorful.setAdapter(recomOneDialAdpter);
    }


    /**
     * Sets the title, builds the loading dialog, makes the four colour shapes ovals and loads the
     * carousel; the bound views must already exist.
     */
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.dial_title));
        tvSetup.setText("");
        loadingDialog = new LoadingDialog(PersonalizedialActivity.this, R.style.Dialog);
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].setShape(GradientDrawable.OVAL);
        }

        // Fills dials and the carousel before any tab click can call applyChoiceToCurrent.
        setupDialRecycler();
    }


    /**
     * Modal dialog: "no" closes the screen, "yes" opens device binding; it cannot be dismissed
     * without picking one.
     */
    private void showNoConnectDialog() {
        customDialog = new CustomDialog.Builder(PersonalizedialActivity.this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_confirm, getString(R.string.commonUI_yes))
                .setText2(R.id.tv_cancel, getString(R.string.commonUI_no))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.dial_noConnect))
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        finish();
                    }
                })
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        // The screen stays open under the binding flow; onRestart reloads the
                        // device note when the user returns.
                        com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(PersonalizedialActivity.this);
                    }
                })
                .create();
        customDialog.show();
    }


    /**
     * The setup button sends the centred face; the four tabs switch the colour of the centred
     * family.
     */
    @OnClick({R.id.iv_back, R.id.btn_setup, R.id.rlay_choiceOne, R.id.rlay_choiceTwo, R.id.rlay_choiceThree, R.id.rlay_choiceFour})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_setup:
                Log.d("onReceiveRet:", "LoadingDialog Show ");
                // A null result, when no child is centred, sends nothing.
                DialFace dialFace = getSelectedDial();
                if (dialFace != null) {
                    dispatchDial(dialFace);
                }
                Log.d("dialtrace1",
                        "onViewClicked: " + currentDialIndex);

                break;
            case R.id.rlay_choiceOne:
                selectChoiceTab(0);
                selectedChoice = 0;
                applyChoiceToCurrent(selectedChoice);
                // Clearing the index after a colour swap keeps the bound check in getSelectedDial
                // passing on the next send.
                currentDialIndex = -1;
                break;
            case R.id.rlay_choiceTwo:
                selectChoiceTab(1);
                selectedChoice = 1;
                applyChoiceToCurrent(selectedChoice);
                currentDialIndex = -1;
                break;
            case R.id.rlay_choiceThree:
                selectChoiceTab(2);
                selectedChoice = 2;
                applyChoiceToCurrent(selectedChoice);
                currentDialIndex = -1;
                break;
            case R.id.rlay_choiceFour:
                selectChoiceTab(3);
                selectedChoice = 3;
                applyChoiceToCurrent(selectedChoice);
                currentDialIndex = -1;
                break;
        }
    }


    /**
     * Delivered on the main thread so the dialog can be touched directly; FINISH, TIMEOUT and FAIL
     * each end a transfer and clear currentDialIndex, while INITING and SENDING only update text
     * or progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TransferStatus event) {
        switch (event.getState()) {
            case FINISH:
                loadingDialog.setProgress("100");
                loadingDialog.setCancelText(getString(R.string.dial_progressComplete));
                currentDialIndex = -1;
                break;
            case INITING:
                loadingDialog.setCancelText(getString(R.string.dial_progressWait));
                break;
            case SENDING:
                loadingDialog.setProgress("" + event.getProgress());
                break;
            case TIMEOUT:
                loadingDialog.setCancelText(getString(R.string.dial_progressTimeout));
                currentDialIndex = -1;
                break;
            case FAIL:
                loadingDialog.setCancelText(getString(R.string.dial_syncFail));
                currentDialIndex = -1;
                break;
        }
    }


    /**
     * Handles the reply to a coordinate command; the fifth value "1" marks success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDigitalCoordinate(StringArrayHolder stringArrayHolder) {
        String[] state = stringArrayHolder.getValues();
        if (state != null) {
            // Reading index 4 needs at least five values in the array.
            if ("1".equals(state[4])) {
                getSelectedDial();
            } else {
                Log.d(dialTag, "getDigitalCoordinate: 坐标发送失败");
            }
        }
    }


    /**
     * Taps on a category or recommendation item arrive here as the DialItem itself, and its index
     * selects the face in allDials.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickDialModel(DialItem dialModel) {
        int dialIndex = dialModel.getIndex();
        Log.d("dialtrace23", "eventBus" + "\t" + dialIndex);
        // Indexes past the loaded faces are ignored, so a short face list sends nothing.
        if (dialIndex < allDials.size()) {
            DialFace dialFace = allDials.get(dialIndex);
            Log.d("dialtrace23", "clickDialModel: " + dialFace.getIndex() + " " + dialFace.getPreviewPath());
            if (dialFace != null) {
                dispatchDial(dialFace);
            }
        }

    }


    private void dispatchDial(DialFace dialFace) {
        // Type 0 sends only the face. Types 1 and 2 send a coordinate command first and then the
        // face. Any other type sends nothing.
        // Only a version read from the device note and found below the minimum stops the send.
        if (!firmwareSupported && deviceInfo != null && deviceInfo.matches(".*_\\d+")) {
            // The send stops here with no loading dialog shown.
            Toast.makeText(context, unsupportedFirmwareMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (dialFace.getType()) {
            case 0:
                startSend(dialFace);
                break;
            case 1:
            case 2:
                sendCoordinates(dialFace);
                startSend(dialFace);
                break;
        }
    }

    /**
     * Maps the centred carousel child back to a dials entry through its tag and stores that
     * position in currentDialIndex; returns null when no child is centred.
     */
    private DialFace getSelectedDial() {
        View v = recylvDial.getmCurrentCenterChildView();
        if (v != null) {
            // The tag is the adapter position; taking it modulo the list size maps it into dials,
            // for example tag 15 with 13 dials gives 2.
            int index = ((Integer) v.getTag()) % dials.size();
            // currentDialIndex is -1 or a position that was valid earlier, so this check passes
            // unless dials has shrunk since.
            if (dials.size() != 0 && currentDialIndex < dials.size()) {
                if (currentDialIndex != index) {
                    currentDialIndex = index;
                }
                return dials.get(currentDialIndex);
            }
        }
        return null;
    }

    /**
     * The dialog is shown and made non-cancellable at once, so the user cannot leave it while the
     * transfer is set up.
     */
    private void startSend(final DialFace dialFace) {
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        // Progress and "prepare" text are reset just before the send, so a dialog left over from
        // an earlier transfer never shows stale numbers.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setProgress("0");
                loadingDialog.setCancelText(getString(R.string.dial_progressPrepare));
                DialManager.getInstance().sendDial(dialFace);
            }
        }, 300);
    }

    /**
     * Restores the stored colour choice per family, falling back to all zeros when nothing is
     * stored or when the stored choices belong to a different device.
     */
    private void loadChoices() {
        String temp = PrefsStore.getString(this, PrefKeys.KEY_DIAL_CHOICES, "");
        choiceIndexes = new Gson().fromJson(temp, new TypeToken<List<Integer>>() {
        }.getType());
        // Gson returns null for an empty string, so a first run lands here.
        if (choiceIndexes == null) {
            choiceIndexes = new ArrayList<Integer>();
        }
        // One zero per carousel family: every family shows its first colour.
        if (choiceIndexes.size() == 0) {
            for (int i = 0; i < dials.size(); i++) {
                choiceIndexes.add(0);
            }
        }
        // Any exception during the device comparison is printed and the choices are kept as
        // loaded.
        try {
            // stored choices belong to another device: reset them
            if (!bluetoothDeviceId.equals("" + BoundDeviceManager.getInstance().getDeviceAddress())) {
                choiceIndexes.clear();
                for (int i = 0; i < dials.size(); i++) {
                    choiceIndexes.add(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each family's default face with its stored variant, using allDials[i * 4 + m % 10];
     * for example m = 2 at i = 3 gives allDials[14].
     */
    private void applyChoices() {
        int m;
        DialFace dialFace;
        for (int i = 0; i < choiceIndexes.size(); i++) {
            m = choiceIndexes.get(i);
            // Only the last decimal digit selects the variant, so 2 and 12 give the same colour;
            // values must stay between 0 and 3 to remain inside the family.
            int j = m % 10;
            if (m != 0) {
                // The number of choices must not exceed dials.size(), and i * 4 + j must lie
                // inside allDials.
                dialFace = allDials.get(i * 4 + j);
                dials.set(i, dialFace);
            }
        }
    }


    /**
     * Rebuilds dials from DialManager and then applies stored choices; the order matters because
     * loadChoices sizes its default list from dials.
     */
    private void loadDialList() {
        // allDials is replaced with the manager's list, not copied into the existing one.
        allDials = DialManager.getInstance().getFaces();
        dials.clear();
        // keep the first of every four color variants
        for (int i = 0; i < allDials.size(); i++) {
            if (i % 4 == 0) {
                dials.add(allDials.get(i));
            }
        }

        // Drops the last family taken from allDials, so dials holds one entry fewer than
        // allDials.size() divided by four, rounded up. For example 53 faces give 14 first variants
        // and 13 entries after this. An empty face list leaves dials empty.
        if (!dials.isEmpty()) {
            dials.remove(dials.size() - 1);
        }

        // Needs dials already trimmed, since the default choice list takes its length.
        loadChoices();
        applyChoices();
    }

    /**
     * Uses the cached note when there is one; otherwise the note is read from the database on a
     * worker thread and firmwareSupported is only set once that returns.
     */
    private void loadDeviceInfo() {
        deviceInfo = PrefsStore.getString(this, PrefKeys.KEY_DEVICE_NOTE, "");
        if (CommonUtils.isBlank(deviceInfo)) {
            fetchDeviceInfo();
        } else {
            parseFirmwareVersion(deviceInfo);
        }
    }

    /**
     * Sets firmwareSupported from the number after the last underscore; for example a note ending
     * in "_15" gives 15, compared with the minimum.
     */
    private void parseFirmwareVersion(String info) {
        try {
            if (!CommonUtils.isBlank(info)) {
                String[] parts = info.split("_");
                // A note without a numeric tail throws here; the catch leaves firmwareSupported as
                // it was.
                int version = Integer.valueOf(parts[parts.length - 1]);
                // firmware versions at or above the minimum support these dials
                firmwareSupported = version >= PrefKeys.MIN_DIAL_FIRMWARE_VERSION;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database read runs off the main thread; its result comes back through messageHandler.
     */
    private void fetchDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity2 di = DatabaseManager.getInstance().findDefaultDevice();
                Message msg = Message.obtain();
                msg.obj = di;
                messageHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on the main looper, so fields and views are touched on the UI thread; a found device
     * caches its note, updates deviceInfo and re-runs the firmware check.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity2 di = (Activity2) msg.obj;
            if (di != null) {
                // Caching the note lets loadDeviceInfo skip the database on later visits.
                PrefsStore.saveString(context, PrefKeys.KEY_DEVICE_NOTE, di.getNote());
                deviceInfo = di.getNote();
                parseFirmwareVersion(deviceInfo);
                deviceInfoLoaded = true;

            } else {
                // With no default device, deviceInfo and firmwareSupported keep their earlier
                // values.
                deviceInfoLoaded = false;
            }
        }
    };

    /**
     * Loads the face list and attaches it to the carousel, which scales items by their distance
     * from the centre and snaps one to the middle.
     */
    private void setupDialRecycler() {
        loadDialList();

        dialLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        itemTransformer = new ScaleTransformer();

        recylvDial.setLayoutManager(dialLayoutManager);
        recylvDial.setViewMode(itemTransformer);
        // Centre snapping is what makes getmCurrentCenterChildView return the face that gets sent.
        recylvDial.setNeedCenterForce(true);
        // With looping off, adapter positions stay inside dials, so the modulo in getSelectedDial
        // leaves them unchanged.
        recylvDial.setNeedLoop(false);
        personalizeAdapter = new PersonalizeDialAdapter(dials);

        recylvDial.setAdapter(personalizeAdapter);
        personalizeAdapter.notifyDataSetChanged();
        // Starts the carousel on the first family.
        recylvDial.smoothScrollToPosition(0);
    }

    /**
     * Swaps the centred family in dials for the chosen colour: family m, choice c becomes
     * allDials[m * 4 + c]; for example family 5 with choice 2 gives allDials[22].
     */
    private void applyChoiceToCurrent(int choice) {
        DialFace dialFace;
        int m;
        // The centre child's tag is taken modulo the list size so a looping adapter position maps
        // back into dials. With no faces there is nothing to replace.
        if (dials.isEmpty()) {
            return;
        }
        // Needs a centred child in the carousel to read the tag from.
        m = ((Integer) recylvDial.getmCurrentCenterChildView().getTag()) % dials.size();
        dialFace = allDials.get(m * 4 + choice);
        dials.set(m, dialFace);
        personalizeAdapter.notifyDataSetChanged();
        return;
    }

    /**
     * Selection markers of the four colour tabs, in tab order.
     */
    private ImageView[] choiceViews;

    /**
     * Clears every marker and then sets only the chosen one, so exactly one tab looks selected.
     */
    private void selectChoiceTab(int i) {
        for (int j = 0; j < choiceSelected.length; j++) {
            if (choiceSelected[j]) {
                choiceSelected[j] = false;
            }
        }
        // i must be 0 to 3, the length of choiceSelected and choiceViews.
        choiceSelected[i] = true;

        for (int m = 0; m < choiceSelected.length; m++) {
            if (choiceSelected[m]) {
                choiceViews[m].setVisibility(View.VISIBLE);
            } else {
                choiceViews[m].setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Only face types 1 and 2 send coordinates, whose reply arrives in getDigitalCoordinate; other
     * types do nothing here.
     */
    private void sendCoordinates(DialFace dialFace) {
        switch (dialFace.getType()) {
            case 1:
            case 2:
                DialManager.getInstance().sendCoordinateCmd(dialFace);
                break;
        }
    }
}
