/*
 * Shows recent heart-rate records: a list, the latest reading with its time, a no-data hint, and a
 * button that asks the watch for a measurement. Each refresh calls loadRecords, which queries the
 * database on a new thread and posts the result to a main-thread Handler. The Handler rebuilds the
 * list adapter and the latest-reading views. Refreshes come from the button and from three
 * EventBus events, and because the fragment registers in onStart and unregisters in onStop, events
 * arrive only while it is started.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.dorlebex.hitfitpro.common.event.TypeHolder;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalListView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StaticFragment extends Fragment {
    /**
     * Starts empty and is replaced as a whole by each handler message.
     */
    List<HeartRateRecord> records = new ArrayList<>();
    @BindView(R.id.heart_rate_latest_heart_rate_value)
    NormalTextViewPFHeavy heartRateLatestHeartRateValue;
    @BindView(R.id.heart_rate_latest_heart_rate_time)
    NormalTextViewPFMedium heartRateLatestHeartRateTime;
    @BindView(R.id.heart_rate_list_title)
    NormalTextViewPFHeavy heartRateListTitle;
    @BindView(R.id.layout_data_chart)
    RelativeLayout layoutDataChart;
    @BindView(R.id.heart_rate_list)
    NormalListView heartRateList;
    @BindView(R.id.btn_start)
    FloatingActionButton btnStart;
    HeartRateAdapter adapter;
    @BindView(R.id.tv_noData)
    NormalTextView tvNoData;
    @BindView(R.id.heart_rate_latest_heart_rate_rl)
    RelativeLayout heartRateLatestHeartRateRl;

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_static, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Bound to the main looper so view updates run on the UI thread even though the query runs on
     * a worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is not null here, since loadRecords substitutes an empty list.
            records = (List<HeartRateRecord>) msg.obj;
            // A new adapter is built on each refresh instead of updating the old one.
            adapter = new HeartRateAdapter(HitFitApplication.getInstance(), R.layout.item_heart_rate, records, true);
            heartRateList.setAdapter(adapter);
            if (records.size() > 0) {
                // getResources needs the fragment to be attached, hence the isAdded check. The
                // first record is shown as the latest.
                if (isAdded()) {
                    heartRateLatestHeartRateTime.setText(getResources().getString(R.string.heartRate_latest) + DateUtils.formatDate(records.get(0).getDate()));
                    heartRateLatestHeartRateValue.setText(String.valueOf(records.get(0).getHeartRate()));
                }
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

        }
    };

    private void loadRecords() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and calls findUnuploadedHeartRates with 10.
                List<HeartRateRecord> records = DatabaseManager.getInstance().findUnuploadedHeartRates(10);
                Message msg = Message.obtain();
                // A null result becomes an empty list, so the handler's size check shows the
                // no-data hint.
                msg.obj = records == null ? new ArrayList<HeartRateRecord>() : records;
                // Each call starts its own thread, so overlapping refreshes can arrive in any
                // order, and the last message handled decides what is shown.
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.btn_start)
    public void onViewClicked() {
        // The watch request is made only when a device is connected, and on its own thread. The
        // reload below runs either way and does not wait for the request.
        if (DeviceManager.getInstance().isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WatchManager.getInstance().requestHeartRate();
                }
            }).start();
        }
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRespose(TypeHolder typeHolder) {
        // Only HEARTRATE responses trigger a reload, and other types are ignored.
        if (typeHolder.getType() == DataType2.HEARTRATE) {
            loadRecords();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(DataRequest dataRequest) {
        // Any DataRequest triggers a reload, whatever it contains.
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncHeart(HeartRateEvent event) {
        loadRecords();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so no events reach a stopped fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }
}
