/*
 * Shows a sport data summary screen with four fixed panels, which show distance and duration from
 * database records of their sport type, and a list of further sport types whose ids are read from
 * preferences. On each start the fragment registers with EventBus and rebuilds the type list and
 * its adapter. It then queries the database on a worker thread and hands the records to a
 * main-looper Handler. The Handler writes the fixed panels or attaches each other record to its
 * matching list item. Taps on panels or list rows are debounced and open the timeline screen,
 * passing the chosen type number by an EventBus event and a saved preference.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.event.FlagHolder2;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportItem;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeWrapper;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui.SportTimeLineAllActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the list's item-click listener, which loadSportTypes sets.
 */
public class SportTypeDetailFragment extends Fragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.btn_detail)
    NormalButton btnDetail;
    @BindView(R.id.tv_daily_time_value)
    NormalTextView tvDailyTimeValue;
    @BindView(R.id.tv_totalCal)
    NormalTextView tvTotalCal;
    @BindView(R.id.accumulative_value)
    NormalTextView accumulativeValue;
    @BindView(R.id.continutity_value)
    NormalTextView continutityValue;
    @BindView(R.id.llay_cumulative)
    LinearLayout llayCumulative;

    /**
     * Scratch references that the handler reassigns for each record, so after a batch they point
     * at whichever panel was written last.
     */
    TextView distanceText;
    TextView durationText;

    @BindView(R.id.ll_walking_a)
    NormalTextView llWalkingA;
    @BindView(R.id.walk_distance_unit)
    NormalTextView walkDistanceUnit;
    @BindView(R.id.ll_walking_b)
    NormalTextView llWalkingB;
    @BindView(R.id.ll_walking)
    LinearLayout llWalking;
    @BindView(R.id.ly_walking)
    LinearLayout lyWalking;
    @BindView(R.id.ll_run_indoor_a)
    NormalTextView llRunIndoorA;
    @BindView(R.id.ll_run_indoor_b)
    NormalTextView llRunIndoorB;
    @BindView(R.id.ll_run_indoor)
    LinearLayout llRunIndoor;
    @BindView(R.id.ly_trailRun)
    LinearLayout lyTrailRun;
    @BindView(R.id.ll_running_a)
    NormalTextView llRunningA;
    @BindView(R.id.ll_running_b)
    NormalTextView llRunningB;
    @BindView(R.id.ll_running)
    LinearLayout llRunning;
    @BindView(R.id.ll_biking_a)
    NormalTextView llBikingA;
    @BindView(R.id.ll_biking_b)
    NormalTextView llBikingB;
    @BindView(R.id.ll_biking)
    LinearLayout llBiking;
    @BindView(R.id.ly_runnIndoor)
    LinearLayout lyRunnIndoor;
    @BindView(R.id.tv_todayStepValue)
    NormalTextView tvTodayStepValue;
    @BindView(R.id.iv_today_step_set_goal)
    ImageView ivTodayStepSetGoal;
    @BindView(R.id.rlay_add_sport)
    RelativeLayout rlayAddSport;
    @BindView(R.id.more_sport_list)
    ListView moreSportList;
    @BindView(R.id.ly_running)
    LinearLayout lyRunning;
    @BindView(R.id.trail_distance_unit)
    NormalTextView trailDistanceUnit;
    @BindView(R.id.running_distance_unit)
    NormalTextView runningDistanceUnit;
    @BindView(R.id.run_indoor_distance_unit)
    NormalTextView runIndoorDistanceUnit;

    /**
     * Set true on view creation, on each FlagHolder2 event and in onDestroyView.
     */
    private boolean shouldRefresh = true;
    private String logTag = "SportTypeFrag";
    DataCenterSportTypeAdapter sportTypeAdapter;
    /**
     * Parallel to sportTypeIds: index i of both lists refers to the same type, and onItemClick
     * relies on this to map a row position back to an id.
     */
    List<SportItem> sportTypeItems = new ArrayList<>();
    List<Integer> sportTypeIds = new ArrayList<>();
    /**
     * Time of the last accepted timeline open. It starts at 0, so the first tap passes the 600 ms
     * check.
     */
    long lastClickTime;

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart can run several times while the view lives and
        // unregistering only happens in onDestroyView, and EventBus rejects a second register of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Types are loaded first so that when the handler's default branch later receives records,
        // it finds populated items.
        loadSportTypes();
        loadLatestSports();
    }

    private void loadSportTypes() {
        // Both lists are cleared first, because without this each onStart would append the stored
        // types again and duplicate rows.
        sportTypeIds.clear();
        sportTypeItems.clear();
        // Unchecked cast to a List of Integer. A missing entry yields null and leaves both lists
        // empty.
        List<Integer> sportTypeIdList = (List<Integer>) PrefsStore.getObject(getActivity(), "DATA_CENTER_SPORT_TYPE_LIST");
        if (sportTypeIdList != null) {
            sportTypeIds.addAll(sportTypeIdList);
        }

        for (Integer id : sportTypeIds) {
            SportItem item = new SportItem();
            item.setSportType(id);
            item.setLatestSport(null);
            sportTypeItems.add(item);
        }

        sportTypeAdapter = new DataCenterSportTypeAdapter(sportTypeIds, sportTypeItems, getActivity());
        moreSportList.setAdapter(sportTypeAdapter);
        moreSportList.setOnItemClickListener(this);
        // The cast requires the list's parent to be a LinearLayout. Height is (row dimen + 10dp in
        // px) times count, truncated, plus 1. For example, a 60px row with 10dp = 20px and 3 types
        // gives 80 * 3 + 1 = 241; with no types it is 1.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreSportList.getLayoutParams();
        // Size the list to show every sport type row without scrolling
        params.height = (int) ((getResources().getDimension(R.dimen.center_data_sport_type_height) +
                DensityUtils.dpToPx(10.0F, getActivity())) * sportTypeIds.size()) + 1;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        moreSportList.setLayoutParams(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_type_detail, container, false);
        // Fills every @BindView field and wires onViewClicked, so the unit labels can only be
        // written after this.
        ButterKnife.bind(this, view);
        shouldRefresh = true;
        refreshUnitLabels();
        return view;
    }

    private void refreshUnitLabels() {
        trailDistanceUnit.setText(UnitConverter.getDistanceUnit());
        runningDistanceUnit.setText(UnitConverter.getDistanceUnit());
        runIndoorDistanceUnit.setText(UnitConverter.getDistanceUnit());
        walkDistanceUnit.setText(UnitConverter.getDistanceUnit());
    }

    /**
     * Runs the database query off the main thread and posts the list to messageHandler. A null
     * result posts nothing, so the panels keep their previous text.
     */
    private void loadLatestSports() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SportRecord> records = DatabaseManager.getInstance().findAllSportsOfEachType();
                Log.d(logTag, "INITdATA\t" + (records == null) + "\t" + (records == null ? 0 : records.size()));
                if (records != null) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = records;
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Bound to the main looper, so the view writes run on the UI thread, and msg.what is not
     * checked. For each record its sport type picks a branch: the four fixed types fill their own
     * panel, and any other type is attached to a list item. With two records of one fixed type,
     * the later one's values stay on screen.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            List records = (List) msg.obj;
            Log.d(logTag, "handle\t" + (records == null));
            if (records != null) {
                Log.d(logTag, "handle\t" + (records == null) + "\t" + records.size());
                for (int i = 0; i < records.size(); i++) {
                    SportRecord record = (SportRecord) records.get(i);
                    Log.d(logTag, "all latest sport : ");
                    Log.d(logTag, "all latest sport : " + record.toString());
                    SportType type = SportType.valueOf(record.getSportType());
                    switch (type) {
                        case WALK:
                            distanceText = llWalking.findViewById(R.id.ll_walking_a);
                            durationText = llWalking.findViewById(R.id.ll_walking_b);

                            // Total distance is divided by 1000 before unit conversion and then
                            // rounded up to 2 decimals. For example, 2345 becomes 2.345, which
                            // shows as 2.35 if convertUnit leaves it unchanged.
                            distanceText.setText(CommonUtils.formatRounded(2,
                                    UnitConverter.convertUnit(record.getTotalDistance() / 1000f, 6), RoundMode.ROUND_UP, PrefKeys.DISTANCE_FORMAT));

                            // If getSportTime returns an integer type, the division by 60
                            // truncates, so 150 shows as 2.
                            durationText.setText((record.getSportTime() / 60) + "");
                            break;
                        case RUN:
                            distanceText = llRunning.findViewById(R.id.ll_running_a);
                            durationText = llRunning.findViewById(R.id.ll_running_b);

                            distanceText.setText(CommonUtils.formatRounded(2,
                                    UnitConverter.convertUnit(record.getTotalDistance() / 1000f, 6), RoundMode.ROUND_UP, PrefKeys.DISTANCE_FORMAT));
                            durationText.setText((record.getSportTime() / 60) + "");
                            break;
                        case RUNINDOOR:
                            distanceText = llRunIndoor.findViewById(R.id.ll_run_indoor_a);
                            durationText = llRunIndoor.findViewById(R.id.ll_run_indoor_b);

                            distanceText.setText(CommonUtils.formatRounded(2,
                                    UnitConverter.convertUnit(record.getTotalDistance() / 1000f, 6), RoundMode.ROUND_UP, PrefKeys.DISTANCE_FORMAT));
                            durationText.setText((record.getSportTime() / 60) + "");
                            break;
                        case BIKE:
                            distanceText = llBiking.findViewById(R.id.ll_biking_a);
                            durationText = llBiking.findViewById(R.id.ll_biking_b);

                            distanceText.setText(CommonUtils.formatRounded(2,
                                    UnitConverter.convertUnit(record.getTotalDistance() / 1000f, 6), RoundMode.ROUND_UP, PrefKeys.DISTANCE_FORMAT));
                            durationText.setText((record.getSportTime() / 60) + "");
                            break;
                        default:
                            // The linear search stops at the first item of the same type. If none
                            // matches, nothing changes but the adapter is still notified.
                            for (int j = 0; j < sportTypeItems.size(); j++) {
                                SportItem sportItem = sportTypeItems.get(j);
                                if (sportItem.getSportType() == record.getSportType()) {
                                    sportItem.setLatestSport(record);
                                    // The item is put back at the same index, so row order and the
                                    // positions used by onItemClick stay the same.
                                    sportTypeItems.remove(j);
                                    sportTypeItems.add(j, sportItem);
                                    break;
                                }
                            }
                            sportTypeAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Each panel passes a fixed sport type number to openSportTimeline, and the add row opens
     * AddSportTypeActivity instead. Any other id falls to type 6.
     */
    @OnClick({R.id.ly_walking, R.id.ly_running, R.id.ll_biking, R.id.ly_runnIndoor, R.id.rlay_add_sport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_walking:
                openSportTimeline(0);
                break;
            case R.id.ly_running:
                openSportTimeline(1);
                break;
            case R.id.ll_biking:
                openSportTimeline(2);
                break;
            case R.id.ly_runnIndoor:
                openSportTimeline(4);
                break;
            case R.id.rlay_add_sport:
                startActivity(new Intent(getActivity(), AddSportTypeActivity.class));
                break;
            default:
                openSportTimeline(6);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(FlagHolder2 event) {
        // Delivered on the main thread and only marks the fragment for refresh.
        shouldRefresh = true;
    }

    /**
     * Starts the timeline activity, posts a SportTypeWrapper built from SportType.valueOf(extra),
     * and saves the number under SELECTED_SPORT_TYPE. Math.abs also lets an open through when the
     * clock has moved back by more than 600 ms.
     */
    private void openSportTimeline(int extra) {
        // Ignore repeated clicks within 600 ms
        if (Math.abs(System.currentTimeMillis() - lastClickTime) > 600) {
            Intent intent = new Intent(getActivity(), SportTimeLineAllActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new SportTypeWrapper(SportType.valueOf(extra)));
            PrefsStore.saveInt(getActivity(), PrefKeys.SELECTED_SPORT_TYPE, extra);
            // The time is taken after the start and the post, so the 600 ms window counts from the
            // end of this open.
            lastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onStart, so a later onStart for a new view registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
        shouldRefresh = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sportTypeIds in row order, and the id stored there becomes the
        // timeline's sport type number.
        openSportTimeline(sportTypeIds.get(position));
    }
}
