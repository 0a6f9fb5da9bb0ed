/*
 * Shows the signed-in profile (nickname, gender, birthday, height, weight, portrait) and lets the
 * user edit it or sign in or out. On each onResume, loadUserInfo reads the current UserProfile
 * from DatabaseManager and fills the views. Dialogs report edits back through the UserInfoListener
 * callbacks refreshUserInfo and refreshUserPortrait. Edits pass through saveUserInfo (local
 * database, plus the watch when connected) and then syncUserInfo, whose server reply is handled by
 * updateHandler. Portrait changes chain request codes 160 (gallery) and 161 (camera) into 162
 * (crop), and height or weight samples arrive over EventBus in getHWMessage while the activity is
 * registered.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.MeasureSample;
import com.dorlebex.hitfitpro.common.event.TextValue;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.BirthdayDialog;
import com.dorlebex.hitfitpro.common.widget.heightweight.HeightPickerDialog2;
import com.dorlebex.hitfitpro.common.widget.heightweight.WeightPickerDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.dialog2.BitmapLoader;
import com.dorlebex.hitfitpro.common.widget.dialog2.PortraitDialog;
import com.dorlebex.hitfitpro.common.widget.dialog2.ProfileField;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserNameDialog;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.login.LoginAccountManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.sidepage.PortraitUploader;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;
import com.dorlebex.hitfitpro.main.sportdetail.CustomCropImgActivity;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;
import com.dorlebex.hitfitpro.net.response.CodeResponse;
import com.dorlebex.hitfitpro.net.response.EmptyResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人中心actvity
 *
 */
public class UserInfoActivity extends BaseActivity implements UserInfoListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_userIcon)
    CircleImageView ivUserIcon;
    /**
     * Camera output URI: a plain file URI, or a FileProvider content URI on API 24 and later. It
     * is rebuilt before every camera launch.
     */
    private Uri photoUri;
    private Uri cropUri;
    /**
     * Both names are fixed when the activity is created, so every capture in one activity instance
     * writes to the same cache file. cropFile is later replaced by the path the crop screen
     * returns.
     */
    private File cameraFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_"
            + System.currentTimeMillis() + ".jpg");
    private File cropFile = new File(HitFitApplication.getInstance().getCacheDir().getPath() + "/IMG_"
            + System.currentTimeMillis() + "_crop.jpg");

    /**
     * These two codes must match the literal cases 1024 and 1025 in onRequestPermissionsResult;
     * changing one side alone sends the result to the default branch, where it is dropped.
     */
    private int storagePermissionRequestCode = 1024;
    private int cameraPermissionRequestCode = 1025;
    private String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Reused buffer of the camera-flow permissions not yet granted. It is cleared before each
     * check so that earlier requests do not pile up.
     */
    private List<String> pendingPermissions = new ArrayList<>();
    /**
     * Set only in onRequestPermissionsResult for the camera request. The loop there leaves it
     * holding the result of the last entry in grantResults.
     */
    private boolean cameraPermissionGranted = false;

    @BindView(R.id.tv_userNickName)
    NormalTextView tvUserNickName;
    @BindView(R.id.tv_useGender)
    NormalTextView tvUseGender;
    @BindView(R.id.tv_userBirthday)
    NormalTextView tvUserBirthday;
    @BindView(R.id.tv_userHeight)
    NormalTextView tvUserHeight;
    @BindView(R.id.tv_userWeight)
    NormalTextView tvUserWeight;
    @BindView(R.id.rlay_userNickname)
    RelativeLayout rlayUserNickname;
    @BindView(R.id.rlay_userGender)
    RelativeLayout rlayUserGender;
    @BindView(R.id.rlay_userBirthday)
    RelativeLayout rlayUserBirthday;
    @BindView(R.id.rlay_userHeight)
    RelativeLayout rlayUserHeight;
    @BindView(R.id.rlay_userWeight)
    RelativeLayout rlayUserWeight;
    /**
     * Working copy of the stored profile. Most paths reload it from DatabaseManager before use, so
     * it can be null when no user is stored, and syncUserInfo replaces it with a fresh copy.
     */
    private UserProfile currentUser = null;
    private TipDialog genderDialog;
    private Dialog heightDialog;
    private WeightPickerDialog weightDialog;
    /**
     * Starting values for the height and weight pickers. They hold these defaults until
     * loadUserInfo copies the stored values or a MeasureSample arrives.
     */
    private float cachedHeight = 175.0F;
    private float cachedWeight = 70.0F;
    String signOutText;
    String signInText;
    @BindView(R.id.btn_login_in_or_out)
    NormalTextView btnLoginInOrOut;
    ConfirmDialog logoutDialog;
    @BindView(R.id.tv_heightUnit)
    NormalTextView tvHeightUnit;
    @BindView(R.id.tv_weightUnit)
    NormalTextView tvWeightUnit;

    /**
     * The value 1 must match the last argument that syncUserInfo passes to dispatchUserInfoSet;
     * that is how server replies reach the first case below. The value 2 is the case for
     * EmptyResponse replies.
     */
    private final int userUpdateWhat = 1;
    private final int serverInfoUpdateWhat = 2;
    /**
     * Bound to the main looper so that server replies can update the UI and show dialogs no matter
     * which thread posts the message. It uses the context field that onCreate assigns.
     */
    private Handler updateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case userUpdateWhat:
                    // A reply of any other type is ignored. Every CodeResponse is logged and
                    // toasted before its code is checked.
                    if (msg.obj instanceof CodeResponse) {
                        CodeResponse response = (CodeResponse) msg.obj;
                        CodeResponse.logException(response, context);
                        CodeResponse.showToast(response, context);
                        int code = response.getCode();
                        // Code 0 is only logged. Code 1 opens the session dialog, which leads to
                        // logout and the login screen. Any other code is left to the toast above.
                        switch (code) {
                            case 0:
                                Log.d("demo_user", "user info page  server update");
                                break;
                            case 1:
                                showSessionDialog();
                                break;
                            default:
                                break;
                        }
                    }

                    break;

                // Replies here are logged and toasted; the code is read, but nothing branches on
                // it.
                case serverInfoUpdateWhat:
                    if (msg.obj instanceof EmptyResponse) {
                        EmptyResponse response = (EmptyResponse) msg.obj;
                        EmptyResponse.logException(response, context);
                        EmptyResponse.showToast(response, context);
                        response.getCode();
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Must be set before any dialog, Glide load or handler message uses context, all of which
        // happen after onCreate.
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so views are re-read from the database after returning from the
        // crop or login screen or another activity.
        loadUserInfo();

    }

    /**
     * One click handler covers every tappable row. Dialogs get this activity as their
     * UserInfoListener, so their results come back through refreshUserInfo or refreshUserPortrait.
     */
    @OnClick({R.id.iv_back, R.id.iv_userIcon, R.id.rlay_userNickname,
            R.id.rlay_userGender, R.id.rlay_userBirthday, R.id.rlay_userHeight,
            R.id.rlay_userWeight, R.id.btn_login_in_or_out, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_userIcon:
                PortraitDialog portraitDialog = new PortraitDialog(this, R.style.Dialog, this);
                portraitDialog.show();
                break;

            case R.id.rlay_userNickname:
                UserNameDialog userNameDialog = new UserNameDialog(this, R.style.Dialog, this);
                // With no stored profile the dialog opens with an empty name.
                userNameDialog.setName(currentUser == null ? "" : currentUser.getLastName());
                userNameDialog.show();
                break;

            case R.id.rlay_userGender:
                showGenderDialog();
                break;

            case R.id.rlay_userBirthday:
                BirthdayDialog birthdayDialog = new BirthdayDialog(this, R.style.Dialog, this);
                // The birthday dialog is seeded only when a profile exists; otherwise its own
                // default date is used.
                if (currentUser != null) {
                    birthdayDialog.setDate(currentUser.getBirthday());
                }
                birthdayDialog.show();
                break;

            case R.id.rlay_userHeight:
                showHeightDialog();
                break;

            case R.id.rlay_userWeight:
                showWeightDialog();
                break;

            case R.id.btn_login_in_or_out:
                // The database is closed first, before either branch is taken and before any
                // dialog is shown.
                DatabaseManager.getInstance().close();
                final TipDialog2 logoutTipDialog = new TipDialog2(context);
                //未登录或为访客账号时直接进入登录页，否则先确认退出登录
                String savedUserId = PrefsStore.getString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER, "");
                if (savedUserId.equals("") || savedUserId.equals(PrefKeys.GUEST_USER_ID)) {
                    Intent intent = new Intent(context, LoginAct.class);
                    File portraitFile = new File(PortraitUploader.PORTRAIT_PATH);
                    if (portraitFile.exists()) {
                        portraitFile.delete();
                    }
                    PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER, "");
                    clearAllAct();
                    startActivity(intent);
                } else {
                    logoutTipDialog.setTitleText(getString(R.string.userInfo_systemHints));
                    logoutTipDialog.setTipText(getString(R.string.userInfo_logoutTip));
                    // On confirm it stops the bubble, clears the stored current user, deletes the
                    // cached portrait, closes all activities and opens login. The cancel and
                    // dismiss listeners only log.
                    logoutTipDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BubbleManager.getInstance().stopAndHideBubble();
                            PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER, "");
                            Log.d("demo0723", "ok");
                            Intent intent = new Intent(context, LoginAct.class);
                            File file = new File(PortraitUploader.PORTRAIT_PATH);
                            if (file.exists()) {
                                file.delete();
                            }
                            clearAllAct();
                            startActivity(intent);
                        }
                    });

                    logoutTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.d("demo0723", "cancel");
                        }
                    });
                    logoutTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            Log.d("demo0723", "dismiss");
                        }
                    });

                    logoutTipDialog.show();

                }
                break;

        }
    }

    /**
     * Applies one edited field to both the application session and currentUser, updates the
     * matching view, then saves, syncs and posts an update event. The value's runtime type must
     * fit the field: String, Boolean, Date or Float. Any other type throws ClassCastException.
     */
    @Override
    public void refreshUserInfo(ProfileField field, Object value) {
        com.dorlebex.hitfitpro.common.dao.UserProfile session = HitFitApplication.getInstance().getSession();
        // The profile is reloaded before the edit is applied, so the change lands on the latest
        // stored copy. When no profile exists, only the session and the views change.
        currentUser = DatabaseManager.getInstance().getCurrentUser();
        switch (field) {
            case USERNAME:
                Log.d("demo_user_info", "name");
                String name = (String) value;
                session.setNick_name(name);
                // With no stored profile the view shows the placeholder label instead of the new
                // name, though the session still takes it.
                tvUserNickName.setText(currentUser == null ? getString(R.string.userInfo_NickName) : name);
                if (currentUser != null) {
                    currentUser.setLastName(name);
                }
                break;

            case GENDER:
                Log.d("demo_user_info", "gender");
                // true means male: the male label is shown and the session gets "1"; false gives
                // the female label and "0".
                boolean gender = (Boolean) value;
                if (currentUser != null) {
                    currentUser.setGender(gender);
                }
                tvUseGender.setText(getString(gender ? R.string.commonPeople_genderM : R.string.commonPeople_genderF));
                session.setSex(gender ? "1" : "0");
                break;

            case BIRTHDAY:
                Log.d("demo_user_info", "birth");
                Date birthday = (Date) value;
                if (currentUser != null) {
                    currentUser.setBirthday(birthday);
                }
                tvUserBirthday.setText(DateUtils.format(Long.valueOf(birthday.getTime()), "MM/dd/yyyy"));
                // Date.getYear counts from 1900 and getMonth from 0. A birthday of 7 May 1990
                // gives year 1990, month 5 and day 7, which are joined as the year followed by
                // DateUtils.padZero of the month and then of the day.
                int year = birthday.getYear() + 1900;
                int month = birthday.getMonth() + 1;
                int day = birthday.getDate();
                session.setBirth(year + DateUtils.padZero(month) + DateUtils.padZero(day));
                break;

            case HEIGHT:
                Log.d("demo_user_info", "height");
                float height = (float) value;
                if (currentUser != null) {
                    currentUser.setHeight(height);
                }
                // The stored value goes through UnitConverter mode 2 and is truncated to a whole
                // number. The unit label follows UnitConverter.isImperial returning 1.
                tvUserHeight.setText(String.valueOf((int) UnitConverter.convertUnit(height, 2)));
                tvHeightUnit.setText(getString((UnitConverter.isImperial(this) == 1 ? R.string.commonUnit_in : R.string.commonUnit_cm)));

                break;

            case WEIGHT:
                Log.d("demo_user_info", "weight");
                float weight = (float) value;
                if (currentUser != null) {
                    currentUser.setWeight(weight);
                }
                tvUserWeight.setText(String.valueOf((int) UnitConverter.convertUnit(weight, 3)));
                tvWeightUnit.setText(getString(UnitConverter.isImperial(this) == 1 ? R.string.commonUnit_lbs : R.string.commonUnit_kg));

                break;

            // Only logs here. The portrait itself is set in onActivityResult, but this path still
            // falls through to the save, sync and event below.
            case PORTRAIT:
                Log.d("demo_user_info", "portrait");
                break;

        }

        // Order matters: saveUserInfo writes currentUser to the database before syncUserInfo
        // reloads it from there to build the server request. Reversing them would send the values
        // held before the edit.
        HitFitApplication.getInstance().setSession(session);
        saveUserInfo();
        syncUserInfo();
        //通知用户信息已更新
        EventBus.getDefault().post((TextValue.of("user info update")));
    }

    /**
     * Starts a portrait source chosen by code: 160 for the gallery, 161 for the camera. When
     * permissions are missing, the flow resumes in onRequestPermissionsResult, and the picked or
     * captured image returns through onActivityResult.
     */
    @Override
    public void refreshUserPortrait(int source) {
        switch (source) {
            // The gallery needs only read access to storage; once it is granted the picker opens
            // directly with request code 160.
            case 160:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            storagePermissionRequestCode);
                } else {
                    BitmapLoader.openGallery(this, 160);
                }
                break;

            case 161:
                // Collects each missing permission. For example, if storage is granted but the
                // camera is not, only CAMERA is requested under code 1025.
                pendingPermissions.clear();
                for (int i = 0; i < requiredPermissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this,
                            requiredPermissions[i])
                            != PackageManager.PERMISSION_GRANTED) {
                        pendingPermissions.add(requiredPermissions[i]);
                    }
                }

                if (!pendingPermissions.isEmpty()) {
                    ActivityCompat.requestPermissions(this,
                            pendingPermissions.toArray(new String[pendingPermissions.size()]),
                            cameraPermissionRequestCode);
                } else {
                    // Without mounted external storage the camera is not launched and a toast is
                    // shown instead.
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this,
                                    this.getPackageName() + ".fileprovider", cameraFile);
                        }
                        BitmapLoader.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(UserInfoActivity.this, getString(R.string.userInfo_noSdCare),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs whether or not the camera was launched; it writes the current profile and
                // may push it to the watch.
                saveUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Continues the portrait flow after a permission prompt. Gallery permission opens the picker.
     * Camera permissions, when the last result is granted, rebuild the camera URI exactly as in
     * refreshUserPortrait.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BitmapLoader.openGallery(this, 160);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1025:
                // Each pass overwrites the flag, so only the final entry in grantResults decides
                // whether the camera opens.
                for (int i = 0; i < grantResults.length; i++) {
                    cameraPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }

                if (cameraPermissionGranted) {
                    if (hasSdcard()) {
                        photoUri = Uri.fromFile(cameraFile);
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(this,
                                    this.getPackageName() + ".fileprovider", cameraFile);
                        }

                        BitmapLoader.openCamera(this, photoUri, 161);
                    } else {
                        Toast.makeText(UserInfoActivity.this, getString(R.string.userInfo_noSdCare),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes the results of the three chained screens. Gallery (160) and camera (161) both feed
     * the crop screen with code 162, and 162 uploads, shows and stores the cropped portrait. Any
     * cancelled or failed result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 相册选择
            case 160:
                // The picked content URI is turned into a file path before cropping. Both crop
                // dimensions are taken from the display width.
                if (data != null) {
                    String path = BitmapLoader.getPathFromUri(this, data.getData());
                    Uri uri = Uri.parse(path);
                    File file = new File(uri.getPath());
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getWidth();
                    if (resultCode == RESULT_OK) {
                        goToCrop(file, width, height, 162);
                    }
                }
                break;

            // 相机拍摄
            case 161:
                // The crop reads cameraFile, which the camera app wrote through photoUri. Any
                // exception while launching the crop is printed and the flow stops.
                try {
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();
                    int height = wm.getDefaultDisplay().getWidth();
                    goToCrop(cameraFile, width, height, 162);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The crop screen returns the cropped file's path in EXTRA_CROP_PATH. A null intent
            // ends the handling, and nothing is saved.
            case 162:
                if (data == null) {
                    return;
                }

                String filePath = data.getStringExtra(PrefKeys.EXTRA_CROP_PATH);
                cropFile = new File(filePath);

                // Nothing is uploaded or displayed unless the cropped file decodes to a bitmap. A
                // missing profile also returns early, skipping the session update below.
                if (BitmapLoader.loadBitmap(cropFile.getAbsolutePath(), this) != null) {
                    UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
                    if (userProfile == null) {
                        return;
                    }

                    // Only accounts whose email is set and is not the guest id upload to the
                    // server. Guests still get the local portrait.
                    String userName = userProfile.getEmail();
                    if (userName != null && !userName.equals(PrefKeys.GUEST_USER_ID)) {
                        String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        Log.d("demo0516", "userName = " + userName);
                        // The upload name is the MD5 of the email plus the current milliseconds,
                        // with ".jpg" appended, so each upload gets a new remote name.
                        String name = CommonUtils.md5(userName + time) + ".jpg";

                        String path = cropFile.getAbsolutePath();
                        Log.d("demo0516", "fileName = " + name);
                        Log.d("demo0516", "filePath = " + path);
                        PortraitUploader uploader = new PortraitUploader();
                        uploader.initClient();
                        uploader.upload(UserInfoActivity.this, name, path);
                        uploader.setProgressListener(new PortraitUploader.ProgressListener() {
                            @Override
                            public void onProgress(double progressStatus) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });
                    }
                    // The old cached portrait is deleted and the new crop is shown straight from
                    // its local path.
                    File portraitFile = new File(PortraitUploader.PORTRAIT_PATH);
                    if (portraitFile.exists()) {
                        portraitFile.delete();
                    }
                    loadCachedPortrait(cropFile.getAbsolutePath());
                }

                // The session, the TextHolder event and currentUser all receive the cropped file's
                // path. Any exception inside this block, including one from a null currentUser, is
                // printed and skips saveUserInfo.
                com.dorlebex.hitfitpro.common.dao.UserProfile userProfileTmp = HitFitApplication.getInstance().getSession();
                try {
                    userProfileTmp.setUserPortraitUri(cropFile.getAbsolutePath());
                    HitFitApplication.getInstance().setSession(userProfileTmp);
                    EventBus.getDefault().post(new TextHolder(userProfileTmp.getUserPortraitUri()));
                    currentUser.setIconUrl(userProfileTmp.getUserPortraitUri());
                    saveUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(cropUri);
                this.sendBroadcast(intent);

                break;
            default:
                break;
        }
    }

    /**
     * 调用剪切功能
     */
    public void goToCrop(File file, int width, int height, int requestCode) {
        // Opens CustomCropImgActivity with the target size and the source path in a bundle. The
        // result returns to onActivityResult under the given request code, which is 162 here.
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(PrefKeys.EXTRA_CROP_HEIGHT, height);
        bundle.putInt(PrefKeys.EXTRA_CROP_WIDTH, width);
        bundle.putString(PrefKeys.EXTRA_IMAGE_PATH, file.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Handles a height or weight reading on the main thread. isActive selects height rather than
     * weight, and isRecording selects imperial display rather than metric. The raw value is stored
     * in the profile, the other value is shown from the cache, and both are clamped for display
     * only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHWMessage(final MeasureSample sample) {
        float hwValue = sample.getValue();
        currentUser = null;
        PrefsStore.getString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER, "");
        // Without a stored profile, a default one from LoginAccountManager takes its place, so the
        // setters below never hit null.
        currentUser = DatabaseManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            currentUser = LoginAccountManager.createDefaultProfile();
        }
        // The new reading replaces its cached counterpart. The other value is shown from the
        // cache, so a weight reading still redraws height.
        if (sample.isActive()) {
            cachedHeight = hwValue;
        } else {
            cachedWeight = hwValue;
        }

        if (sample.isRecording()) {
            tvWeightUnit.setText(getString(R.string.commonUnit_lbs));
            if (sample.isActive()) {
                float height2 = UnitConverter.convertUnit(hwValue, 2);
                currentUser.setHeight(hwValue);

                // The converted height is clamped to 24–107, rounded half up and split into feet
                // and inches. For example, 70 gives "5 ft 10".
                int heightIN = new BigDecimal(clampHeight(true, height2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText(heightIN / 12 + " " + getString(R.string.commonUnit_ft) + " "
                        + heightIN % 12 + " ");
                tvHeightUnit.setText(getString(R.string.commonUnit_in));

                // The cached weight goes through UnitConverter mode 3, is rounded half up and is
                // clamped to 66–330. A result of 340 becomes 330.001 and is shown as 330.
                String weightTemp = String.valueOf(cachedWeight);
                float weight = UnitConverter.convertUnit(Float.parseFloat(CommonUtils.isBlank(weightTemp) ? "70" : weightTemp),
                        3);
                int weightLBS = new BigDecimal(weight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText((int) clampWeight(true, weightLBS) + "");
            } else {
                float weight2 = UnitConverter.convertUnit(hwValue, 3);
                currentUser.setWeight(hwValue);

                int weightLBS = new BigDecimal(weight2).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText((int) clampWeight(true, weightLBS) + "");
                tvWeightUnit.setText(getString(R.string.commonUnit_lbs));

                String heightTemp = String.valueOf(cachedHeight);
                float height = UnitConverter.convertUnit(Float.parseFloat(CommonUtils.isBlank(heightTemp) ? "175" : heightTemp),
                        2);
                int heightIN = new BigDecimal(clampHeight(true, height)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText(heightIN / 12 + " " + getString(R.string.commonUnit_ft) + " " + heightIN % 12);
                tvHeightUnit.setText(getString(R.string.commonUnit_in));
            }

        } else {

            // The metric branch displays the raw values, only rounding and clamping them: heights
            // to 60–272 and weights to 30–150. For example, 25.4 kg rounds to 25 and is shown as
            // 30.
            tvHeightUnit.setText(getString(R.string.commonUnit_cm));
            tvWeightUnit.setText(getString(R.string.commonUnit_kg));
            if (sample.isActive()) {
                int heightCM = new BigDecimal(hwValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText((int) clampHeight(false, heightCM) + "");
                currentUser.setHeight(hwValue);

                String weightTemp = String.valueOf(cachedWeight);
                float weight = Float.parseFloat(CommonUtils.isBlank(weightTemp) ? "70" : weightTemp);
                int weightKG = new BigDecimal(weight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText((int) clampWeight(false, weightKG) + "");
            } else {
                int weightKG = new BigDecimal(hwValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserWeight.setText((int) clampWeight(false, weightKG) + "");
                currentUser.setWeight(hwValue);

                String heightTemp = String.valueOf(cachedHeight);
                float height = Float.parseFloat(CommonUtils.isBlank(heightTemp) ? "175" : heightTemp);
                int heightCM = new BigDecimal(height).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText((int) clampHeight(false, heightCM) + "");
            }
        }
        // The profile is saved, sent to a connected watch and synced with the server on every
        // reading.
        saveUserInfo();

        syncUserInfo();
        Log.d("demo0322account", "height weight act" + currentUser.toString());
    }

    /**
     * Unregistering here pairs with the registration in onStart, so samples stop arriving only
     * after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        //注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Fills every view from the stored profile. Cached height and weight are also copied for the
     * pickers. If no profile exists the views keep their previous text, and only the title and
     * login button settings apply.
     */
    private void loadUserInfo() {
        tvTitle.setText(getResources().getString(R.string.userInfo_title));
        tvSetup.setText("");
        signOutText = getResources().getString(R.string.userInfo_signOut);
        signInText = getResources().getString(R.string.userInfo_signIn);
        currentUser = DatabaseManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (currentUser.getIconUrl() != null) {
                loadPortrait(currentUser.getIconUrl());
            }
            tvUserNickName.setText(currentUser.getLastName());
            tvUseGender.setText(getString(currentUser.getGender() ? R.string.commonPeople_genderM
                    : R.string.commonPeople_genderF));
            Date birthday = currentUser.getBirthday();
            if (birthday != null) {
                Calendar cal_B = Calendar.getInstance();
                cal_B.setTime(birthday);
                tvUserBirthday.setText(DateUtils.format(Long.valueOf(cal_B.getTimeInMillis()), "MM/dd/yyyy"));
            }

            // Shown values are truncated to whole numbers, but in imperial mode the height is
            // recomputed below with half-up rounding as feet and inches. For example, a converted
            // 69.6 rounds to 70 and is shown as "5 ft 10".
            cachedHeight = currentUser.getHeight();
            cachedWeight = currentUser.getWeight();
            tvUserHeight.setText(String.valueOf((int) UnitConverter.convertUnit(currentUser.getHeight(), 2)));
            tvUserWeight.setText(String.valueOf((int) UnitConverter.convertUnit(currentUser.getWeight(), 3)));
            tvHeightUnit.setText(UnitConverter.isImperial(this) == 1 ? getString(R.string.commonUnit_in) : getString(R.string.commonUnit_cm));
            tvWeightUnit.setText(getString(UnitConverter.isImperial(this) == 1 ? R.string.commonUnit_lbs : R.string.commonUnit_kg));
            if (1 == UnitConverter.isImperial(context)) {
                int heightIN = new BigDecimal(UnitConverter.convertUnit(currentUser.getHeight(),
                        2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvUserHeight.setText(heightIN / 12 + " " + getString(R.string.commonUnit_ft) + " "
                        + heightIN % 12 + " ");
                tvHeightUnit.setText(getString(R.string.commonUnit_in));
            }

            // The login button reads "sign out" for real accounts and "sign in" for the guest id.
            // It is underlined through its Paint flags.
            String userId = currentUser.getUserId();
            btnLoginInOrOut.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            if (!userId.equals(PrefKeys.GUEST_USER_ID)) {
                btnLoginInOrOut.setText(signOutText);
            } else {
                btnLoginInOrOut.setText(signInText);

            }
        }
        // Hides the button whatever state the account is in.
        if (PrefKeys.HIDE_LOGIN_BUTTON) {
            btnLoginInOrOut.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the portrait URL as a circle. The default portrait is shown while it loads.
     */
    private void loadPortrait(String url) {
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(context).load(url).apply(options).into(ivUserIcon);
    }

    /**
     * 显示性别Dialog
     */
    void showGenderDialog() {
        // The dialog is created once and reused. Its listener is replaced on each show.
        if (genderDialog == null) {
            genderDialog = new TipDialog(context, R.style.Dialog, getString(R.string.commonPeople_genderF),
                    getString(R.string.commonPeople_genderM));
        }
        genderDialog.setCanceledOnTouchOutside(true);
        // The dialog is built with the female label first, and isLeft is negated, so a left choice
        // passes false (female) and a right choice passes true (male).
        genderDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isLeft) {
                refreshUserInfo(ProfileField.GENDER, !isLeft);
            }
        });
        genderDialog.show();
    }

    /**
     * 显示身高Dialog
     */
    private void showHeightDialog() {
        try {
            if (!heightDialog.isShowing() && heightDialog != null) {
                heightDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new picker is created whenever none exists, seeded with cachedHeight at that moment.
        // Its result comes back through the UserInfoListener passed as this.
        if (heightDialog == null) {
            heightDialog = new HeightPickerDialog2(this, R.style.Dialog, cachedHeight);
        }
        heightDialog.show();
    }

    /**
     * 显示体重Dialog
     */
    private void showWeightDialog() {
        // A picker that is not showing is dropped, so the next one starts from the current
        // cachedWeight rather than an older value.
        if (weightDialog != null && weightDialog != null && !weightDialog.isShowing()) {
            weightDialog = null;
        }
        if (weightDialog == null) {
            weightDialog = new WeightPickerDialog(this, R.style.Dialog, cachedWeight);
        }
        weightDialog.show();
    }

    /**
     * 加载本地上传图片
     */
    private void loadCachedPortrait(String path) {
        Log.d("demo0126", HitFitApplication.getInstance().getSession().getUrl());
        // Memory and disk caching are both skipped so that a new image written to a reused path is
        // read again from the file.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(context).load(path).apply(options).into(ivUserIcon);
    }

    /**
     * session 过期再次登录对话框
     */
    void showSessionDialog() {
        // The dialog is built once, but its message and confirm listener are set again on every
        // call.
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog(this);
        }
        logoutDialog.setMessage(getString(R.string.commonPeople_session));
        // Confirming runs logout; the dialog's own dismiss behaviour is left to ConfirmDialog.
        logoutDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        logoutDialog.show();
    }

    /**
     * Same sign-out sequence as the guest branch of the login button: the cached portrait is
     * deleted, the stored current user cleared, all activities closed, and login opened.
     */
    private void logout() {
        Intent intent = new Intent(this, LoginAct.class);
        File file = new File(PortraitUploader.PORTRAIT_PATH);
        if (file.exists()) {
            file.delete();
        }
        PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_CURRENT_USER, "");
        clearAllAct();
        startActivity(intent);
    }

    /**
     * Returns true only when external storage is fully mounted; read-only or removed storage
     * counts as absent.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes currentUser to the database, then pushes the user info to the watch only when a
     * device is connected. A null profile does nothing.
     */
    private void saveUserInfo() {
        if (currentUser != null) {
            Log.d("demo0322account", "user info act" + "\t" + currentUser.toString());
            DatabaseManager.getInstance().saveUser(currentUser);
            if (DeviceManager.getInstance().isConnected()) {
                WatchManager.getInstance().sendUserInfo();
            }
        }
    }

    /**
     * Reloads the profile from the database, so only what saveUserInfo already wrote reaches the
     * server, and currentUser is replaced. The reply is delivered to updateHandler with what 1.
     */
    private void syncUserInfo() {
        currentUser = DatabaseManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        UserInfoSetRequest request = new UserInfoSetRequest();
        request.fillFromProfile(currentUser);
        RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, updateHandler, 1);
        Log.d("demo_user", "user info page update send request");

    }

    /**
     * Bounds a display weight: 66–330 when imperial, 30–150 otherwise. Values out of range become
     * the bound plus 0.001, which the callers truncate back to the bound. Values in range pass
     * through unchanged.
     */
    float clampWeight(boolean isIMPERIAL, float mWeight) {
        if (isIMPERIAL) {
            if (mWeight > 330) {
                mWeight = 330.001F;
            } else if (mWeight < 66) {
                mWeight = 66.001F;
            }
        } else {
            if (mWeight > 150) {
                mWeight = 150.001F;
            } else if (mWeight < 30) {
                mWeight = 30.001F;
            }
        }
        return mWeight;

    }

    /**
     * Bounds a display height: 24–107 when imperial, 60–272 otherwise. For example, a metric 280
     * becomes 272.001 and is shown as 272.
     */
    float clampHeight(boolean isIMPERIAL, float mHeight) {
        if (isIMPERIAL) {
            if (mHeight > 107) {
                mHeight = 107.001F;
            } else if (mHeight < 24) {
                mHeight = 24.001F;
            }
        } else {
            if (mHeight > 272) {
                mHeight = 272.001F;
            } else if (mHeight < 60) {
                mHeight = 60.001F;
            }
        }
        return mHeight;
    }
}
