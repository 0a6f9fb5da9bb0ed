/*
 * Shows a goal-setting screen for one sport type, with three tabs that each host an
 * AppGpsSettingFragment for a distance, time or calorie goal. The sport type comes from the
 * launching intent and feeds both the title and every fragment, so initTitle must run before
 * initPager. The chosen goal is confirmed and passed on inside the fragments; this activity only
 * builds the tabs and closes on back.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;

public class AppGpsGoalsSettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tab_title)
    XTabLayout tabTitle;
    @BindView(R.id.pager_goal)
    ViewPager pagerGoal;
    /**
     * Read from the intent in initTitle, 0 when the extra is absent; initPager reads it
     * afterwards.
     */
    int sportType;
    AppGpsSettingFragment distanceFragment,calorieFragment,timeFragment;
    GpsGoalSettingAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_gps_goals_setting);
        ButterKnife.bind(this);
        initTitle();
        initPager();
    }
    private void initTitle(){
        sportType = getIntent().getIntExtra(PrefKeys.KEY_SPORT_TYPE,0);
        tvTitle.setText(CommonUtils.getSportName(this, sportType));
        tvSetup.setVisibility(View.GONE);
    }

    private void initPager(){
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.gpsSport_Distance));
        titleList.add(getString(R.string.gpsSport_Time));
        titleList.add(getString(R.string.gpsSport_kCal));

        // The first argument is the goal type the fragment's picker switches on: 0 distance, 1
        // time, 2 calories. The fields are created in a different order than they are listed, but
        // fragmentList is what fixes the tab order, and it matches titleList: distance, time,
        // kCal.
        distanceFragment = new AppGpsSettingFragment(0,sportType);
        calorieFragment = new AppGpsSettingFragment(2,sportType);
        timeFragment = new AppGpsSettingFragment(1,sportType);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(distanceFragment);
        fragmentList.add(timeFragment);
        fragmentList.add(calorieFragment);
        pagerAdapter = new GpsGoalSettingAdapter(getSupportFragmentManager(),titleList,fragmentList);
        pagerGoal.setAdapter(pagerAdapter);
        // Linking after setAdapter lets the tab layout build one tab for each page the adapter
        // already holds.
        tabTitle.setupWithViewPager(pagerGoal);
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Back closes the screen without passing on any goal.
        finish();
    }
}
