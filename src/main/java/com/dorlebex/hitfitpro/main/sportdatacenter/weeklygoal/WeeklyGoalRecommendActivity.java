/*
 * Lets the user pick one sport type and an intensity level, then opens RecommendSportListActivity
 * with a randomly drawn set of sport type codes. onCreate binds the views and shows walking and
 * low intensity as selected, matching the initial field values. Each click goes through
 * onViewClicked, which updates selectedSportType or intensityLevel together with the matching
 * button or icon highlight. Choosing an intensity also fixes how many codes will be drawn.
 * Pressing the setup button draws sportCount distinct codes from sportTypes and sends them, with
 * both selections, in a bundle inside the intent.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.Random;

public class WeeklyGoalRecommendActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_tipSportType)
    NormalTextView tvTipSportType;
    @BindView(R.id.btn_triRun)
    NormalButton btnTriRun;
    @BindView(R.id.btn_runIndoor)
    NormalButton btnRunIndoor;
    @BindView(R.id.btn_running)
    NormalButton btnRunning;
    @BindView(R.id.lly_sportTypeA)
    LinearLayout llySportTypeA;
    @BindView(R.id.btn_walking)
    NormalButton btnWalking;
    @BindView(R.id.btn_biking)
    NormalButton btnBiking;
    @BindView(R.id.btn_hiking)
    NormalButton btnHiking;
    @BindView(R.id.lly_sportTypeB)
    LinearLayout llySportTypeB;
    @BindView(R.id.tv_tipInstaensity)
    NormalTextView tvTipInstaensity;
    @BindView(R.id.iv_lower)
    ImageView ivLower;
    @BindView(R.id.lly_lower)
    LinearLayout llyLower;
    @BindView(R.id.iv_modeate)
    ImageView ivModeate;
    @BindView(R.id.lly_moderate)
    LinearLayout llyModerate;
    @BindView(R.id.iv_high)
    ImageView ivHigh;
    @BindView(R.id.lly_high)
    LinearLayout llyHigh;
    @BindView(R.id.btn_setUp)
    NormalButton btnSetUp;
    /**
     * Indexed by sport type value: 0 btnWalking, 1 btnRunning, 2 btnBiking, 3 btnHiking, 4
     * btnRunIndoor, 5 btnTriRun, matching the values that onViewClicked passes to selectSportType.
     */
    NormalButton[] modeButtons;
    /**
     * Pool of seven sport type codes for the recommendation draw; each code appears once, so a
     * draw never repeats a code.
     */
    private int[] sportTypes = {3, 6, 1, 0, 5, 4, 2};
    /**
     * Number of codes to draw: 2 for low intensity, 3 for medium or high. It starts at 2 to match
     * the default low selection.
     */
    int sportCount = 2;

    private int intensityLevel = 1; //1:low   2:medium   3:higher
    private int selectedSportType = 0; //0:walking  1:running


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_goal_recommend);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * The initial highlight is set directly rather than through selectSportType or
     * selectIntensity, so sportCount keeps its field default of 2.
     */
    private void setupViews() {
        tvTitle.setText(getString(R.string.weekGoal_navigation));
        tvSetup.setVisibility(View.GONE);
        modeButtons = new NormalButton[]{btnWalking, btnRunning, btnBiking, btnHiking, btnRunIndoor, btnTriRun};


        btnWalking.setTextColor(getResources().getColor(R.color.mainGray));
        btnWalking.setBackground(getResources().getDrawable(R.drawable.shape_retangle_cardbg_fill));

        ivLower.setImageResource(R.drawable.weekly_less_icon_pressed);
    }

    /**
     * One handler serves every clickable view, and the case is chosen by view id. For example, a
     * tap on btn_hiking calls selectSportType(3), which highlights modeButtons[3].
     */
    @OnClick({R.id.iv_back, R.id.btn_triRun, R.id.btn_runIndoor, R.id.btn_running, R.id.btn_walking, R.id.btn_biking, R.id.btn_hiking, R.id.lly_lower, R.id.lly_moderate, R.id.lly_high, R.id.btn_setUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_triRun:
                selectSportType(5);
                break;
            case R.id.btn_runIndoor:
                selectSportType(4);
                break;
            case R.id.btn_running:
                selectSportType(1);
                break;
            case R.id.btn_walking:
                selectSportType(0);
                break;
            case R.id.btn_biking:
                selectSportType(2);
                break;
            case R.id.btn_hiking:
                selectSportType(3);
                break;
            case R.id.lly_lower:
                selectIntensity(1);
                break;
            case R.id.lly_moderate:
                selectIntensity(2);
                break;
            case R.id.lly_high:
                selectIntensity(3);
                break;
            case R.id.btn_setUp:
                goToRecommendList();
                break;
        }
    }


    private void selectSportType(int sportType) {
        selectedSportType = sportType;
        // Visits all six entries of modeButtons. The entry whose index equals the chosen type gets
        // the filled background and gray text, and every other entry gets the outlined white
        // background and card-colored text, so one button looks selected for each value from 0 to
        // 5.
        for (int i = 0; i < 6; i++) {
            if (i ==selectedSportType){
                modeButtons[i].setBackground(getResources().getDrawable(R.drawable.shape_retangle_cardbg_fill));
                modeButtons[i].setTextColor(getResources().getColor(R.color.mainGray));
            } else{
                modeButtons[i].setBackground(getResources().getDrawable(R.drawable.shape_retangle_stroke_cardbg_fill_white));
                modeButtons[i].setTextColor(getResources().getColor(R.color.cardBg));
            }
        }
    }

    private void selectIntensity(int intensity) {
        intensityLevel = intensity;
        // A value outside 1 to 3 still updates intensityLevel but changes no icon and leaves
        // sportCount as it was.
        switch (intensityLevel) {
            case 1:
                ivLower.setImageResource(R.drawable.weekly_less_icon_pressed);
                ivModeate.setImageResource(R.drawable.weekly_moderate_icon);
                ivHigh.setImageResource(R.drawable.weekly_many_icon);
                sportCount = 2;
                break;
            case 2:
                ivLower.setImageResource(R.drawable.weekly_less_icon);
                ivModeate.setImageResource(R.drawable.weekly_moderate__pressed);
                ivHigh.setImageResource(R.drawable.weekly_many_icon);
                sportCount = 3;
                break;
            case 3:
                ivLower.setImageResource(R.drawable.weekly_less_icon);
                ivModeate.setImageResource(R.drawable.weekly_moderate_icon);
                ivHigh.setImageResource(R.drawable.weekly_high_icon_pressed);
                sportCount = 3;
                break;
        }
    }

    int[] selectedSportTypes ;
    private void pickRandomSports(int sportCount) {
        if (selectedSportTypes != null){
            selectedSportTypes = new int[sportCount];
        }
        // Each call replaces any earlier draw with a fresh random selection.
        selectedSportTypes=getRanomFormArray(sportTypes, sportCount);
    }


    private void goToRecommendList() {
        // The draw happens on every press, so pressing again after coming back from the list gives
        // a new random set of codes.
        pickRandomSports(sportCount);
        Intent intent = new Intent(this, RecommendSportListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntArray(PrefKeys.RECOMMEND_SPORT_TYPES, selectedSportTypes);
        bundle.putInt(PrefKeys.RECOMMEND_INTENSITY, intensityLevel);
        bundle.putInt(PrefKeys.RECOMMEND_SELECTED_SPORT, selectedSportType);
        intent.putExtra(PrefKeys.RECOMMEND_BUNDLE, bundle);
        startActivity(intent);
    }


    // Picks count distinct elements of arr at random; returns arr itself if count is out of range
    public static int[] getRanomFormArray(int[] arr, int count) {
        int[] reArr = new int[count];
        int j = 0;
        // bs marks which indices of arr have already been taken, so no index is used twice.
        boolean[] bs = new boolean[arr.length];
        Random random = new Random();
        if (count > arr.length || count < 0) {
            return arr;
        }
        int a;
        // Uses rejection sampling: if a drawn index is already taken, the loop simply draws again.
        // For arr of length 7 and count 3, it keeps drawing until three different indices have
        // been hit, and the result holds their values in draw order. A count of 0 exits on the
        // first check with an empty array. The loop can finish because count is at most arr.length
        // here.
        while (true) {
            if (j == count) {
                break;
            }
            a = random.nextInt(arr.length);
            if (!bs[a]) {
                reArr[j++] = arr[a];
                bs[a]=true;
            }
        }
        return reArr;
    }
}
