/*
 * Lists the stored GPS sport records and lets the user open one in SportDetailActivity, delete one
 * by swiping, or start a new session from AppGpsSportSettingActivity. Each onResume reloads the
 * records on a background thread, along with each record's segments. When a device is connected it
 * loads the current user's sports, and otherwise the sports from findSportsByDevice(0). The
 * results are posted to uiHandler on the main thread, which fills displaySportList and
 * sportPointsMap and rebuilds the visible list. When isDeviceBusy is true, a plain ListView with
 * GpsSportDataNoGpsAdapter is shown; otherwise a SwipeRecyclerView shows GpsSportAdapter, which
 * also gets the segment map.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.model.Track;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.AppGpsSportSettingActivity;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity listens to three click sources, each through its own onItemClick overload: ListView
 * rows, SwipeRecyclerView rows and the swipe menu's delete item.
 */
public class GPSSportListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnItemClickListener, OnItemMenuClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.no_gps_data)
    RelativeLayout noGpsData;
    /**
     * This adapter is for the ListView shown while isDeviceBusy is true, and it is rebuilt on
     * every load.
     */
    GpsSportDataNoGpsAdapter noGpsAdapter;

    @BindView(R.id.srlv_sportGpsList)
    SwipeRecyclerView srlvSportGpsList;
    @BindView(R.id.start_gps_layout)
    RelativeLayout startGpsLayout;
    List<SportRecord> sportList = new ArrayList<>();
    /**
     * These are the records on screen, and both adapters read this list. In the shown code it is
     * changed only on the main thread.
     */
    List<SportRecord> displaySportList = new ArrayList<>();
    List<Track> sportDataList = new ArrayList<>();

    /**
     * K string
     * 运动ID
     * V List<SportSegment>
     * 运动片段列表
     */
    Map<String, List<SportSegment>> sportPointsMap = new HashMap<>();

    private GpsSportAdapter sportAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpssport_list);
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.gpsCenter_title));
        // ListView rows go to onItemClick(AdapterView, ...), while the recycler's listeners are
        // set in initRecyclerView.
        listView.setOnItemClickListener(this);
        context = this;
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSportList();
        // This undoes the disable done in onViewClicked when the settings screen was launched.
        startGpsLayout.setEnabled(true);
    }

    private void loadSportList() {
        // Database work runs off the main thread. Results are gathered locally and copied into
        // the lists and map on the main thread, where they are read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SportRecord> sportList = new ArrayList<>();
                final List<SportRecord> loadedList = new ArrayList<>();
                final Map<String, List<SportSegment>> loadedPoints = new HashMap<>();
                // A connected device selects the current user's sports; otherwise
                // findSportsByDevice(0) is used. All tracks are loaded in both cases.
                if (DeviceManager.getInstance().isConnected()) {
                    sportList = DatabaseManager.getInstance().findSportsForUser(DatabaseManager.getInstance().getCurrentUserId());
                    sportDataList = DatabaseManager.getInstance().findAllTracks();

                    loadedList.addAll(sportList);
                } else {
                    sportList = DatabaseManager.getInstance().findSportsByDevice(0);
                    sportDataList = DatabaseManager.getInstance().findAllTracks();
                    loadedList.addAll(sportList);
                }
                if (loadedList.size() == 0) {
                } else {
                    // Segments are fetched one record at a time and keyed by the record id as a
                    // string, so records with ids 5 and 9 give the keys "5" and "9".
                    for (int i = 0; i < loadedList.size(); i++) {
                        long id = loadedList.get(i).getId();
                        List<SportSegment> segments = new ArrayList<>();
                        segments = DatabaseManager.getInstance().findSportSegmentsById(id);
                        loadedPoints.put(String.valueOf(id), segments);
                    }
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and then adding replaces the contents of the same list object
                        // that the adapters receive.
                        displaySportList.clear();
                        displaySportList.addAll(loadedList);
                        // putAll adds or replaces entries by record id, and keys from earlier
                        // loads stay in the map.
                        sportPointsMap.putAll(loadedPoints);
                        // dispatchMessage calls handleMessage at once in this main-thread runnable
                        // instead of queueing the message.
                        uiHandler.dispatchMessage(uiHandler.obtainMessage(1001));
                    }
                });
            }
        }).start();

    }

    /**
     * The handler is bound to the main looper, so posted work and handleMessage run on the thread
     * that may touch views. handleMessage does not check msg.what and always rebuilds the list
     * views from displaySportList.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // When no device is connected and the stored BubbleMessage belongs to the current
            // user, BubbleManager is notified.
            if (!DeviceManager.getInstance().isConnected()) {
                BubbleMessage msgNoti = (BubbleMessage) PrefsStore.getObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE);
                if (msgNoti != null) {
                    if (msgNoti.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId())) {
                        BubbleManager.getInstance().notifySportInserted();
                    }
                }
            }
            // Only one of the two lists is visible at a time, and each load builds a new adapter
            // instead of updating the old one.
            if (isDeviceBusy()) {
                listView.setVisibility(View.VISIBLE);
                srlvSportGpsList.setVisibility(View.GONE);
                noGpsAdapter = new GpsSportDataNoGpsAdapter(displaySportList, GPSSportListActivity.this);
                listView.setAdapter(noGpsAdapter);
            } else {
                listView.setVisibility(View.GONE);
                srlvSportGpsList.setVisibility(View.VISIBLE);
                sportAdapter = new GpsSportAdapter(context, displaySportList, sportPointsMap);
                srlvSportGpsList.setAdapter(sportAdapter);
            }

            if (displaySportList.size() == 0) {
                //没有运动数据
                noGpsData.setVisibility(View.VISIBLE);
            } else {
                //有运动数据
                noGpsData.setVisibility(View.GONE);
            }
        }
    };

    private void initRecyclerView() {
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        srlvSportGpsList.setLayoutManager(layoutManager);
        srlvSportGpsList.setOnItemClickListener(this);

        //设置侧滑菜单
        srlvSportGpsList.setSwipeMenuCreator(swipeMenuCreator);

        //监听菜单点击
        srlvSportGpsList.setOnItemMenuClickListener(this);
    }

    @OnClick({R.id.iv_back, R.id.start_gps_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.start_gps_layout:
                // The button stays disabled until onResume, so a second tap cannot open the
                // settings screen twice.
                startGpsLayout.setEnabled(false);
                startActivity(new Intent(GPSSportListActivity.this, AppGpsSportSettingActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row clicks do nothing while isDeviceBusy is true.
        if(isDeviceBusy()){
            return;
        }
        // A click is dropped unless DateUtils.isClickAllowed(500) allows it, and a position past
        // the end of the list is ignored.
        if (!DateUtils.isClickAllowed(500)) return;
        if (displaySportList.size() <= position) return;
        // A record whose device id is not "PHONE" cannot be opened when the bound device type is
        // DEVICE_026 or DEVICE_027C. Phone records skip this check.
        if (!displaySportList.get(position).getDeviceId().equals("PHONE")) {
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C) {
               return;
            }
        }
        Intent intent = new Intent(GPSSportListActivity.this, SportDetailActivity.class);
        // The whole SportRecord travels in the intent under KEY_SPORT_RECORD, so it must be a type
        // that putExtra accepts.
        intent.putExtra(PrefKeys.KEY_SPORT_RECORD, displaySportList.get(position));
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        if(isDeviceBusy()){
            return;
        }
        if (!DateUtils.isClickAllowed(500)) return;
        if (displaySportList.size() <= adapterPosition) return;
        // The same rules apply as in the ListView handler, and the device code 3 and 10 test is
        // repeated here for records that are not from the phone.
        if (!displaySportList.get(adapterPosition).getDeviceId().equals("PHONE")) {
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 ||
                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C ||
                    DeviceManager.getInstance().getDeviceCode() == 3 ||
                    DeviceManager.getInstance().getDeviceCode() == 10) {
                return;
            }
        }
        Intent intent = new Intent(GPSSportListActivity.this, SportDetailActivity.class);
        intent.putExtra(PrefKeys.KEY_SPORT_RECORD, displaySportList.get(adapterPosition));
        startActivity(intent);
    }


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete button is 70 dp wide, converted to pixels by DensityUtils.dpToPx.
            int width = DensityUtils.dpToPx(70, context);

            // 注意：哪边不想要菜单，那么不要添加即可。
            // 高度 -1 即 MATCH_PARENT，自适应高度，保持和Item一样高

            int colorId = R.color.mainWhite;
            // The literal starts with the given prefix, so colorId becomes timex_mainWhite.
            if ("com.dorlebex.timex2".startsWith("com.dorlebex.timex")) {
                colorId = R.color.timex_mainWhite;
            }
            // Only a right-side item is added, so a swiped row shows one delete button.
            SwipeMenuItem swipeRightItem = new SwipeMenuItem(context)
                    .setBackground(R.color.mainRed)
                    .setText(R.string.gpsCenter_delete)
                    .setTextColor(getResources().getColor(colorId))
                    .setTextSize(18)
                    .setWidth(width)
                    .setHeight(-1);
            swipeRightMenu.addMenuItem(swipeRightItem);
        }
    };

    /**
     * 菜单点击了。
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // 先关闭侧滑菜单
        menuBridge.closeMenu();

        if (displaySportList != null) {
            // The database row is deleted first, then the list entry at the same position, and
            // then sportAdapter is refreshed. The swipe menu is attached only to the recycler,
            // which uses that adapter.
            SportRecord sport = displaySportList.get(adapterPosition);
            // As in handleMessage, a stored BubbleMessage for the current user triggers a
            // BubbleManager notice, but here there is no connection check.
            BubbleMessage msgNoti = (BubbleMessage) PrefsStore.getObject(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_BUBBLE_MESSAGE);
            if (msgNoti != null) {
                if (msgNoti.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId())) {
                    BubbleManager.getInstance().notifySportInserted();
                }
            }
            DatabaseManager.getInstance().deleteSport(sport.getId());
            // remove(int) removes by index. This works because the adapter was built on this same
            // list, so adapterPosition matches displaySportList order.
            displaySportList.remove(adapterPosition);
            sportAdapter.notifyDataSetChanged();
        }
        // The empty-state layout reappears once the last record is deleted.
        if (displaySportList.size() == 0) {
            //没有运动数据
            noGpsData.setVisibility(View.VISIBLE);
        } else {
            //有运动数据
            noGpsData.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when DeviceManager reports device code 3 or 10. Callers use it to choose the
     * plain list and to block row clicks.
     */
    boolean isDeviceBusy(){
       return  DeviceManager.getInstance().getDeviceCode() == 3
                || (DeviceManager.getInstance().getDeviceCode() == 10);
    }
}
