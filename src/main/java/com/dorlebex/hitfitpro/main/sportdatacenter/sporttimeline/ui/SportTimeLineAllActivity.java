/*
 * Hosts a four-tab ViewPager: day, week, month and total. Three tabs share DayFragment, created
 * with 0, 1 and 2, and the total tab uses TotalFragment. onCreate inflates the layout, binds the
 * annotated views, builds the tabs and sets the title. The title text depends on an int sport type
 * read from PrefsStore. The intent can choose which tab is selected first.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter.SportTimeLinePagerAdapter;

import java.util.ArrayList;

public class SportTimeLineAllActivity extends BaseActivity {
    /**
     * Package-private so code in this package can reach it. It is assigned once in setupTabs.
     */
    SportTimeLinePagerAdapter pagerAdapter;
    private Context context;
    @BindView(R.id.tv_sport_type)
    NormalTextView tvSportType;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager_date)
    ViewPager viewpagerDate;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlay_All)
    LinearLayout rlayAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_timeline);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before setupTabs and showSportTitle, which use the bound
        // fields.
        ButterKnife.bind(this);
        context = this;
        setupTabs();
        showSportTitle();
    }

    /**
     * 设置tab的标题等信息
     */
    private void setupTabs() {
        // The titles are added in the same order as displayTabs (day, week, month, total), and
        // both lists go to SportTimeLinePagerAdapter together. Reordering one list without the
        // other mismatches titles and pages.
        ArrayList<String> tabs = new ArrayList<>();
        tabs.add(getResources().getString(R.string.sportDetail_day));
        tabs.add(getResources().getString(R.string.sportDetail_week));
        tabs.add(getResources().getString(R.string.sportDetail_month));
        tabs.add(getResources().getString(R.string.sportDetail_total));
        ArrayList<Fragment> displayTabs = new ArrayList<>();
        // The day, week and month pages are all DayFragment and differ only in the int passed to
        // newInstance.
        DayFragment dayFragment = DayFragment.newInstance(0);
        DayFragment weekFragment = DayFragment.newInstance(1);
        DayFragment monthFragment = DayFragment.newInstance(2);
        TotalFragment totalFragment = new TotalFragment();
        displayTabs.add(dayFragment);
        displayTabs.add(weekFragment);
        displayTabs.add(monthFragment);
        displayTabs.add(totalFragment);

        pagerAdapter = new SportTimeLinePagerAdapter(getSupportFragmentManager(), tabs, displayTabs);
        viewpagerDate.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpagerDate);
        // When the intent has no TAB_INDEX extra, 0 is used, so the first tab (day) is the one
        // picked.
        int index = getIntent().getIntExtra(PrefKeys.TAB_INDEX, 0);
        tabLayout.a(index).f();
    }


    /**
     * 根据不同的运动类型，展示不同的标题
     */
    private void showSportTitle() {
        // A missing preference reads as 6, which selects the general sportDetail_title. The codes
        // 0 to 5 and 18 pick sport names. Any other value matches no case and leaves the layout's
        // text unchanged.
        int currentSportType = PrefsStore.getInt(this, PrefKeys.SPORT_TYPE, 6);
        switch (currentSportType) {
            case 6:
                tvSportType.setText(R.string.sportDetail_title);
                break;
            case 0:
                tvSportType.setText(R.string.commonSport_walking);
                break;
            case 1:
                tvSportType.setText(R.string.commonSport_running);
                break;
            case 2:
                tvSportType.setText(R.string.commonSport_biking);
                break;
            case 3:
                tvSportType.setText(R.string.commonSport_hiking);
                break;
            case 4:
                tvSportType.setText(R.string.commonSport_runIndoor);
                break;
            case 5:
                tvSportType.setText(R.string.commonSport_trailRun);
                break;
            case 18:
                tvSportType.setText(R.string.commonSport_swimming);
                break;
        }

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // iv_back is the only id handled, and clicking it closes this activity with finish().
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
