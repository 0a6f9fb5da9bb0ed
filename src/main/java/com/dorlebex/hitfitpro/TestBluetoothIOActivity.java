/*
 * Test screen that pushes generated sample watch records into the app's data handler and sends a
 * raw command to a connected wearable, while logging screen and status-bar measurements. onStart
 * registers the activity on the default EventBus and raises TEST_FAKE_INTERACT, and onStop
 * reverses both. onResume wires the buttons to onClick and builds the date, time and command
 * fields through prepareCommands. Each click rebuilds those fields, so random values change on
 * every press. The click then either asks WatchManager to dispatch a numbered command or hands a
 * prepared array to a new BluetoothDataHandler. ValueHolder events delivered on the main thread
 * feed a long sport record string to the same handler.
 */
package com.dorlebex.hitfitpro;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bluetooth.controller.ExcdController;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.mediatek.wearable.WearableManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestBluetoothIOActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current date and time parts filled by prepareCommands. The text forms are unpadded, and
     * dateOffset later splits dateText on "-".
     */
    private int year, month, day, hour, minute, second;
    private String yearText, monthText, dayText, dateText, hourText, minuteText, secondText, timeText;
    /**
     * Rebuilt by prepareCommands. Each array starts with "GET" and a numeric code, followed by
     * data entries.
     */
    private String[] dailyStepsCmds, dailySleepCmds, heartRateCmd, sportIndexCmd, sportSummaryCmd;
    private String sportDetailCmd;
    TextView labelView, dateTimeView;

    BluetoothDevice remoteDevice;

    /**
     * Static, so code anywhere in the process can read it. It is true only between this activity's
     * onStart and onStop.
     */
    public static boolean TEST_FAKE_INTERACT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // labelView also acts as a clickable item; onResume binds it, and onClick sends a raw
        // command for it.
        labelView = (TextView) findViewById(R.id.main2_tv_1);
        dateTimeView = (TextView) findViewById(R.id.main2_tv_2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onReceiveTestFake only receives ValueHolder events while the activity is registered;
        // onStop unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        TEST_FAKE_INTERACT = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are bound again on every resume. setOnClickListener replaces the previous
        // listener, so repeating it adds no duplicates.
        bindClickListener(R.id.main2_btn_get_device_data);
        bindClickListener(R.id.main2_btn_get_daily_steps);
        bindClickListener(R.id.main2_btn_get_step_segment);
        bindClickListener(R.id.main2_btn_get_daily_sleep);
        bindClickListener(R.id.main2_btn_get_sleep_segment);
        bindClickListener(R.id.main2_btn_get_heart_rate_record);
        bindClickListener(R.id.main2_btn_get_sport_index);
        bindClickListener(R.id.main2_btn_get_sport_data);
        bindClickListener(R.id.main2_tv_1);

        // Must run before the next lines, because dateText and timeText stay null until
        // prepareCommands fills them.
        prepareCommands();

        labelView.setText("插入数据的日期:");
        dateTimeView.setText(dateText + "\t" + timeText);

        // When the wearable manager reports a remote device, its name and address replace the date
        // label.
        remoteDevice = WearableManager.getInstance().getRemoteDevice();
        if (null != remoteDevice) {
            labelView.setText("Name:" + remoteDevice.getName() + "\t" + "Addr:" + remoteDevice.getAddress());
        }

        // Four status-bar height readings, each obtained a different way, are logged under the tag
        // "statusBar".
        logDensity();
        logStatusBarHeightReflect();
        logStatusBarHeightResource();
        getStateBar4(this);

        WindowManager wm = this.getWindowManager();
        Point p = new Point();
        // Display size in pixels, logged next to the navigation bar height from
        // getNavigationBarHeight.
        wm.getDefaultDisplay().getSize(p);
        Log.d("statusBar", "width" + "\t" + p.x + "\t" + "height" + "\t" + p.y);

        Log.d("statusBar", "virtual key height" + "\t" + getNavigationBarHeight(this));

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        float scaledDensity = dm.scaledDensity;
        float density = dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d("statusBar", "densityDpi" + "\t " + densityDpi);
        Log.d("statusBar", "scaledDensity" + "\t " + scaledDensity);
        Log.d("statusBar", "density" + "\t " + density);
        Log.d("statusBar", "xdpi" + "\t " + xdpi);
        Log.d("statusBar", "ydpi" + "\t " + ydpi);
        Log.d("statusBar", "width" + "\t " + width);
        Log.d("statusBar", "height" + "\t " + height);

        final View wholeFrame = findViewById(R.id.whole_frame);
        // The listener is never removed, so it logs the three view sizes on every global layout
        // pass, not only the first.
        wholeFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = wholeFrame.getHeight();
                int width = wholeFrame.getWidth();
                Log.d("statusBar", "whole visible district height" + "\t" + height + "\t" + "width" + "\t" + width);
                // Views are looked up again on each pass; if an id were absent from the layout,
                // findViewById would return null and this would throw.
                View activeDegreeScrollView = findViewById(R.id.active_degree_scroll_view);
                height = activeDegreeScrollView.getHeight();
                width = activeDegreeScrollView.getWidth();
                Log.d("statusBar", "whole visible district height" + "\t" + height + "\t" + "width" + "\t" + width);
                View wholeFrameInner = findViewById(R.id.whole_frame_inner);
                height = wholeFrameInner.getHeight();
                width = wholeFrameInner.getWidth();
                Log.d("statusBar", "whole visible district height" + "\t" + height + "\t" + "width" + "\t" + width);
            }
        });
    }

    /**
     * indexSport is static and is incremented before use, so the first event picks type 1 (0
     * becomes 1, and 1 % 6 = 1), and the sixth picks 0. A random 0 to 99999 is subtracted from
     * each of the two large summary numbers, so every event produces a different record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTestFake(com.dorlebex.hitfitpro.ValueHolder event) {
        int[] sportType = {0, 1, 2, 3, 4, 5};
        indexSport++;
        // Built as the header "GET,18,1,1,1," followed by "|"-separated summary fields.
        // Comma-separated records follow, each starting with a tag such as 8 or 9. The string is
        // rebuilt on every event.
        fakeDataCmd = "GET,18,1,1,1,"+sportType[indexSport%sportType.length]+"|0|2000|" + (1561045902 - new Random().nextInt(100000)) + "|" + (1561047225 - new Random().nextInt(100000)) + "|1323|164|162|12|443|94|110|" +
                "20,8|1561047102|110|67|4|895|101|62," +
                "8|1561047162|52|89|8|674|90|0," +
                "8|1561047222|2|5|0|12000|92|0," +
                "9|1561046023|22.633062|113.861657," +
                "9|1561046032|22.633228|113.861810," +
                "9|1561046042|22.632703|113.861780," +
                "9|1561046052|22.632587|113.861698," +
                "9|1561046062|22.632570|113.861700," +
                "9|1561046072|22.632560|113.861698," +
                "9|1561046082|22.632518|113.861678," +
                "9|1561046092|22.632422|113.861625," +
                "9|1561046102|22.632420|113.861628," +
                "9|1561046112|22.632427|113.861605," + "9|1561046122|22.632442|113.861622," +
                "9|1561046132|22.632433|113.861625," + "9|1561046142|22.632423|113.861635," +
                "9|1561046152|22.632415|113.861627," + "9|1561046162|22.632397|113.861617," +
                "9|1561046172|22.632387|113.861608," + "9|1561046182|22.632430|113.861630," +
                "9|1561046192|22.632443|113.861642," + "9|1561046202|22.632447|113.861643," +
                "9|1561046212|22.632437|113.861625," + "9|1561046223|22.632458|113.861650," +
                "9|1561046232|22.632453|113.861652," + "9|1561046242|22.632472|113.861658," +
                "9|1561046252|22.632430|113.861618," + "9|1561046262|22.632363|113.861573," +
                "9|1561046272|22.632307|113.861525," + "9|1561046282|22.632235|113.861480," +
                "9|1561046292|22.632218|113.861457," + "9|1561046302|22.632258|113.861463," +
                "9|1561046312|22.632235|113.861452," + "9|1561046322|22.632258|113.861478," +
                "9|1561046332|22.632360|113.861568," + "9|1561046342|22.632397|113.861627," +
                "9|1561046352|22.632422|113.861658," + "9|1561046362|22.632370|113.861618," +
                "9|1561046372|22.632398|113.861672," + "9|1561046382|22.632423|113.861685," +
                "9|1561046392|22.632417|113.861682," + "9|1561046402|22.632432|113.861673," +
                "9|1561046412|22.632362|113.861595," + "9|1561046422|22.632357|113.861625," +
                "9|1561046432|22.632358|113.861630," + "9|1561046443|22.632313|113.861570," +
                "9|1561046452|22.632305|113.861540," + "9|1561046462|22.632293|113.861532," +
                "9|1561046472|22.632392|113.861570," + "9|1561046482|22.632398|113.861573," +
                "9|1561046492|22.632405|113.861577," + "9|1561046502|22.632372|113.861545," +
                "9|1561046512|22.632347|113.861502," + "9|1561046522|22.632428|113.861580," +
                "9|1561046532|22.632402|113.861577," + "9|1561046542|22.632442|113.861622," +
                "9|1561046553|22.632412|113.861577," + "9|1561046562|22.632410|113.861567," +
                "9|1561046572|22.632390|113.861577," + "9|1561046582|22.632420|113.861605," +
                "9|1561046592|22.632465|113.861657," + "9|1561046602|22.632432|113.861603," +
                "9|1561046612|22.632385|113.861592," + "9|1561046622|22.632235|113.861510," +
                "9|1561046633|22.632213|113.861497," + "9|1561046642|22.632168|113.861458," +
                "9|1561046652|22.632145|113.861438," + "9|1561046662|22.632183|113.861537," +
                "9|1561046672|22.632253|113.861562," + "9|1561046682|22.632303|113.861595," +
                "9|1561046692|22.632357|113.861615," + "9|1561046702|22.632367|113.861620," +
                "9|1561046712|22.632368|113.861623," + "9|1561046722|22.632390|113.861637," +
                "9|1561046732|22.632373|113.861648," + "9|1561046743|22.632370|113.861655," +
                "9|1561046752|22.632452|113.861727," + "9|1561046762|22.632430|113.861717," +
                "9|1561046772|22.632368|113.861695," + "9|1561046782|22.632357|113.861695," +
                "9|1561046792|22.632375|113.861713," + "9|1561046802|22.632307|113.861657," +
                "9|1561046812|22.632313|113.861663," + "9|1561046822|22.632322|113.861672," +
                "9|1561046832|22.632370|113.861722," + "9|1561046842|22.632432|113.861760," +
                "9|1561046852|22.632537|113.861785," + "9|1561046862|22.632545|113.861763," +
                "9|1561046872|22.632513|113.861702," + "9|1561046882|22.632472|113.861678," +
                "9|1561046892|22.632483|113.861677," + "9|1561046902|22.632490|113.861685," +
                "9|1561046912|22.632510|113.861733," + "9|1561046922|22.632475|113.861733," +
                "9|1561046932|22.632480|113.861742," + "9|1561046942|22.632458|113.861735," +
                "9|1561046952|22.632387|113.861670," + "9|1561046962|22.632403|113.861682," +
                "9|1561046972|22.632472|113.861722," + "9|1561046982|22.632477|113.861730," +
                "9|1561046992|22.632473|113.861730," + "9|1561047002|22.632493|113.861737," +
                "9|1561047012|22.632540|113.861755," + "9|1561047022|22.632555|113.861770," +
                "9|1561047032|22.632495|113.861728," + "9|1561047042|22.632492|113.861693," +
                "9|1561047052|22.632425|113.861722," + "9|1561047062|22.632430|113.861822," +
                "9|1561047072|22.632418|113.861883," + "9|1561047082|22.632738|113.861935," +
                "9|1561047092|22.632740|113.861865," + "9|1561047102|22.632658|113.861740," +
                "9|1561047112|22.632362|113.861535";

        // Value 1 sends the generated sport record. Value 2 sends sportDetailCmd as left by the
        // last prepareCommands run. Any other value is ignored.
        switch (event.getValue()){
            case 1:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onSportData(fakeDataCmd);
                break;
            case 2:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onSwimData(sportDetailCmd);
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart, so the bus holds no reference to the activity after it stops.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        TEST_FAKE_INTERACT = false;
    }

    /**
     * The view must be a TextView or a subclass such as Button, or the cast throws.
     */
    protected void bindClickListener(int id) {
        TextView button = (TextView) findViewById(id);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Runs before the availability check, so every press refreshes the date text and random
        // values even when no device is connected.
        prepareCommands();
        // Without an available wearable, only a short toast is shown and nothing is sent or
        // handled.
        if (!com.mediatek.wearable.WearableManager.getInstance().isAvailable()) {
            android.widget.Toast.makeText(this,
                    "Connect the device first.",
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        switch (view.getId()) {
            case R.id.main2_btn_get_device_data:
                // Codes 0, 11 and 13 go through WatchManager. The remaining buttons feed locally
                // generated arrays straight to a new BluetoothDataHandler.
                WatchManager.getInstance().dispatchCommand(0);
                break;

            case R.id.main2_btn_get_daily_steps:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onDailySteps(dailyStepsCmds);
                break;
            case R.id.main2_btn_get_step_segment:
                WatchManager.getInstance().dispatchCommand(11);
                break;
            case R.id.main2_btn_get_daily_sleep:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onDailySleeps(dailySleepCmds);
                break;
            case R.id.main2_btn_get_sleep_segment:
                WatchManager.getInstance().dispatchCommand(13);
                break;
            case R.id.main2_btn_get_heart_rate_record:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onHeartRateRecords(heartRateCmd);
                break;
            case R.id.main2_btn_get_sport_index:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onSportIndexes(sportIndexCmd);
                break;
            case R.id.main2_btn_get_sport_data:
                new com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler().onSwimIndexes(sportSummaryCmd);
                break;
            case R.id.main2_tv_1: {
                {
                    // The literal is split at its fifth space, the same way sendCmd splits its
                    // bytes. The header becomes "KCT_PEDOMETER kct_pedometer 0 0 6 " with the
                    // trailing space kept, and the data becomes "GET,10".
                    byte[] data = "KCT_PEDOMETER kct_pedometer 0 0 6 GET,10".getBytes();
                    String headCmd = new String();
                    String dataCmd = new String();
                    try {
                        String strCmd = new String(data);
                        int spaceCount = 0;
                        for (int i = 0; i < strCmd.length(); ++i) {
                            char character = strCmd.charAt(i);
                            // Once five spaces are counted, every remaining character goes to the
                            // data part, spaces included.
                            if (spaceCount == 5) {
                                dataCmd += character;
                            } else {
                                headCmd += character;
                                if (character == ' ') {
                                    spaceCount++;
                                }
                            }
                        }
                        // Any exception is printed and swallowed; the header and data are still
                        // shown below.
                        ExcdController.getInstance().send(headCmd,
                                dataCmd.getBytes(),
                                true,
                                false,
                                0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dateTimeView.setText(headCmd + "\t" + dataCmd);
                }
                break;
            }
            default:
                break;
        }
    }

    private String fakeDataCmd;
    public static int indexSport = 0;
    /**
     * Fills the date and time text first, because dateOffset parses dateText and the command
     * arrays are built from it.
     */
    private void prepareCommands() {
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DATE);
        // HOUR runs from 0 to 11, so adding 12 after noon gives a 0 to 23 hour; 3 PM, for example,
        // becomes 15.
        if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM) {
            hour = Calendar.getInstance().get(Calendar.HOUR);
        } else {
            hour = Calendar.getInstance().get(Calendar.HOUR) + 12;
        }
        minute = Calendar.getInstance().get(Calendar.MINUTE);
        second = Calendar.getInstance().get(Calendar.SECOND);
        monthText = String.valueOf(month);
        yearText = String.valueOf(year);
        dayText = String.valueOf(day);
        hourText = String.valueOf(hour);
        minuteText = String.valueOf(minute);
        secondText = String.valueOf(second);
        // Month and day are not zero-padded, so a single-digit month or day is written with one
        // digit.
        dateText = yearText + "-" + monthText + "-" + dayText;
        timeText = hourText + ":" + minuteText + ":" + secondText;

        // "GET" and "10" come first, then 30 entries covering today back to 29 days ago. Each
        // entry is a date followed by the same random 0 to 9999 count four times, joined by "|",
        // giving 32 elements in all.
        List<String> dailyStepCmdsList = new ArrayList<String>();
        dailyStepCmdsList.add("GET");
        dailyStepCmdsList.add("10");
        //连续30天的测试数据
        for (int i = 0; i < 30; i++) {
            int step = new Random().nextInt(10000);
            dailyStepCmdsList.add(dateOffset(i) + "|"
                    + step + "|" + step
                    + "|" + step + "|" + step);
        }
        // Copied element by element into a fixed array, since the handler call takes a String[].
        dailyStepsCmds = new String[dailyStepCmdsList.size()];
        for (int i = 0; i < dailyStepsCmds.length; i++) {
            dailyStepsCmds[i] = dailyStepCmdsList.get(i);
        }

        String segmentStepsCmds = "GET" + "," + "11"
                + "," + "1" + "," + "1" + ",";
        for (int i = 0; i < 30; i++) {
        }

        List<String> dailySleepCmdsList = new ArrayList<String>();
        dailySleepCmdsList.add("GET");
        dailySleepCmdsList.add("12");

        // Sleep entries start at offset 1, so they cover yesterday back to 30 days ago. Each holds
        // two "hh:mm" values with hours from 0 to 5.
        for (int i = 1; i <= 30; i++) {
            int hourIn = new Random().nextInt(6);
            int minuteIn = new Random().nextInt(59);
            int hourOut = new Random().nextInt(6);
            int minuteOut = new Random().nextInt(59);
            dailySleepCmdsList.add(
                    dateOffset(i) + "|"
                            + DateUtils.formatTimeUnit(hourIn) + ":" + DateUtils.formatTimeUnit(minuteIn)
                            + "|" // split time value
                            + DateUtils.formatTimeUnit(hourOut) + ":" + DateUtils.formatTimeUnit(minuteOut)
            );
        }
        dailySleepCmds = new String[dailySleepCmdsList.size()];
        for (int i = 0; i < dailySleepCmds.length; i++) {
            dailySleepCmds[i] = dailySleepCmdsList.get(i);
        }

        // A single entry holding the full date and time and a random value from 60 to 99, since
        // nextInt(40) yields 0 to 39.
        heartRateCmd = new String[]{
                "GET",
                "14",
                dateText + " " + timeText + "|" + (new Random().nextInt(40) + 60)
        };

        sportIndexCmd = new String[]{
                "GET",
                "17",
                "1"
        };

        sportSummaryCmd = new String[]{
                "GET",
                "50",
                String.valueOf(5)
        };

        // Comma-joined as "GET,51,5,n,46,4", where n is the constant minus a random 0 to 99.
        sportDetailCmd = "GET" + "," + "51"+","+5+","
                + (1560593746-new Random().nextInt(100))+","
                + 46 + ","
                + 4;
    }

    /**
     * Logs ceil(density × 20); for example, density 2.75 gives 55.0 and 3.0 gives 60.0.
     */
    private void logDensity() {
        float density = getResources().getDisplayMetrics().density;
        double result = Math.ceil(density * 20);
        Log.d("statusBar", "方法1--------》" + result);
    }

    /**
     * Reads the status_bar_height id from the platform's internal R$dimen class by reflection,
     * then resolves it to pixels. Any failure, such as the class or field being unreachable, is
     * printed and nothing is logged.
     */
    private void logStatusBarHeightReflect() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            int dimensionPixelSize = getResources().getDimensionPixelSize(x);
            Log.d("statusBar", "方法2-----》" + dimensionPixelSize);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void logStatusBarHeightResource() {
        int height = 0;
        // getIdentifier returns 0 when the resource is absent, in which case 0 is logged.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("statusBar", "方法3------》" + height);
    }

    public void getStateBar4(Context context) {
        int height = 0;
        // Same lookup as logStatusBarHeightResource, but through the resources of the given
        // Context.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("statusBar", "方法4------》" + height);
    }


    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // The result is 0 when hasNavBar is false or the platform has no navigation_bar_height
        // dimension; otherwise it is that dimension in pixels.
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // Starts from the platform's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
        // property override it. "1" forces false, "0" forces true, and null or any other value
        // keeps the flag. When the flag is absent, a device with no permanent menu key is taken to
        // have a navigation bar.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getQemuMainKeys();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getQemuMainKeys() {
        String navbarOverride = null;
        // The property is read through the hidden SystemProperties.get(String) by reflection, and
        // only on API 19 and above. Otherwise, or whenever reflection throws, null is returned and
        // hasNavBar keeps its flag.
        if (Build.VERSION.SDK_INT >= 19) {
            Class<?> c = null;
            try {
                c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navbarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return navbarOverride;
    }

    /**
     * Decodes the bytes with the platform default charset and splits them at the fifth space.
     * Everything up to and including that space is the header, and the rest is the payload passed
     * to ExcdController.send. With fewer than five spaces the payload is empty, and exceptions are
     * printed and swallowed.
     */
    public void sendCmd(byte[] data) {
        String headCmd = new String();
        String dataCmd = new String();
        int spaceCount = 0;
        try {
            String strCmd = new String(data);
            for (int i = 0; i < strCmd.length(); ++i) {
                char character = strCmd.charAt(i);
                if (spaceCount == 5) {
                    dataCmd += character;//获取命令字节
                } else {
                    headCmd += character;//获取命令头字节
                    if (character == ' ') {
                        spaceCount++;
                    }
                }
            }
            Log.d("watch1_sendData", "sendCmd: " + strCmd);
            ExcdController.getInstance().send(headCmd,
                    dataCmd.getBytes(),
                    true,
                    false,
                    0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses dateText back into a Calendar and steps back dateOffset whole days. Offset 0 returns
     * today, and offset 1 on the first of a month returns the last day of the previous month. The
     * result uses the same unpadded year-month-day form.
     */
    private String dateOffset(int dateOffset) {
        String[] dateTextStrings = dateText.split("-");
        int year = Integer.parseInt(dateTextStrings[0]);
        int month = Integer.parseInt(dateTextStrings[1]) - 1;
        int date = Integer.parseInt(dateTextStrings[2]);
        Calendar calendar = Calendar.getInstance();
        // set changes only the date fields, so the calendar keeps the current time of day.
        calendar.set(year, month, date);
        // The long literal makes the product a long: 30 × 86400000 = 2,592,000,000, which would
        // exceed the int range.
        calendar.setTime(new Date(calendar.getTimeInMillis() - dateOffset * 86400000L));
        int afterOffsetYear = calendar.get(Calendar.YEAR);
        int afterOffsetMonth = calendar.get(Calendar.MONTH) + 1;
        int afterOffsetDate = calendar.get(Calendar.DATE);
        return afterOffsetYear + "-" + afterOffsetMonth + "-" + afterOffsetDate;
    }
}
