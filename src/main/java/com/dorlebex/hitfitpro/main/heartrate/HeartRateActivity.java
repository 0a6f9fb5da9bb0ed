/*
 * Shows the user's heart-rate history in two tabs and runs live heart-rate measurements from the
 * bound wristband or watch. Records are read from DatabaseManager on a worker thread and handed to
 * the main-looper handler as message 1, which rebuilds the list and the latest-value header. The
 * routine tab lists unuploaded records. The detailed tab lists recent records and replays the
 * selected record's samples on HeartRateChart one point every 50 ms. A live run sends a
 * device-specific start command and arms a 20-second timeout that the first IndexHolder sample
 * cancels. Samples collect in bpmList with a running max/min, and save, discard, the timeout or
 * leaving the page stop the device. maxHeartRate, minHeartRate and the two time labels are shared
 * by the live run and the replay, so either one overwrites what the other drew.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bluetooth.WristbandDataSync;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.DataType2;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.event.TypeHolder;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements the item-click listener so that taps on a history row can replay that record on the
 * chart.
 */
public class HeartRateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.heart_rate_title)
    RelativeLayout heartRateTitle;

    @BindView(R.id.rlay_connectState)
    RelativeLayout rlayConnectState;            // 同步数据点击容器

    @BindView(R.id.iv_syncData)
    ImageView ivSyncData;                       // 同步数据图标

    @BindView(R.id.gv_syncData)
    GifView gvSyncData;                         // 同步数据动图

    @BindView(R.id.lay_sync)
    RelativeLayout laySync;                     // 同步按钮(同步数据)

    @BindView(R.id.heart_rate_back)
    ImageView heartRateBack;                    // 返回键

    @BindView(R.id.heart_rate_img_red_heart)
    ImageView heartRateImgRedHeart;             // 心率红心图标

    @BindView(R.id.about_heart)
    ImageView aboutHeart;                       // 了解心率

    @BindView(R.id.start_layout)
    RelativeLayout startLayout;                 // 开始计算心率(开启动态心率)

    @BindView(R.id.tv_heart_start)
    TextView tvHeartStart;

    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;                  // 详细记录切换

    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;                    // 详细记录下方横线

    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;                // 详细记录切换点击容器

    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;                   // 常规记录切换

    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;                     // 常规记录下方横线

    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;                 // 常规记录切换点击容器

    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;                // 点击切换有关的视图容器

    @BindView(R.id.raly_haveHeartData)
    RelativeLayout ralyHaveHeartData;           // 有数据的相关界面

    @BindView(R.id.rlay_noHeartRateData)
    RelativeLayout rlayNoHeartRateData;         // 无数据的相关界面

    @BindView(R.id.tv_noData)
    NormalTextView tvNoData;                    // 无心率数据

    @BindView(R.id.btn_update)
    NormalButton btnUpdate;                     // 数据更新

    @BindView(R.id.heart_rate_latest_heart_rate_value)
    NormalTextViewPFHeavy lastHeartRate;        // 最近心率值

    @BindView(R.id.heart_rate_latest_heart_rate_time)
    NormalTextViewPFMedium lastHeartRateTime;   // 最近心率的时间

    @BindView(R.id.heart_rate_latest_heart_rate_rl)
    RelativeLayout latestHeartRateLayout;

    @BindView(R.id.ly_showitem)
    LinearLayout lyShowItem;

    @BindView(R.id.heart_rate_list_title)
    NormalTextViewPFHeavy heartRateListTitle;

    @BindView(R.id.heart_rate_list)
    ListView heartRateList;

    @BindView(R.id.heart_view)
    HeartRateChart heartView;

    @BindView(R.id.layout_data_chart)
    RelativeLayout layoutDataChart;

    @BindView(R.id.btn_start)
    NormalButton btnStart;

    /**
     * Rebuilt on each load. The final constructor argument tells the adapter whether the routine
     * tab is the one being shown.
     */
    HeartRateAdapter adapter;

    /**
     * Holds typeRoutine (0) or typeDetailed (1). switchTab sets it, and the loader thread reads it
     * when it runs.
     */
    int currentType;

    /**
     * Zero means no value yet. parseBpmArray resets and refills these for a replayed record, and a
     * new live run resets them to 0.
     */
    int maxHeartRate, minHeartRate;

    /**
     * At most one confirm dialog is kept. showConfirmDialog does nothing while this one is still
     * showing.
     */
    private CustomDialog dialog;

    /**
     * These two values are the case labels switchTab switches on.
     */
    private int typeRoutine = 0;

    private int typeDetailed = 1;

    /**
     * Non-zero samples of the current live run. Starting, saving or discarding a run clears it.
     */
    private List<Integer> bpmList = new ArrayList<>();

    /**
     * Wall-clock milliseconds of the first non-zero sample, stored with the samples on save. It is
     * 0 when no sample has arrived.
     */
    private long measureStartTime = 0;

    /**
     * isMeasuring is true from a live start until save, discard or timeout. pendingFinish is set
     * by exitPage so that a discard also closes the page.
     */
    boolean isMeasuring, pendingFinish;

    /**
     * Mirrors the selected tab. The start button branches on it: it requests a reading on the
     * routine tab and starts or stops a live run otherwise.
     */
    boolean isRoutine = true;

    /**
     * Replaced wholesale on each load. Switching to the detailed tab clears it so that rows from
     * the other tab are not shown meanwhile.
     */
    List<HeartRateRecord> records = new ArrayList<>();

    /**
     * Both dialogs are created on first use and reused afterwards, with only the message changed.
     */
    ConfirmDialog tipDialog, historyDialog;

    /**
     * Runs on the main looper, so worker threads post results here before any view is touched.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once onDestroy has cleared isActive, results from loader threads that finish late
            // are dropped instead of touching views.
            if (!isActive) return;
            switch (msg.what) {
                case 1:
                    // The cast matches what loadRecords sends: a list that is never null, empty
                    // when the query returned nothing.
                    records = (List<HeartRateRecord>) msg.obj;
                    adapter = new HeartRateAdapter(HeartRateActivity.this, R.layout.item_heart_rate, records, currentType == typeRoutine);
                    heartRateList.setAdapter(adapter);

                    // Element 0 is shown as the latest reading, so this header follows whatever
                    // order the database query returns.
                    if (records.size() > 0) {
                        lastHeartRateTime.setText(getResources().getString(R.string.heartRate_latestHR) + " " + DateUtils.formatTime(records.get(0).getDate()));
                        lastHeartRate.setText(records.get(0).getHeartRate() + "");

                        heartRateListTitle.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                        // The extra header row is only shown on the detailed tab, and only when
                        // there are records.
                        if (!isRoutine) {
                            lyShowItem.setVisibility(View.VISIBLE);
                        } else {
                            lyShowItem.setVisibility(View.GONE);
                        }
                    } else {
                        heartRateListTitle.setVisibility(View.INVISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                        lyShowItem.setVisibility(View.GONE);
                    }
                    // On the detailed tab the newest record is replayed at once. This is skipped
                    // during a live run so that the live chart is not overwritten.
                    if (currentType == typeDetailed && records.size() > 0 && !isMeasuring) {
                        showRecord(0);
                    }
                    break;
                case 2:
                    ((Boolean) msg.obj).booleanValue();
                    break;
            }
        }
    };

    /**
     * Posted 20 seconds after a live start. syncDynamicBpm removes it on every sample event during
     * a run, so it only fires when no event arrives in that time.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMeasuring) {
                // Device type 028 gets a tip that also mentions dynamic mode. Every other type
                // gets the plain no-watch tip.
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028) {
                    showTip(getString(R.string.heartRate_dialogContentNoWatchOrNoDynamic));
                } else {
                    showTip(getString(R.string.heartRate_dialogContentNoWatch));
                }
                // The device is told to stop before the flag is cleared. bpmList is left as it is
                // until the next start clears it.
                stopMeasuring();
                isMeasuring = false;
                btnStart.setText(getString(R.string.heartRate_start));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);
        ButterKnife.bind(this);
        // The guard prevents a second registration if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView selects the routine tab, which already starts a first load.
        initView();


        // 027、019pro、019 不显示动态心率
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_PRO
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019) {
            // These device types get no detailed tab, so live measurement is never offered for
            // them.
            rlayDetailed.setVisibility(View.GONE);

        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C) {
            // 027C 隐藏常规记录，直接切换到详细记录
            rlayRoutine.setVisibility(View.GONE);
            // performClick goes through onViewClicked to switchTab(typeDetailed), so a second load
            // follows the one started in initView.
            rlayDetailed.performClick();
        } else {
            rlayDetailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before anything else, so handler messages still in flight are ignored.
        isActive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The stop command is sent for the bound device type even when no run is active.
        stopMeasuring();
        handler.removeCallbacks(timeoutRunnable);
        try {
            // animateChart keeps posting drawRunnable, so it must be removed here or the replay
            // would keep drawing after the page is destroyed.
            handler.removeCallbacks(drawRunnable);
        } catch (Exception ignored) {

        }
    }

    private void initView() {
        // Visibility is first set from stored data. refreshHeartRateView at the end then sets the
        // same panels from connection state, and that later call decides the result.
        refreshDataVisibility();
        updateConnectState();
        heartRateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        heartRateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        latestHeartRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WatchManager.getInstance().dispatchCommand(14);
            }
        });
        heartRateList.setFocusable(false);
        // Selects the routine tab and starts the first record load.
        switchTab(typeRoutine);
        // This listener replaces the one set earlier in this method, so item taps reach
        // onItemClick.
        heartRateList.setOnItemClickListener(this);
        refreshHeartRateView();
    }

    private void loadRecords() {
        // The query runs off the main thread. currentType is read when the thread runs, so a tab
        // switched before then loads the newer tab's data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HeartRateRecord> list;
                if (currentType == typeRoutine) {
                    // The routine tab asks for unuploaded heart rates, passing 20. The detailed
                    // tab asks for recent ones.
                    list = DatabaseManager.getInstance().findUnuploadedHeartRates(20);
                } else {
                    list = DatabaseManager.getInstance().findRecentHeartRates();
                }

                Message message = Message.obtain();
                // A null result becomes an empty list, so the handler can always call size() and
                // get(0) after checking size.
                message.obj = list == null ? new ArrayList<HeartRateRecord>() : list;
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRespose(TypeHolder holder) {
        // Only heart-rate TypeHolder events reload. Other data types are ignored here.
        if (holder.getType() == DataType2.HEARTRATE) {
            loadRecords();
        }
    }

    @OnClick({R.id.rlay_routine, R.id.rlay_detailed, R.id.btn_update, R.id.btn_start, R.id.about_heart, R.id.rlay_connectState})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_start:
            case R.id.start_layout:
                // On the routine tab, a heart-rate request goes to the watch on a worker thread
                // when connected. The list reloads right away from the database, and later sync
                // events reload it again.
                if (isRoutine) {
                    Log.d("acme_heartrate", "isRoutine is true");         // 常规数据
                    if (DeviceManager.getInstance().isConnected()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("acme_heartrate", "isConnected");
                                WatchManager.getInstance().requestHeartRate();
                            }
                        }).start();
                    }
                    loadRecords();
                } else {
                    Log.d("acme_heartrate", "isRoutine is false");        // 实时数据
                    // A second tap during a live run asks whether to save. Yes saves. No runs the
                    // shared cancel handler, which discards the run.
                    if (isMeasuring) {
                        Log.d("acme_heartrate", "open is true");
                        showConfirmDialog(getString(R.string.heartRate_whetherSaveToLocal), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                saveMeasurement();
                            }
                        });
                    } else {
                        Log.d("acme_heartrate", "open is false");
                        // Starting resets the samples and the range, clears the chart, sends the
                        // device start command and arms the 20-second no-data timeout.
                        isMeasuring = true;
                        btnStart.setText(getString(R.string.heartRate_close));
                        bpmList.clear();
                        maxHeartRate = 0;
                        minHeartRate = 0;
                        heartView.setDataWithRange(bpmList, 0, 0);
                        startMeasuring();
                        handler.postDelayed(timeoutRunnable, 20 * 1000);     // 打开延时计时
                    }
                }
                break;

            case R.id.btn_update:
                // When connected, this only hides the no-data panel and leaves the method.
                if (DeviceManager.getInstance().isConnected()) {
                    rlayNoHeartRateData.setVisibility(View.GONE);
                    return;
                } else {
                    // When not connected, yes opens the binding screen from the other
                    // DeviceManager class. No goes through the shared cancel handler and also
                    // discards any live run.
                    showConfirmDialog(getString(R.string.heartRate_msgNotConnected),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(context);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                break;

            // 蓝牙已连接 -> 同步数据并开启同步动画
            case R.id.rlay_connectState:
                // The sync runs on a worker thread while the animation shows. syncDataProgress
                // hides the animation when the DataRequest event arrives.
                if (DeviceManager.getInstance().isConnected()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WatchManager.getInstance().syncData(false);
                        }
                    }).start();
                    gvSyncData.setVisibility(View.VISIBLE);
                    gvSyncData.b();
                }
                break;

            // 点击 -> 切换布局
            case R.id.rlay_detailed:
                switchTab(typeDetailed);
                break;
            case R.id.rlay_routine:
                // The header row belongs to the detailed tab only, so it is hidden before
                // switching back.
                lyShowItem.setVisibility(View.GONE);
                switchTab(typeRoutine);
                break;

            case R.id.about_heart:
                // Taps within 500 ms of the previous one are ignored, so the knowledge page opens
                // only once.
                if (!DateUtils.isFastClick(500L)) {
                    startActivity(new Intent(this, HeartRateKnowledgeActivity.class));
                }
                break;
        }
    }

    /***
     * 数据同步完成，刷新数据视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(DataRequest dataRequest) {
        // A DataRequest event ends the sync, so the animation is hidden and the list is reloaded
        // with the synced rows.
        gvSyncData.setVisibility(View.GONE);

        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncHeart(HeartRateEvent holder) {
        // HeartRateEvent also reaches isUpdateView. This subscriber only reloads the records.
        loadRecords();
    }

    // 蓝牙连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectStatusMessage(BluetoothConnection connection) {
        switch (connection.getState()) {
            case CONNECT_RESULT:
                Log.d("acme0527", "connect result");
                // When the connection result shows the device is not connected, the save prompt
                // appears even if no live run is active. The connection badge is then refreshed in
                // both cases.
                if (!DeviceManager.getInstance().isConnected()) {
                    if (isActive) {
                        Log.d("acme0527", "connect result is not Connected. ble manager");
                    }
                    showConfirmDialog(getResources().getString(R.string.heartRate_infoDisconnectAndSave),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    saveMeasurement();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }

                updateConnectState();
                break;
        }
    }

    /***
     * 确认弹窗，点击"否"时放弃本次测量
     * @param content 弹窗内容
     * @param clickYes 确认逻辑
     */
    private void showConfirmDialog(String content, View.OnClickListener clickYes) {
        try {
            // A prompt asked for while another is showing is dropped, not queued. Any exception
            // while building or showing the dialog is logged and ignored.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            dialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_tipMessageMain, content)
                    .setText2(R.id.tv_confirm, getString(R.string.commonUI_yes))
                    .setText2(R.id.tv_cancel, getString(R.string.commonUI_no))
                    .setClickListener(R.id.rlay_confirm, clickYes)
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("acme0527", "normal dialog click no");
                            discardMeasurement();
                            Log.d("acme0527", "normal dialog is null or not:\t" + (dialog == null));
                            dialog.dismiss();
                            Log.d("acme0527", "normal dialog dismiss ok ? :\t" + (dialog == null));
                        }
                    }).create();
            Log.d("acme0527", "normal dialog show");
            dialog.show();
        } catch (Exception e) {
            Log.d("acme0527", "normal dialog exception :\t" + e.toString());

        }


    }

    /***
     * 同步手环，刷新数据界面显示与隐藏
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUpdateView(HeartRateEvent holder) {
        // Values that are null or empty leave the panels unchanged. Any other value switches to
        // the has-data panel.
        if (holder.getValues() != null && !holder.getValues().equals("")) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDynamicBpm(IndexHolder holder) {
        // Live samples arrive here on the main thread. They are ignored unless a run is active,
        // and zero values are skipped.
        Log.d("acme_heartrate", "EventBus \u63a5\u53d7");
        if (isMeasuring) {
            Log.d("acme_heartrate", "open is true");
            // A sample means the device is streaming, so the pending no-data timeout is cancelled.
            handler.removeCallbacks(timeoutRunnable);
            int bpm = holder.getIndex();
            if (bpm != 0) {
                Log.d("acme_heartrate", "bpm is not 0");
                updateBpmRange(bpm);
                Calendar calendar = Calendar.getInstance();
                // The first non-zero sample fixes the start time and the start label. Every sample
                // after it only moves the end label.
                if (bpmList.size() == 0) {
                    Log.d("acme_heartrate", "bmp list is empty");
                    measureStartTime = System.currentTimeMillis();
                    // Zero-padded HH:mm. For example, 9:05 gives "09:05" and 14:30 gives "14:30".
                    startTimeText = (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : "0" + calendar.get(Calendar.HOUR_OF_DAY))
                            + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                }
                endTimeText = (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : "0" + calendar.get(Calendar.HOUR_OF_DAY))
                        + ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                bpmList.add(bpm);
                // Samples are always collected, but the chart is only redrawn while the detailed
                // tab is selected.
                if (currentType == typeDetailed) {
                    Log.d("acme_heartrate", "type == detailed");
                    heartView.setDataWithLabels(bpmList, maxHeartRate, minHeartRate, startTimeText, endTimeText);
                }
            }
        }
    }

    /**
     * Zero means "no value yet". The first bpm sets both bounds, for example samples 72, 90, 65
     * give max 90 and min 65. The bounds are reset when a new live measurement starts.
     */
    private void updateBpmRange(int bpm) {
        if (maxHeartRate == 0 || bpm > maxHeartRate) {
            maxHeartRate = bpm;
        }
        if (minHeartRate == 0 || bpm < minHeartRate) {
            minHeartRate = bpm;
        }
    }

    /**
     * Case 0 is the routine tab and case 1 the detailed tab. Any other value changes no view but
     * still reloads the records.
     */
    private void switchTab(int type) {
        switch (type) {
            case 0:
                currentType = typeRoutine;
                tvDetailed.setTextColor(getResources().getColor(R.color.mainGray));
                tvDetailed.setTypeface(Typeface.DEFAULT);
                viewChoiceDetailed.setVisibility(View.GONE);
                tvRoutine.setTextColor(getResources().getColor(R.color.mainWhite));
                tvRoutine.setTypeface(Typeface.DEFAULT_BOLD);
                viewChoiceRoutine.setVisibility(View.VISIBLE);
                layoutDataChart.setVisibility(View.VISIBLE);
                heartView.setVisibility(View.GONE);
                rlayConnectState.setVisibility(View.VISIBLE);

                tvNoData.setText(R.string.heartRate_noData);
                // records still holds the previous load here. The handler sets these views again
                // once the new load finishes.
                if (records.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    heartRateListTitle.setVisibility(View.INVISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    heartRateListTitle.setVisibility(View.VISIBLE);
                }
                btnStart.setText(R.string.heartRate_synchronize);

                // On the routine tab the start button is hidden by this check and for the 019
                // mini. The detailed tab shows it again under the same conditions.
                if ("com.acme.client2".contains("client2")) {
                    btnStart.setVisibility(View.GONE);
                }
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    btnStart.setVisibility(View.GONE);
                }
                isRoutine = true;
                break;
            case 1:
                currentType = typeDetailed;
                startLayout.setVisibility(View.VISIBLE);

                tvRoutine.setTextColor(getResources().getColor(R.color.mainGray));    // 灰
                tvRoutine.setTypeface(Typeface.DEFAULT); // 取消加粗样式
                viewChoiceRoutine.setVisibility(View.GONE);                            // 点击时选择的视图线条

                tvNoData.setText(R.string.heartRate_noDataToStart);
                tvDetailed.setTextColor(getResources().getColor(R.color.mainWhite));    // 白
                tvDetailed.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
                viewChoiceDetailed.setVisibility(View.VISIBLE);                            // 点击时选择的视图线条
                layoutDataChart.setVisibility(View.GONE);
                heartView.setVisibility(View.VISIBLE);
                // Emptying the list and notifying the adapter removes routine rows at once, before
                // the detailed query returns.
                records.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                rlayConnectState.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                // If a live run is still active when the user returns to this tab, the button
                // keeps its stop label.
                if (isMeasuring) {
                    btnStart.setText(R.string.heartRate_close);
                } else {
                    btnStart.setText(R.string.heartRate_start);
                }

                if ("com.acme.client2".contains("client2")) {
                    btnStart.setVisibility(View.VISIBLE);
                }

                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI) {
                    btnStart.setVisibility(View.VISIBLE);
                }
                isRoutine = false;
                break;
        }
        // Every tab switch reloads, and loadRecords picks the query from the currentType set
        // above.
        loadRecords();
    }

    private void refreshDataVisibility() {
        // This database check runs on the main thread.
        if (DatabaseManager.getInstance().hasHeartRateData()) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);
        } else {
            rlayNoHeartRateData.setVisibility(View.VISIBLE);
            laySync.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a row is tapped during a live run, because a replay would replace the live chart.
     */
    void showHistoryTip() {
        if (historyDialog == null) {
            historyDialog = new ConfirmDialog(this);
        }
        historyDialog.setMessage(getString(R.string.heartRate_tipHistory));
        historyDialog.show();
    }

    /**
     * Set to false in onDestroy. The handler reads it to drop late results.
     */
    private boolean isActive = true;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // During a live run a tap only shows the history tip. Otherwise a row replays only on the
        // detailed tab, and only when the index is still inside records.
        if (isMeasuring) {
            showHistoryTip();
        } else {
            if (currentType == typeDetailed) {
                if (records.size() > i) {
                    showRecord(i);
                }
            }
        }
    }

    /**
     * Shared by live runs and replays, so whichever drew last owns the labels.
     */
    String startTimeText = "", endTimeText = "";

    /**
     * chartData holds the prefix drawn so far. recordBpms holds every sample of the selected
     * record.
     */
    List<Integer> chartData = new ArrayList<>();
    List<Integer> recordBpms = new ArrayList<>();

    HeartRateRecord selectedRecord;
    // 逐点绘制所选记录的心率曲线
    Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            chartData.clear();
            for (int j = 0; j < chartIndex; j++) {
                chartData.add(recordBpms.get(j));
            }
            startTimeText = getStartTimeBySecond(selectedRecord.getSecondsOfTime());
            endTimeText = getEndTimeByTime(selectedRecord.getUpdateTime());
            // chartIndex never exceeds recordBpms.size() while a frame runs, so the fifth argument
            // is false for every frame. Only the final call in animateChart passes true.
            heartView.setDataWithOptions(chartData, maxHeartRate, minHeartRate, endTimeText, chartIndex > recordBpms.size(), recordBpms.size());

            animateChart();
        }
    };

    int chartIndex;

    void showRecord(int position) {
        // A pending frame from an earlier selection is cancelled first, so two replays never
        // interleave.
        handler.removeCallbacks(drawRunnable);
        selectedRecord = records.get(position);
        // Parsing also resets and refills maxHeartRate and minHeartRate, replacing any live-run
        // range.
        recordBpms = parseBpmArray(selectedRecord.getHrArray());
        chartIndex = 0;
        animateChart();
    }

    /**
     * chartIndex is raised right after posting. The frame runs 50 ms later and reads the raised
     * value, so the first frame draws one sample.
     */
    void animateChart() {
        if (chartIndex < recordBpms.size()) {
            handler.postDelayed(drawRunnable, 50);
            chartIndex++;
        } else {
            heartView.setDataWithOptions(chartData, maxHeartRate, minHeartRate, endTimeText, true, recordBpms.size());
        }
    }

    /**
     * Saving stops the stream first. Only 10 or more samples are stored, together with
     * measureStartTime. Shorter runs are dropped and a tip is shown. The method returns true only
     * when the samples were stored.
     */
    private boolean saveMeasurement() {
        // The flag and the label are reset before the device is stopped, so samples that arrive
        // after this point are ignored.
        isMeasuring = false;
        btnStart.setText(getString(R.string.heartRate_start));
        stopMeasuring();
        // For example, 9 samples are dropped with the number-limit tip, while 10 are stored with
        // measureStartTime.
        if (bpmList.size() >= 10) {
            DatabaseManager.getInstance().saveHeartRateList(bpmList, measureStartTime);
            heartView.setDataWithRange(bpmList, 0, 0);
            bpmList.clear();
            measureStartTime = 0;
            loadRecords();
            return true;
        } else {
            bpmList.clear();
            showTip(getString(R.string.heartRate_NumberLimit));
        }
        return false;
    }


    /**
     * Resets the run without storing anything. When exitPage started this through the confirm
     * dialog, the page also closes.
     */
    private void discardMeasurement() {
        bpmList.clear();
        measureStartTime = 0;
        isMeasuring = false;
        btnStart.setText(getString(R.string.heartRate_start));

        stopMeasuring();
        if (pendingFinish) finish();
    }

    void stopMeasuring() {
        // There is no break after the first group, so 019 pro, 019, 028, 027 and 027S switch off
        // the watch option and also stop wristband real-time data.
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                WatchManager.getInstance().setDeviceOption(false);
            case DEVICE_M1:
            case DEVICE_026P:
                WristbandDataSync.getInstance().stopRealTimeData();
                break;
            case DEVICE_019_MINI:
                byte[] write3 = SNCMD.getInstance().setHeartRateStatus(false);    //关闭心率
                SNBLEManager.getInstance().sendCMD(write3);
                break;
            case DEVICE_027F:
                // The bracelet service is checked for null first, so no stop is sent when it is
                // unavailable.
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    HitFitApplication.getInstance().getZhBraceletService().stopHeartRate();
                }
                break;
            default:
                break;
        }
    }

    void startMeasuring() {
        // Mirrors stopMeasuring, including the fall-through from the watch group into the
        // wristband real-time start.
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                Log.d("acme_heartrate", "startMeasurement 019pro/019/028/027/027s");
                WatchManager.getInstance().setDeviceOption(true);
            case DEVICE_M1:
            case DEVICE_026P:
                Log.d("acme_heartrate", "startMeasurement M1");
                WristbandDataSync.getInstance().startRealTimeData();
                break;
            case DEVICE_019_MINI:
                Log.d("acme_heartrate", "startMeasurement 019 mini");
                byte[] write2 = SNCMD.getInstance().setHeartRateStatus(true);    //开启心率
                SNBLEManager.getInstance().sendCMD(write2);
                break;
            case DEVICE_027F:
                Log.d("acme_heartrate", "startMeasurement 027f");
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    HitFitApplication.getInstance().getZhBraceletService().startHeartRate();
                }
                break;
            // Nothing is sent for these types, so a run here depends on samples arriving some
            // other way, and otherwise the 20-second timeout ends it.
            case DEVICE_020:
            case DEVICE_026:
            case DEVICE_027C:
                Log.d("acme_heartrate", "startMeasurement 020/026/027c");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        // With a run active, leaving asks to save first. Yes closes the page only if the samples
        // were stored. No discards, and pendingFinish makes that close the page.
        if (isMeasuring) {
            pendingFinish = true;
            showConfirmDialog(getString(R.string.heartRate_dialogContentOffAndSave),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if (saveMeasurement()) {
                                finish();
                            } else {
                                // Too few samples keeps the page open, and the flag is cleared so
                                // that a later discard does not close it.
                                pendingFinish = false;
                            }
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * The tip dialog is created on first use and then reused with a new message.
     */
    void showTip(String text) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);

        }
        tipDialog.setMessage(text);
        tipDialog.show();
    }

    /***
     * 设备连接状态刷新
     */

    private void updateConnectState() {
        // The connection badge shows a green sync icon when connected and a red connect icon
        // otherwise.
        if (DeviceManager.getInstance().isConnected()) {
            // Connected >> 绿色背景 + 设备同步图标
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_green_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_synchronous_gv);
        } else {
            // DisConnected >> 红色背景 + 设备连接图标
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_connection);
        }
    }

    /***
     * 心率数据界面显示与隐藏
     */

    private void refreshHeartRateView() {
        // Connection state alone decides the panels here. When disconnected, the start area is
        // hidden as well.
        if (DeviceManager.getInstance().isConnected()) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);

        } else {
            rlayNoHeartRateData.setVisibility(View.VISIBLE);
            laySync.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the samples and refreshes the range. For example, "[70,80,65]" gives [70,80,65] with
     * max 80 and min 65. On malformed JSON the values parsed before the error are returned.
     */
    private List<Integer> parseBpmArray(String json) {
        List<Integer> list = new ArrayList<>();
        maxHeartRate = 0;
        minHeartRate = 0;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
                updateBpmRange(array.getInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Turns seconds since midnight into HH:mm. For example, 3725 gives "01:02". Hours are not
     * wrapped, so 90000 gives "25:00".
     */
    public String getStartTimeBySecond(int secondTime) {
        int hour = secondTime / 3600;
        int minute = (secondTime % 3600) / 60;
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }

    /**
     * Turns epoch milliseconds into local HH:mm using the default Calendar time zone.
     */
    public String getEndTimeByTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }

}
