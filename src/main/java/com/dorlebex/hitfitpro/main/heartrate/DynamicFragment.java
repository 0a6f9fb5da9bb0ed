/*
 * Runs a live heart-rate session and lists saved sessions. A tap on any start control switches the
 * watch option on, arms a one-second timeout and marks the session as measuring. Each IndexHolder
 * event then cancels that timeout and appends non-zero readings to heartValues, redrawing the
 * chart with min/max and HH:mm start and end labels. Stopping goes through a dialog that either
 * saves (at least ten readings) or discards, and FlagValue events do the same without a dialog.
 * Saved records are read on a worker thread and handed to uiHandler, which rebuilds the list;
 * events arrive only between onStart and onStop.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.graphics.Color;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.DataType2;
import com.dorlebex.hitfitpro.common.event.FlagValue;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.event.ToggleHolder;
import com.dorlebex.hitfitpro.common.event.TypeHolder;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class DynamicFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.heart_view)
    HeartRateChart heartView;
    @BindView(R.id.heart_rate_list_title)
    NormalTextViewPFHeavy heartRateListTitle;
    @BindView(R.id.tv_noData)
    NormalTextView tvNoData;
    @BindView(R.id.heart_rate_list)
    ListView heartRateList;
    @BindView(R.id.btn_start)
    FloatingActionButton btnStart;
    @BindView(R.id.tv_heart_start)
    TextView tvHeartStart;
    @BindView(R.id.start_layout)
    LinearLayout startLayout;
    /**
     * Set by a start tap and cleared by save, discard or timeout. It decides whether a tap starts
     * a session or asks to stop it, and whether a list tap shows history.
     */
    private boolean measuring;
    private CustomDialog tipDialog;
    private CustomDialog noRateDialog;

    /**
     * Readings of the current session in arrival order; the list is kept after a stop with fewer
     * than ten readings.
     */
    private List<Integer> heartValues = new ArrayList();

    /**
     * Wall-clock millis of the session's first non-zero reading, saved together with the list.
     */
    private long startTime = 0;


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Builds a three-stop gradient for the chart line: the start colour, the channel-wise
        // average of start and end, and the end colour, each at full alpha.
        if ("com.dorlebex.timex2".contains("timex2")) {
            heartView.setTileMode(Shader.TileMode.CLAMP);
            int ourColorStart = getResources().getColor(R.color.timex_heart_line_start);
            int ourColorEnd = getResources().getColor(R.color.timex_heart_line_end);
            int[] ourColor = {Color.argb(0xff, red(ourColorStart), green(ourColorStart), blue(ourColorStart)),
                    Color.argb(0xff, (red(ourColorStart) + red(ourColorEnd)) / 2, (green(ourColorStart) + green(ourColorEnd)) / 2, (blue(ourColorStart) + blue(ourColorEnd)) / 2),
                    Color.argb(0xff, red(ourColorEnd), green(ourColorEnd), blue(ourColorEnd))};
            heartView.setColor(ourColor);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        ButterKnife.bind(this, view);
        heartRateList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending timeout so it cannot fire against views that are being torn down.
        uiHandler.removeCallbacks(timeoutRunnable);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_start, R.id.start_layout, R.id.tv_heart_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
            case R.id.start_layout:
            case R.id.tv_heart_start:
                if (!measuring) {//未开始测量
                    measuring = true;
                    // Zero marks min and max as unset for updateMinMax. Replaying any kept
                    // readings restores their range when a short session is resumed.
                    maxHeart = 0;
                    minHeart = 0;
                    for (Integer value : heartValues) {
                        updateMinMax(value);
                    }
                    tvHeartStart.setText(getString(R.string.heartRate_close));
                    WatchManager.getInstance().setDeviceOption(true);
                    // If no IndexHolder event arrives within one second, timeoutRunnable ends the
                    // session and shows the no-rate dialog.
                    uiHandler.postDelayed(timeoutRunnable, 1000);
                    EventBus.getDefault().post(new ToggleHolder(true));
                } else {
                    if (measuring) {//正在测量
                        showTipDialog(getString(R.string.heartRate_tipClose), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveAndReset();
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Reloads the list whenever a TypeHolder of HEARTRATE type arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataResponse(TypeHolder holder) {
        if (holder.getType() == DataType2.HEARTRATE) {
            loadRecords();
        }
    }

    List<HeartRateRecord> records = new ArrayList<>();
    HeartRateAdapter adapter;

    /**
     * Every message is taken as a list of records; it replaces records and gets a fresh adapter.
     * The empty-state text shows only for an empty list. The handler runs on the main looper, so
     * it may touch views even though the list was built on a worker thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            records = (List<HeartRateRecord>) msg.obj;
            adapter = new HeartRateAdapter(HitFitApplication.getInstance(), R.layout.item_heart_rate, records, false);
            heartRateList.setAdapter(adapter);
            if (records.size() > 0) {
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Queries on a new thread and posts the result to uiHandler. A null result becomes an empty
     * list, so the handler always receives a list.
     */
    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HeartRateRecord> dataList = DatabaseManager.getInstance().findRecentHeartRates();
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                Message msg = Message.obtain();
                msg.obj = dataList;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (measuring) {
            showTipDialog(getResources().getString(R.string.heartRate_tipHistory), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAndReset();
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                }
            });
        } else {
            // The start label shows the record's duration and the end label its update time, both
            // as HH:mm.
            HeartRateRecord record = records.get(position);
            startTimeText = formatDuration(record.getSecondsOfTime());
            endTimeText = formatTime(record.getUpdateTime());
            if (records.size() > position) {
                // parseHeartRates is evaluated first among the arguments, and it resets and
                // recomputes maxHeart and minHeart. The two fields read right after it therefore
                // already hold this record's range.
                heartView.setDataWithLabels(parseHeartRates(record.getHrArray()), maxHeart, minHeart, startTimeText, endTimeText);
            }
        }
    }

    private void showTipDialog(String tipMessage, View.OnClickListener onClickListener) {
        tipDialog = new CustomDialog.Builder(getActivity())
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, tipMessage)
                .setText2(R.id.tv_confirm, getString(R.string.commonUI_dialogOk))
                .setText2(R.id.tv_cancel, getString(R.string.commonUI_no))
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    // Cancel does more than close the dialog: it ends the session and discards the
                    // readings through resetMeasure.
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        resetMeasure();
                    }
                })
                .setClickListener(R.id.rlay_confirm,
                        onClickListener).create();
        tipDialog.show();
    }

    private void showNoRateDialog() {
        noRateDialog = new CustomDialog.Builder(getActivity())
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.heartRate_tipNoRate))
                .setText2(R.id.tv_title, getString(R.string.deviceCenter_syshints))
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noRateDialog.dismiss();
                    }
                })
                .create();
        noRateDialog.show();
    }

    /**
     * Discards the session: clears the readings and start time, stops measuring and switches the
     * watch option off. Unlike saveAndReset, it does not reload the list.
     */
    private void resetMeasure() {
        heartValues.clear();
        startTime = 0;
        measuring = false;
        tvHeartStart.setText(getString(R.string.gpsCenter_start));
        WatchManager.getInstance().setDeviceOption(false);
    }

    private void saveAndReset() {
        // A session shorter than ten readings is not saved. Its readings and startTime are kept,
        // so a later start continues the same list.
        if (heartValues.size() >= 10) {
            DatabaseManager.getInstance().saveHeartRateList(heartValues, startTime);
            heartValues.clear();
            startTime = 0;
        }
        measuring = false;
        tvHeartStart.setText(getString(R.string.gpsCenter_start));
        WatchManager.getInstance().setDeviceOption(false);
        // Reloads so that a record just saved appears in the list.
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDynamicBpm(IndexHolder indexHolder) {
        if (measuring) {
            // While measuring, any reading cancels the one-shot timeout, even a zero. Removing a
            // callback that already ran has no effect.
            uiHandler.removeCallbacks(timeoutRunnable);
        }
        int bpm = indexHolder.getIndex();
        if (bpm != 0) {
            updateMinMax(bpm);
            Calendar cal = Calendar.getInstance();
            // The first non-zero reading of a session fixes startTime and the start label. Every
            // reading moves the end label to the current HH:mm; for example, 9:05 becomes "09:05".
            if (heartValues.size() == 0) {
                startTime = System.currentTimeMillis();
                startTimeText = new StringBuilder().append(cal.get(Calendar.HOUR_OF_DAY) > 9 ? cal.get(Calendar.HOUR_OF_DAY) : "0" + cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE) > 9 ? cal.get(Calendar.MINUTE) : "0" + cal.get(Calendar.MINUTE)).toString();
            }
            endTimeText = new StringBuilder().append(cal.get(Calendar.HOUR_OF_DAY) > 9 ? cal.get(Calendar.HOUR_OF_DAY) : "0" + cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE) > 9 ? cal.get(Calendar.MINUTE) : "0" + cal.get(Calendar.MINUTE)).toString();
            heartValues.add(Integer.valueOf(bpm));
            heartView.setDataWithLabels(heartValues, maxHeart, minHeart, startTimeText, endTimeText);
        }
    }

    /**
     * Zero means unset, so the first value sets both bounds. With both at 0, 72 gives max 72 and
     * min 72; a following 80 raises max to 80 and leaves min at 72.
     */
    private void updateMinMax(int bpm) {
        if (maxHeart == 0 || bpm > maxHeart) {
            maxHeart = bpm;
        }
        if (minHeart == 0 || bpm < minHeart) {
            minHeart = bpm;
        }
    }

    // 秒数转换时，分钟
    public String formatDuration(int timeSecond) {
        // Seconds are dropped, not rounded: 3725 s is 1 h and 2 min, giving "01:02". Hours above
        // 99 print with more digits.
        int hor = timeSecond / 3600;
        int min = (timeSecond % 3600) / 60;
        return new StringBuilder().append(hor > 9 ? hor : "0" + hor).append(":").append(min > 9 ? min : "0" + min).toString();
    }

    /**
     * Local-time HH:mm of a millisecond timestamp, padded to two digits the same way.
     */
    public String formatTime(long tmap) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tmap);
        int hor = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        return new StringBuilder().append(hor > 9 ? hor : "0" + hor).append(":").append(min > 9 ? min : "0" + min).toString();
    }

    String startTimeText = "";
    String endTimeText = "";
    int maxHeart;
    int minHeart;

    /**
     * Resets the shared min and max, then fills the list and the range from a JSON array of
     * integers. On a parse error the stack trace is printed and the readings parsed so far are
     * returned, possibly none.
     */
    private List<Integer> parseHeartRates(String jsonString) {
        maxHeart = 0;
        minHeart = 0;
        List<Integer> heartRates = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                heartRates.add(array.getInt(i));
                updateMinMax(array.getInt(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return heartRates;
    }

    /**
     * Posted once per start and cancelled by the first IndexHolder event. If it fires during a
     * session, it stops the session and the watch option but leaves heartValues in place.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (measuring) {
                showNoRateDialog();
                WatchManager.getInstance().setDeviceOption(false);
                measuring = false;
                tvHeartStart.setText(getString(R.string.gpsCenter_start));
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRespose(TypeHolder holder) {
        if (holder.getType() == DataType2.HEARTRATE) {
            loadRecords();
        }
    }

    /**
     * Any DataRequest event reloads the list, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(DataRequest progress) {
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncHeart(HeartRateEvent stringArrayHolder) {
        loadRecords();
    }

    // 根据事件保存或丢弃动态心率数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isSaveDynamicData(FlagValue flagValue) {
        if (flagValue.isFlag()) {
            saveAndReset();
        } else {
            resetMeasure();
        }
    }

    /**
     * Unregistering here pairs with the registration in onStart, so events stop while the fragment
     * is not started.
     */
    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Extracts 8-bit channels from an ARGB int and ignores alpha. For example, 0xFF3366CC gives
     * red 0x33, green 0x66 and blue 0xCC.
     */
    private int red(int color) {
        return (color & 0xff0000) >> 16;
    }

    private int green(int color) {
        return (color & 0xff00) >> 8;
    }

    private int blue(int color) {
        return (color & 0xff);
    }
}
