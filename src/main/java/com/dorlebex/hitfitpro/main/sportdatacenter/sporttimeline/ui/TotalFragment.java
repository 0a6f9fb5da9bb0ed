/*
 * Shows sport statistics for one sport type as a set of summary boxes, plus a timeline of that
 * type's records grouped by year-month. It reloads whenever an EventBus SportTypeWrapper event
 * names another type. Each load first labels, iconifies and hides or shows the boxes for the type
 * on the main thread. A worker thread then queries DatabaseManager for the type's records and for
 * every statistic in summaryTypes, and posts them as one map to a main-looper Handler. The handler
 * keeps that map in resultMap, rebuilds the list adapter from the grouped records and calls the
 * show method for the message's type, which parses each statistic string into the boxes.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.sporttimelineview.TimeLineRecyclerView;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.DaySportGroup;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportStatType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeWrapper;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter.SportTimeLineAdapter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter.TimelineBaseAdapter;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The bound views form two groups: the *Toal boxes (layout, value, unit, description, icon) and
 * the rlay boxes (value, unit, message). The setup methods label and hide boxes; the show methods
 * write values into them.
 */
public class TotalFragment extends Fragment implements SportTimeLineAdapter.OnItemClickListener{

    @BindView(R.id.ly_firstToal)
    LinearLayout lyFirstToal;

    @BindView(R.id.tv_firstValueToal)
    NormalTextViewHal tvFirstValueToal;

    @BindView(R.id.tv_firstUnitToal)
    NormalTextView tvFirstUnitToal;

    @BindView(R.id.tv_firstDescriptionToal)
    NormalTextView tvFirstDescriptionToal;

    @BindView(R.id.iv_firstIconToal)
    ImageView ivFirstIconToal;

    @BindView(R.id.ly_secondToal)
    LinearLayout lySecondToal;

    @BindView(R.id.tv_secondValueToal)
    NormalTextViewHal tvSecondValueToal;

    @BindView(R.id.tv_secondUnitToal)
    NormalTextView tvSecondUnitToal;

    @BindView(R.id.tv_secondDescriptionToal)
    NormalTextView tvSecondDescriptionToal;

    @BindView(R.id.iv_secondIconToal)
    ImageView ivSecondIconToal;

    @BindView(R.id.ly_thirdToal)
    LinearLayout lyThirdToal;

    @BindView(R.id.tv_thirdValueToal)
    NormalTextViewHal tvThirdValueToal;

    @BindView(R.id.tv_thirdUnitToal)
    NormalTextView tvThirdUnitToal;

    @BindView(R.id.tv_thirdDescriptionToal)
    NormalTextView tvThirdDescriptionToal;

    @BindView(R.id.iv_thirdIconToal)
    ImageView ivThirdIconToal;

    @BindView(R.id.rlay_first)
    RelativeLayout rlayFirst;

    @BindView(R.id.tv_firstValue)
    NormalTextViewHal tvFirstValue;

    @BindView(R.id.tv_firstUnit)
    NormalTextView tvFirstUnit;

    @BindView(R.id.tv_firstMsg)
    NormalTextView tvFirstMsg;

    @BindView(R.id.rlay_second)
    RelativeLayout rlaySecond;

    @BindView(R.id.tv_secondValue)
    NormalTextViewHal tvSecondValue;

    @BindView(R.id.tv_secondUnit)
    NormalTextView tvSecondUnit;

    @BindView(R.id.tv_secondMsg)
    NormalTextView tvSecondMsg;

    @BindView(R.id.rlay_third)
    RelativeLayout rlayThird;

    @BindView(R.id.tv_thirdValue)
    NormalTextViewHal tvThirdValue;

    @BindView(R.id.tv_thirdUnit)
    NormalTextView tvThirdUnit;

    @BindView(R.id.tv_thirdMsg)
    NormalTextView tvThirdMsg;

    @BindView(R.id.rlay_forth)
    RelativeLayout rlayForth;

    @BindView(R.id.tv_forthValue)
    NormalTextViewHal tvForthValue;

    @BindView(R.id.tv_forthUnit)
    NormalTextView tvForthUnit;

    @BindView(R.id.tv_forthMsg)
    NormalTextView tvForthMsg;

    /**
     * Gets a new layout manager and adapter each time a load message is handled.
     */
    @BindView(R.id.rlv_sportList)
    TimeLineRecyclerView rlvSportList;

    /**
     * Of the two dividers, only viewLineSecond is changed: the walk layout hides it and
     * loadSportType shows it again.
     */
    @BindView(R.id.view_lineFirst)
    View viewLineFirst;

    @BindView(R.id.view_lineSecond)
    View viewLineSecond;



    /**
     * setFillViewport(true) in onCreateView stretches the scroll content to at least the
     * viewport's height when the content is shorter.
     */
    @BindView(R.id.nev_srcoll)
    NestedScrollView nevSrcoll;



    /**
     * Assigned on the worker thread in loadDataInBackground. The main thread gets the records only
     * through the posted map and its copy in sportRecords.
     */
    List<SportRecord> sportList = new ArrayList<>();


    private LinearLayoutManager layoutManager;
    /**
     * Map key for the record list. Statistic entries use the SportStatType's string form as key,
     * so this key must differ from every stat name.
     */
    private final  String sportListKey = "SPORT_LIST";
    /**
     * Holds the map of the most recently handled load. Each show method reads its values from
     * here, and the handler sets it before calling configureViews.
     */
    private HashMap<String, Object> resultMap = new HashMap<>();
    /**
     * Every load queries all 13 statistics, whatever the sport type, and each show method reads
     * only some of them. A statistic read by a show method must appear here; otherwise its map
     * value is null and the parse there throws.
     */
    private List<SportStatType> summaryTypes = Arrays.asList(
            SportStatType.TOTAL_SPORT_TIME,
            SportStatType.TOTAL_CALORIE,
            SportStatType.TOTAL_DISTANCE,
            SportStatType.TOTAL_STEPS,
            SportStatType.MAX_STEPS,
            SportStatType.COUNT_SPORT,
            SportStatType.MAX_DISTANCE,
            SportStatType.MAX_PACE,
            SportStatType.MIN_PACE,
            SportStatType.MAX_ALTITUDE,
            SportStatType.TOTAL_ALTITUDE,
            SportStatType.ACTIVE_DAY,
            SportStatType.MAX_SPORT_TIME
    );
    /**
     * Main-thread copy of the loaded records, cleared and refilled on each handled message and
     * then grouped for the list.
     */
    private List<SportRecord> sportRecords = new ArrayList<>();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread even though the message is
     * sent from the worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A load that ends after the screen has closed has nothing left to show.
            if (!isAdded()) {
                return;
            }
            // msg.what carries sportType.value() from the load, turned back into the type. The
            // values shown therefore match the type that load queried, not whatever type was
            // chosen later.
            SportType sportType = SportType.valueOf(msg.what);
            // The map that arrives is the one this load filled; the field now points at it.
            resultMap = (HashMap<String, Object>) msg.obj;
            if (resultMap != null) {
                // Without a record list the whole update is skipped, including the summary values.
                List<SportRecord> list = (List<SportRecord>) resultMap.get(sportListKey);
                if (list != null) {
                    // Clearing before addAll replaces the previous type's records instead of
                    // appending to them.
                    sportRecords.clear();
                    sportRecords.addAll(list);

                    // Groups follow the order in which each month first appears in the list, and
                    // records keep their list order within a group.
                    ArrayList<DaySportGroup> groups = groupByMonth(sportRecords);

                    rlvSportList.setNestedScrollingEnabled(false);

                    // A new manager is needed because the adapter below is also new on every load.
                    layoutManager = new LinearLayoutManager(getActivity());
                    rlvSportList.setLayoutManager(layoutManager);


                    // With no records there are no groups, so the list is hidden. The summary
                    // values are still filled in by configureViews below.
                    if (groups.size() == 0) {
                        rlvSportList.setVisibility(View.GONE);
                    } else {
                        rlvSportList.setVisibility(View.VISIBLE);
                    }
                    // When two loads overlap, the last message handled decides which list and
                    // values stay on screen.
                    TimelineBaseAdapter adapter = new TimelineBaseAdapter(getActivity(), groups);
                    rlvSportList.setAdapter(adapter);
                    adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
                        @Override
                        public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                            // groups is the local list captured when this listener was made, so
                            // positions index into the data that this adapter displays.
                            SportRecord sportRecord = groups.get(groupPosition).getRecords().get(childPosition);
                            // 这些设备只能查看手机记录的运动详情
                            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026 ||
                                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C ||
                                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI ||
                                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 ||
                                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P ||
                                    BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_UNKNOWN) {
                                // For the listed device types, a record must have a non-null
                                // device id; any id other than "PHONE" ends the click with no
                                // screen opened.
                                if (!sportRecord.getDeviceId().equals("PHONE")) {
                                    return;
                                }
                            }

                            Intent intent = new Intent(getActivity(), SportDetailActivity.class);
                            // SportRecord must implement Serializable for this cast; the detail
                            // activity receives the record under KEY_SPORT_RECORD.
                            intent.putExtra(PrefKeys.KEY_SPORT_RECORD, (Serializable) groups.get(groupPosition).getRecords().get(childPosition));
                            startActivity(intent);
                        }
                    });
                    // Runs after the list is built. It relies on resultMap holding the non-null
                    // map checked above.
                    configureViews(sportType);
                }
            }
        }
    };

    @Override
    public void onItemClick(View parent, int position) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so type changes are received whenever the fragment
        // exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_total, container, false);
        ButterKnife.bind(this,view);
        // Reads the last stored sport type value, or 6 when none is stored, so the first screen
        // matches the saved choice.
        int sport = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_SPORT_TYPE, 6);
        loadSportType(sport);
        nevSrcoll.setFillViewport(true);
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unregisters when registered, pairing with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onDestroyView(){
        super.onDestroyView();

    }

  /**
   * Sets labels, icons and visibility for the type first, then starts the async load that fills in
   * the numbers. The boxes a setup* method may hide are shown again first, so each type starts
   * from the layout's starting state.
   */
  private void loadSportType(int sportTypeValue) {
        // The int comes from preferences or from an event; valueOf maps it back to the enum.
        final  SportType sportType = SportType.valueOf(sportTypeValue);
        // Reset before the switch. Without it, a box hidden by an earlier type's setup would stay
        // hidden for the new type.
        lyFirstToal.setVisibility(View.VISIBLE);
        lyThirdToal.setVisibility(View.VISIBLE);
        rlayThird.setVisibility(View.VISIBLE);
        viewLineSecond.setVisibility(View.VISIBLE);
        switch (sportType) {
            case ALL:
                setupAllLayout();
                break;
            case WALK:
                setupWalkLayout();
                break;
            case RUN:
                setupRunLayout();
                break;
            case HIKE:
                setupHikeLayout();
                break;
            case BIKE:
                setupBikeLayout();
                break;
            case SWIM:
                setupSwimLayout();
                break;
            // Trail and indoor runs use the run labels and units, and configureViews gives them
            // the run values.
            case TRAILRUN:
                setupRunLayout();
                break;
            case RUNINDOOR:
                setupRunLayout();
                break;
            // An unmatched type keeps the reset layout and still starts a load.
            default:
                break;
        }

      // Called after the setup so labels and units are in place before values arrive. The values
      // come back later on the handler.
      loadDataInBackground(sportType);
    }

    /**
     * Picks the show method that fills the boxes labelled by the matching setup method in
     * loadSportType. An unmatched type leaves the values unchanged.
     */
    private void configureViews(SportType sportType) {
         switch (sportType) {
            case WALK:
                showWalkValues();
                break;
            // Bike shares the run value method but has its own layout. Passing the type lets
            // showRunValues pick pace or speed and its rounding.
            case BIKE:
                showRunValues(sportType);
                break;

            case RUN:
                showRunValues(sportType);
                break;
            case TRAILRUN:
                showRunValues(sportType);
                break;

            case RUNINDOOR:
                showRunValues(sportType);
                break;

            // Hike has its own value method, because its layout shows altitude in place of
            // distance.
            case HIKE:
                showHikeValues();
                break;
            case ALL:
                showAllValues();
                break;
            case SWIM:
                showSwimValues();
                break;
             default:
                 break;
        }


    }

    /**
     * Runs the database queries on a new thread so they do not block the UI thread. Results come
     * back only through the handler message.
     */
    private void loadDataInBackground(final SportType sportType) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each load fills a map of its own, so a later load cannot clear or refill the map
                // the main thread is reading.
                final HashMap<String, Object> loadMap = new HashMap<>();
                Log.d("fitapp_0312","" + String.valueOf(sportType));
                // The record list covers all records of the type. Only the statistics below are
                // limited to the date window.
                sportList = DatabaseManager.getInstance().findSportsByType(sportType);
                loadMap.put(sportListKey, sportList);
                // 统计最近180天的数据
                String startDate = DateUtils.getDateBefore(180);
                // The end date is today in yyyy-MM-dd form. The start comes from
                // DateUtils.getDateBefore(180), and both bound every statistic query.
                String endDate = DateUtils.formatCurrentDate("yyyy-MM-dd");

                // Each statistic is a separate database query into this load's own map.
                for (SportStatType sportStatType: summaryTypes) {
                    putSummaryValue(loadMap, sportStatType, sportType,startDate,endDate);
                }

                // Message.obtain takes a message from the system pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                // Carries the type as its int value, which the handler turns back with
                // SportType.valueOf.
                msg.what = sportType.value();
                msg.obj = loadMap;
                Log.d("fitapp1","run: " + loadMap.size());
                // Hands the finished map to the main thread. The worker does no further work with
                // it after this.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Delivered on the main thread, so loadSportType may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportTypeWrapper sportTypeWrapper) {
        loadSportType(sportTypeWrapper.getSportType().value());
    }


    /**
     * Stores one statistic under ""+statType. The show methods read it back with the same string,
     * whether written as ""+x or x+"".
     */
    private void putSummaryValue(HashMap<String, Object> map, SportStatType statType,SportType sportType,String startDate,String endDate) {

        Object resultValue = DatabaseManager.getInstance().queryStatistic(statType, sportType,startDate,endDate);
        map.put("" + statType, resultValue);
    }

    /**
     * Fills the walk boxes: total time, calories, walking distance, total steps and most steps.
     */
    private void showWalkValues(){
        Log.d("fitapp_0312","walk");
        // The handler calls this only after checking resultMap for null, so this return is never
        // reached from there.
        if (resultMap == null) {
            return;
        }


        //时间
        int timeBefore = Integer.parseInt((String)resultMap.get(""+ SportStatType.TOTAL_SPORT_TIME));

        // Integer.parseInt requires the stored value to be a whole-number string. A nonzero value
        // is shown after integer division by 60, so 3725 shows 62.
        if (timeBefore != 0) {
            int time = timeBefore / 60;
            String firstValue = CommonUtils.formatThousands(time);
            tvFirstValue.setText(firstValue);
        }else{
            tvFirstValue.setText(String.valueOf(0));

        }


        // 卡路里
        float kcalBefore = Float.parseFloat((String) resultMap.get(SportStatType.TOTAL_CALORIE +""));
        if (kcalBefore != 0.0f) {
            // The float is turned back into text for formatIntegerPart. For example 245.7f becomes
            // "245.7".
            String forthValue = CommonUtils.formatIntegerPart(kcalBefore + "");
            tvForthValue.setText(forthValue);
        }else{
            tvForthValue.setText(String.valueOf(0));
        }

       //行走距离
        float secondBefore = Float.parseFloat((String)resultMap.get(""+ SportStatType.TOTAL_DISTANCE));

        if (secondBefore!= 0.0f) {
            // The stored distance is divided by 1000 before conversion, so 5230 becomes 5.23. It
            // is then rounded up to two decimals.
            double second = UnitConverter.convertUnit(secondBefore / 1000f, 6);
            String secondValue = CommonUtils.formatRounded(2, second, RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT);
            tvSecondValue.setText(secondValue);

        }else{
            // String.valueOf(0.00) gives the text 0.0.
            tvSecondValue.setText(String.valueOf(0.00));

        }

        //累计步数
        int secondToalBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_STEPS));

        // Steps are parsed as int and shown with thousands grouping by
        // CommonUtils.formatThousands.
        if (secondToalBefore!= 0) {

            String secondToalValue = CommonUtils.formatThousands(secondToalBefore);
            tvSecondValueToal.setText(secondToalValue);
        }else{
            tvSecondValueToal.setText(String.valueOf(0));
        }

        //最多步数

        int thirdToalBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.MAX_STEPS));

        if (thirdToalBefore!= 0) {

            String thirdToalValue = CommonUtils.formatThousands(thirdToalBefore);
            tvThirdValueToal.setText(thirdToalValue);
        }else{
            tvThirdValueToal.setText(String.valueOf(0));

        }


    }

    /**
     * Fills the run and bike boxes: farthest distance, longest time and best pace or speed in the
     * top row, then distance, total time, count and calories.
     */
    private void showRunValues(SportType sportType) {
        Log.d("fitapp_0312","run");

        //最远距离（第一栏）

        float secondToalBefore = Float.parseFloat ((String) resultMap.get("" + SportStatType.MAX_DISTANCE));

        // Same conversion as the total distance below: divide by 1000, convert, then round up to
        // two decimals.
        if (secondToalBefore != 0f) {
            double distance = UnitConverter.convertUnit(secondToalBefore / 1000f, 6);
            String secondToalValue = CommonUtils.formatRounded(2, distance, RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT);
            tvFirstValueToal.setText(secondToalValue);
        }else {
            tvFirstValueToal.setText(String.valueOf("0.00"));
        }

        //最长时长（第二栏）

        int maxSportTimeBefore =  Integer.parseInt((String) resultMap.get("" + SportStatType.MAX_SPORT_TIME));

        if (maxSportTimeBefore != 0) {
            // Integer division by 60 with no thousands grouping, unlike the total time below.
            int maxSportTime = maxSportTimeBefore / 60;
            tvSecondValueToal.setText(maxSportTime + "");
        } else {
            tvSecondValueToal.setText(String.valueOf(0));
        }

         //最快配速（第三栏：骑行和徒步取最大配速）
        float thirdToalBefore;

         // Bike and hike show the highest speed from MAX_PACE. The other types show the lowest
         // pace from MIN_PACE, since a smaller pace is faster. formatDuration converts either to
         // the user's unit.
         if(sportType == SportType.BIKE || sportType == SportType.HIKE){
                 thirdToalBefore =   Float.parseFloat((String) resultMap.get("" + SportStatType.MAX_PACE));


         }else{

                 thirdToalBefore =   Float.parseFloat((String) resultMap.get("" + SportStatType.MIN_PACE));

         }


         // A zero from either pace statistic shows String.valueOf(0.00), which is 0.0.
         if (thirdToalBefore != 0) {
             String thirdToalValue = CommonUtils.formatDuration(thirdToalBefore, sportType);
             // Every type except bike shows the formatDuration text as it is.
             if(sportType !=SportType.BIKE){
                 tvThirdValueToal.setText(String.valueOf(thirdToalValue));
             }else{
                 // For bike, the formatDuration text is parsed again with Double.valueOf, so it
                 // must be plain numeric text. It is then rounded up to two decimals.
                 tvThirdValueToal.setText(CommonUtils.formatRounded(2, Double.valueOf(thirdToalValue), RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));

             }
        } else {
             tvThirdValueToal.setText(String.valueOf(0.00));
         }

        //跑步距离（第一栏）

        float distanceBefore = Float.parseFloat((String) resultMap.get("" + SportStatType.TOTAL_DISTANCE));

        // The total distance goes to the first small box, which setupRunLayout and setupBikeLayout
        // give the distance unit.
        if (distanceBefore != 0.0f) {
            double distance = UnitConverter.convertUnit(distanceBefore / 1000f, 6);
            String distanceValue = CommonUtils.formatRounded(2, distance, RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT);
            tvFirstValue.setText(distanceValue);
        } else {
            tvFirstValue.setText(String.valueOf("0.00"));
        }

        // 总时长
        int timeBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_SPORT_TIME));
        if (timeBefore != 0) {
            int time = timeBefore / 60;
            String timeValue = CommonUtils.formatThousands(time);
            tvSecondValue.setText(timeValue + "");
        } else {
            tvSecondValue.setText(String.valueOf(0));
        }
        //训练次数
        int countBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.COUNT_SPORT));

        // The count is parsed as int and grouped by thousands.
        if (countBefore!= 0) {
            String countValue =  CommonUtils.formatThousands(countBefore);
            tvThirdValue.setText(String.valueOf(countValue));
        }else{
            tvThirdValue.setText(String.valueOf(0));

        }

        //卡路里
        float kcalBefore = Float.parseFloat((String) resultMap.get(SportStatType.TOTAL_CALORIE +""));
        // Calories use the same float-to-text path as in showWalkValues.
        if (kcalBefore!= 0f){
            String kcalBeferValue = CommonUtils.formatIntegerPart(kcalBefore + "");
            tvForthValue.setText(kcalBeferValue);

        }else{
            tvForthValue.setText(String.valueOf(0));
        }
    }

    /**
     * Fills five boxes: total and longest time in the top row, then count, active days and
     * calories.
     */
    private void showSwimValues(){
        Log.d("fitapp_0312","swim");
        //累计时长（第一栏
        int timeBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_SPORT_TIME));

       // Total time is divided by 60 with integer division before grouping, so 3725 shows 62.
       if (timeBefore != 0) {
            String timeValue = CommonUtils.formatThousands(timeBefore / 60);
            tvSecondValueToal.setText(timeValue + "");
        } else {
            tvSecondValueToal.setText(String.valueOf(0));
        }

       //最多时长（第二栏）
        int thirdToalBefore =  Integer.parseInt((String) resultMap.get("" + SportStatType.MAX_SPORT_TIME));

        if (thirdToalBefore != 0) {

            String thirdToalValue = CommonUtils.formatThousands(thirdToalBefore / 60);
            tvThirdValueToal.setText(thirdToalValue + "");
        } else {
            // A zero here shows the commonUI_defaultValue string instead of 0, and so do the
            // calories, count and days below. Only the total time shows 0.
            tvThirdValueToal.setText(getString(R.string.commonUI_defaultValue));
        }

        //卡路里
        float kcalBefore = Float.parseFloat((String) resultMap.get(SportStatType.TOTAL_CALORIE +""));

        if (kcalBefore!= 0f){
            String kcalBeferValue = CommonUtils.formatIntegerPart(kcalBefore + "");
            tvForthValue.setText(kcalBeferValue);
        }else{
            tvForthValue.setText(getString(R.string.commonUI_defaultValue));
        }

        //次数
        int countSportBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.COUNT_SPORT));
        // The count goes to the first small box, labelled by setupSwimLayout with the
        // exercise-frequency text.
        if (countSportBefore!= 0 ) {
            String countSport = CommonUtils.formatThousands(countSportBefore);
            tvFirstValue.setText(countSport);
        }else{
           tvFirstValue.setText(getString(R.string.commonUI_defaultValue));

        }
        //天数
        int activeDayBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.ACTIVE_DAY));
        // Active days go to the second small box, whose unit setupSwimLayout sets to days.
        if (activeDayBefore!= 0) {
            String activeDay = CommonUtils.formatThousands(activeDayBefore);
            tvSecondValue.setText(activeDay);
        }else{
            tvSecondValue.setText(getString(R.string.commonUI_defaultValue));

        }


    }

    /**
     * Reads the same five statistics into the same boxes as showSwimValues, with the same zero
     * handling. The labels come from setupAllLayout.
     */
    private void showAllValues(){
        Log.d("fitapp_0312","all");

        //累计时长（第一栏
        int timeBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_SPORT_TIME));

        // Integer division by 60 drops the remainder before grouping.
        if (timeBefore != 0) {
            String timeValue = CommonUtils.formatThousands(timeBefore / 60);
            tvSecondValueToal.setText(timeValue + "");
        } else {
            tvSecondValueToal.setText(String.valueOf(0));
        }

        //最多时长（第二栏）
        int thirdToalBefore =  Integer.parseInt((String) resultMap.get("" + SportStatType.MAX_SPORT_TIME));

        if (thirdToalBefore != 0) {

            String thirdToalValue = CommonUtils.formatThousands(thirdToalBefore / 60);
            tvThirdValueToal.setText(thirdToalValue + "");
        } else {
            tvThirdValueToal.setText(getString(R.string.commonUI_defaultValue));
        }

        //卡路里
        float kcalBefore = Float.parseFloat((String) resultMap.get(SportStatType.TOTAL_CALORIE +""));

        if (kcalBefore!= 0f){
            String kcalBeferValue = CommonUtils.formatIntegerPart(kcalBefore + "");
            tvForthValue.setText(kcalBeferValue);
        }else{
            tvForthValue.setText(getString(R.string.commonUI_defaultValue));
        }

        //次数
        int countSportBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.COUNT_SPORT));
        if (countSportBefore!= 0 ) {
            String countSport = CommonUtils.formatThousands(countSportBefore);
            tvFirstValue.setText(countSport);
        }else{
            tvFirstValue.setText(getString(R.string.commonUI_defaultValue));

        }
        //天数
        int activeDayBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.ACTIVE_DAY));
        if (activeDayBefore!= 0) {
            String activeDay = CommonUtils.formatThousands(activeDayBefore);
            tvSecondValue.setText(activeDay);
        }else{
            tvSecondValue.setText(getString(R.string.commonUI_defaultValue));

        }

    }

    /**
     * Fills the hike boxes: highest altitude and longest time in the top row, then total climb,
     * total time, count and calories.
     */
    private void showHikeValues() {
        Log.d("fitapp_0312","hiking");
        //最大海拔
           float secondToalBefore = Integer.parseInt((String)resultMap.get(""+ SportStatType.MAX_ALTITUDE));

            // MAX_ALTITUDE is parsed with Integer.parseInt, so it must be a whole-number string.
            // The int is widened to float for formatFloatWithDot.
            if (secondToalBefore != 0f) {
                String secondToalValue = CommonUtils.formatFloatWithDot(secondToalBefore);
                tvFirstValueToal.setText(secondToalValue);
            }else{
                tvFirstValueToal.setText(String.valueOf(0));
            }

       // 最长时长（第二排第一个
            int maxSportTimeBefore =  Integer.parseInt((String)resultMap.get(""+ SportStatType.MAX_SPORT_TIME));

                    // Integer division by 60, then grouped by thousands.
                    if (maxSportTimeBefore!= 0) {
                int maxSportTime = maxSportTimeBefore / 60;
                String maxSportTimeValue = CommonUtils.formatThousands(maxSportTime);
                tvSecondValueToal.setText(maxSportTimeValue);
            } else {
                tvSecondValueToal.setText(String.valueOf(0));
            }

           // 累计爬升（第一排第一个
            float distanceBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_ALTITUDE));

            // TOTAL_ALTITUDE is also parsed as int and widened to float. A zero shows
            // String.valueOf(0.00), which is 0.0.
            if (distanceBefore != 0f) {
                String distanceValue  = CommonUtils.formatFloatWithDot(distanceBefore);
                tvFirstValue.setText(distanceValue);
            } else {
                tvFirstValue.setText(String.valueOf(0.00));
            }

          //时长（第一排第二个
            int countBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.TOTAL_SPORT_TIME));

            // Despite its variable name, this holds TOTAL_SPORT_TIME, shown in the second small
            // box divided by 60.
            if (countBefore!= 0) {

                int count = countBefore / 60;
                String countValue = CommonUtils.formatThousands(count);
                tvSecondValue.setText(String.valueOf(countValue));
            }else{
                tvSecondValue.setText(String.valueOf(0));
             }

            // 训练次数
            int thirdtoalBefore = Integer.parseInt((String) resultMap.get("" + SportStatType.COUNT_SPORT));

            // COUNT_SPORT goes to the third small box, which setupHikeLayout labels and gives the
            // time-bracket unit.
            if (thirdtoalBefore!= 0) {

                String thirdtoalValue = CommonUtils.formatThousands(thirdtoalBefore);
                tvThirdValue.setText(String.valueOf(thirdtoalValue));
            }else{
                tvThirdValue.setText(String.valueOf(0));

            }

        //卡路里
        float calorieBefore = Float.parseFloat((String) resultMap.get(SportStatType.TOTAL_CALORIE +""));
        // Calories keep the float-to-text path of the other show methods.
        if (calorieBefore!= 0f){
            String calorieValue = CommonUtils.formatIntegerPart(calorieBefore + "");
            tvForthValue.setText(calorieValue);
        }else{
            tvForthValue.setText(String.valueOf(0));

        }


    }

    // 总页面针对不同的运动类型进行对应的部分
    private void setupWalkLayout() {

       // 第一排
        lyFirstToal.setVisibility(View.GONE);

       // 第二排显示，隐藏第三项
        lyThirdToal.setVisibility(View.VISIBLE);
        // Walk hides the first top box, the third small box and the second divider. loadSportType
        // makes them visible again before the next type's setup.
        lySecondToal.setVisibility(View.VISIBLE);
        rlayThird.setVisibility(View.GONE);

       //分割线
        viewLineSecond.setVisibility(View.GONE);


        // The middle top box becomes total steps and the last one most steps. Both use the step
        // unit.
        ivSecondIconToal.setImageResource(R.drawable.walking_icon_step);
        tvSecondUnitToal.setText(R.string.commonUnit_stepBracket);
        tvSecondDescriptionToal.setText(R.string.sportDetail_totalNumber);


        ivThirdIconToal.setImageResource(R.drawable.all_icon_good);
        tvThirdUnitToal.setText(R.string.commonUnit_stepBracket);
        tvThirdDescriptionToal.setText(R.string.sportDetail_mostStep);

        //第一排第一行
       tvFirstUnit.setText(R.string.commonUnit_minBracket);
       // The distance unit comes from UnitConverter, so it follows the unit setting at the time of
       // the load.
       tvSecondUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
       tvFirstMsg.setText(R.string.sportDetail_accumulatedTime);
       tvSecondMsg.setText(R.string.sportDetail_walkingDistance);

       //累计时长颜色变白
       tvFirstValue.setTextColor(getResources().getColor(R.color.mainWhite));


    }

    /**
     * Labels every box for run-like types and hides nothing, so all boxes reset by loadSportType
     * stay visible.
     */
    private void setupRunLayout() {
        tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
        tvSecondUnit.setText(R.string.commonUnit_minBracket);
        tvThirdUnit.setText(R.string.commonUnit_timeBracket);
        // The top row is labelled farthest distance, longest time and fastest pace, matching the
        // order used in showRunValues.
        ivFirstIconToal.setImageResource(R.drawable.run_icon_km);
        tvFirstUnitToal.setText("(" + UnitConverter.getDistanceUnit() + ")");
        tvFirstDescriptionToal.setText(R.string.sportDetail_farthestDistance);

        ivSecondIconToal.setImageResource(R.drawable.all_icon_time);
        tvSecondUnitToal.setText(R.string.commonUnit_minBracket);
        tvSecondDescriptionToal.setText(R.string.sportDetail_longestTime);


        ivThirdIconToal.setImageResource(R.drawable.run_icon_hkm);
        // Pace is shown per distance unit, unlike bike, which uses the speed unit.
        tvThirdUnitToal.setText("(/" + UnitConverter.getDistanceUnit() + ")");
        tvThirdDescriptionToal.setText(R.string.sportDetail_fastestPace);

        //第一排第一行
        tvForthUnit.setText(getString(R.string.commonUnit_kcalBracket));

        //累计时长颜色变白
        tvFirstValue.setTextColor(getResources().getColor(R.color.mainWhite));


        //第二排第一行
        tvFirstMsg.setText(R.string.sportDetail_runningDistance);
        tvSecondMsg.setText(R.string.sportDetail_accumulatedTime);
        tvThirdMsg.setText(R.string.sportDetail_exerciseFrequency);

    }



    /**
     * Hike hides only the third top box. showHikeValues writes no value to that box.
     */
    private void setupHikeLayout() {
        // 第一排，第二排的第一个和第三排

        lyThirdToal.setVisibility(View.GONE);

        // The first top box is relabelled for altitude in the metre unit, filled from
        // MAX_ALTITUDE.
        ivFirstIconToal.setImageResource(R.drawable.hiking_icon_altitude);
        tvFirstUnitToal.setText(R.string.commonUnit_mBracket);
        tvFirstDescriptionToal.setText(R.string.sportDetail_highestElevation);

        ivSecondIconToal.setImageResource(R.drawable.all_icon_time);
        tvThirdUnit.setText(R.string.commonUnit_minBracket);
        tvSecondDescriptionToal.setText(R.string.sportDetail_longestTime);

        //第一排第一行
        tvFirstUnit.setText(R.string.commonUnit_mBracket);
        tvSecondUnit.setText(R.string.commonUnit_minBracket);
        tvThirdUnit.setText(R.string.commonUnit_timeBracket);


        //第二排第一行
        tvFirstMsg.setText(R.string.gpsReport_upCaseAltitude);
        tvSecondMsg.setText(R.string.sportDetail_accumulatedTime);
        tvThirdMsg.setText(R.string.weeklyGoalFree_exerciseTime);
    }

    /**
     * Swim hides the first top box and the third small box, leaving the two time boxes, count,
     * days and calories.
     */
    private void setupSwimLayout() {
        // 第一排，第三排数据

        lyFirstToal.setVisibility(View.GONE);
        // rlayThird stays hidden until loadSportType shows it again for the next type.
        rlayThird.setVisibility(View.GONE);


       //第二排第一栏
        ivSecondIconToal.setImageResource(R.drawable.all_icon_time);
        tvSecondDescriptionToal.setText(R.string.sportDetail_totalExerciseTime);
        tvSecondUnitToal.setText(R.string.commonUnit_minBracket);

       //第二排第二栏
        ivThirdIconToal.setImageResource(R.drawable.all_icon_good);
        tvThirdDescriptionToal.setText(R.string.sportDetail_singleMaxTime);
        tvThirdUnitToal.setText(R.string.commonUnit_minBracket);


       // 第一行
        tvFirstUnit.setText(R.string.commonUnit_timeBracket);
        tvSecondUnit.setText(R.string.commonUnit_dayBracket);


        //第二行
        tvFirstMsg.setText(R.string.sportDetail_exerciseFrequency);
        tvSecondMsg.setText(R.string.sportDetail_accumulatedDay);

    }

    /**
     * Uses the run-style boxes with run-style units, but sets no small-box messages. Those keep
     * whatever text they held before.
     */
    private void setupBikeLayout() {

        tvFirstUnit.setText("(" + UnitConverter.getDistanceUnit() + ")");
        tvSecondUnit.setText(R.string.commonUnit_minBracket);
        tvThirdUnit.setText(R.string.commonUnit_timeBracket);

        ivFirstIconToal.setImageResource(R.drawable.run_icon_km);
        tvFirstUnitToal.setText("(" + UnitConverter.getDistanceUnit() + ")");
        tvFirstDescriptionToal.setText(R.string.sportDetail_farthestDistance);

        ivSecondIconToal.setImageResource(R.drawable.all_icon_time);
        tvSecondUnitToal.setText(R.string.commonUnit_minBracket);
        tvForthUnit.setText(R.string.commonUnit_kcalBracket);
        tvSecondDescriptionToal.setText(R.string.sportDetail_longestTime);


        ivThirdIconToal.setImageResource(R.drawable.run_icon_hkm);
        // Bike shows speed, read from MAX_PACE in showRunValues, so this unit is the speed unit
        // rather than per-distance.
        tvThirdUnitToal.setText("(" + UnitConverter.getSpeedUnit() + ")");
        tvThirdDescriptionToal.setText(R.string.sportDetail_fastestPace);



    }

    /**
     * Gives the all-sports view the same visibility and labels as swim. showAllValues fills the
     * same five boxes.
     */
    private void setupAllLayout() {

        // 第一排，第三排数据

        lyFirstToal.setVisibility(View.GONE);
        rlayThird.setVisibility(View.GONE);


        //第二排第一栏
         ivSecondIconToal.setImageResource(R.drawable.all_icon_time);
         tvSecondDescriptionToal.setText(R.string.sportDetail_totalExerciseTime);
         tvSecondUnitToal.setText(R.string.commonUnit_minBracket);

        //第二排第二栏
         ivThirdIconToal.setImageResource(R.drawable.all_icon_good);
         tvThirdDescriptionToal.setText(R.string.sportDetail_singleMaxTime);
         tvThirdUnitToal.setText(R.string.commonUnit_minBracket);


         // 第一行
         tvFirstUnit.setText(R.string.commonUnit_timeBracket);
         tvSecondUnit.setText(R.string.commonUnit_dayBracket);


        //第二行
         tvFirstMsg.setText(R.string.sportDetail_exerciseFrequency);
         tvSecondMsg.setText(R.string.sportDetail_accumulatedDay);

    }


    /**
     * For each month key, scans every record and collects those whose year-month matches. Each
     * record lands in exactly one group.
     */
    private ArrayList<DaySportGroup> groupByMonth(List<SportRecord> sportRecords) {//按月进行分组
        ArrayList<DaySportGroup> items = new ArrayList<>();
        List<String> months = listMonthKeys(sportRecords);
        for (int i = 0; i < months.size(); i++) {
            DaySportGroup group = new DaySportGroup();
            ArrayList<SportRecord> records = new ArrayList<>();
            group.setDate(months.get(i));
            for (int j = 0; j < sportRecords.size(); j++) {
                // Splitting a yyyy-MM-dd date on "-" and joining the first two parts gives
                // yyyy-MM. A date with no "-" throws on data[1].
                String[] data = sportRecords.get(j).getDate().split("-");
                String date = data[0] + "-" + data[1];
                // Matches must use the same key form as listMonthKeys, or a month's group would be
                // left empty.
                if (date.equals(months.get(i))) {
                    records.add(sportRecords.get(j));
                }
            }
            group.setRecords(records);
            items.add(group);
        }
        return items;
    }


    /**
     * Collects distinct year-month keys in the order they first appear among the records.
     */
    private List<String> listMonthKeys(List<SportRecord> sportRecords) {//获取月份
        List<String> results = new ArrayList<>();
        for (int i = 0; i < sportRecords.size(); i++) {
            String[] dates = sportRecords.get(i).getDate().split("-");
            String item = dates[0] + "-" + dates[1];
            // A linear contains check removes duplicates, so many records in one month give one
            // key.
            if (!results.contains(item)) {
                results.add(item);
            }
        }
        return results;
    }
}
