/*
 * Shows a user's blood pressure or blood oxygen history by day, week or month, one of six
 * fragments at a time, inside content_layout. Two fields, isOxygenMode and periodIndex, decide
 * which fragment tag goes into currentTag. onViewClicked updates them, then updatePeriodTabs
 * redraws the period tabs and showFragment swaps the visible fragment. Fragments are created on
 * first use and tagged, and after that they are only hidden, never removed, so after recreation
 * onCreate can find them again by tag. showLoading and disLoading toggle a click-absorbing overlay
 * and block the system back press while it is up.
 */
package com.dorlebex.hitfitpro.main.blood;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.blood.oxygen.BloodOxygenDayFragment;
import com.dorlebex.hitfitpro.main.blood.oxygen.BloodOxygenMonthFragment;
import com.dorlebex.hitfitpro.main.blood.oxygen.BloodOxygenWeekFragment;
import com.dorlebex.hitfitpro.main.blood.pressure.BloodPressureDayFragment;
import com.dorlebex.hitfitpro.main.blood.pressure.BloodPressureMonthFragment;
import com.dorlebex.hitfitpro.main.blood.pressure.BloodPressureWeekFragment;

public class BloodPressureOxygenActivity extends BaseActivity {

    /**
     * Each tag names one fragment in the fragment manager and is also handed to that fragment as
     * its KEY_TAG argument. The six values must stay distinct so that findFragmentByTag and
     * showFragment pick the right fragment.
     */
    public static final String TAG_PRESSURE_DAY = "TAG_PRESSURE_DAY";
    public static final String TAG_PRESSURE_WEEK = "TAG_PRESSURE_WEEK";
    public static final String TAG_PRESSURE_MONTH = "TAG_PRESSURE_MONTH";
    public static final String TAG_OXYGEN_DAY = "TAG_OXYGEN_DAY";
    public static final String TAG_OXYGEN_WEEK = "TAG_OXYGEN_WEEK";
    public static final String TAG_OXYGEN_MONTH = "TAG_OXYGEN_MONTH";

    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.select_bp)
    TextView selectBp;
    @BindView(R.id.select_02h)
    TextView select02h;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    @BindView(R.id.tv_day)
    NormalTextView tvDay;
    @BindView(R.id.view_day)
    View viewDay;
    @BindView(R.id.rlay_day)
    RelativeLayout rlayDay;
    @BindView(R.id.tv_week)
    NormalTextView tvWeek;
    @BindView(R.id.view_week)
    View viewWeek;
    @BindView(R.id.rlay_week)
    RelativeLayout rlayWeek;
    @BindView(R.id.tv_month)
    NormalTextView tvMonth;
    @BindView(R.id.view_month)
    View viewMonth;
    @BindView(R.id.rlay_month)
    RelativeLayout rlayMonth;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.gv)
    GifView gv;
    @BindView(R.id.layout_loading)
    RelativeLayout layoutLoading;
    @BindView(R.id.select_bp_layout)
    LinearLayout selectBpLayout;

    /**
     * Null until the fragment is first shown or recovered by tag in onCreate. Once added, it is
     * only hidden while other tabs are viewed, so it keeps its state.
     */
    BloodPressureDayFragment pressureDayFragment;
    BloodPressureWeekFragment pressureWeekFragment;
    BloodPressureMonthFragment pressureMonthFragment;

    BloodOxygenDayFragment oxygenDayFragment;
    BloodOxygenWeekFragment oxygenWeekFragment;
    BloodOxygenMonthFragment oxygenMonthFragment;

    /**
     * updateTabSelection treats only 0 as pressure; any other value selects the oxygen header.
     */
    int pressureTabIndex = 0;
    int oxygenTabIndex = 1;

    /**
     * 0 means pressure and 1 means oxygen. Together with periodIndex it decides which of the six
     * tags onViewClicked puts into currentTag.
     */
    int isOxygenMode = 0;
    /**
     * These must match the case values 0, 1 and 2 in updatePeriodTabs; a periodIndex outside them
     * leaves the period tabs unchanged.
     */
    int dayIndex = 0;
    int weekIndex = 1;
    int monthIndex = 2;
    int periodIndex = 0;

    /**
     * Not saved in the instance state, so every onCreate starts on pressure by day, even when
     * restored fragments for other tabs exist.
     */
    String currentTag = TAG_PRESSURE_DAY;
    /**
     * Set by showLoading and cleared by disLoading; while it is true, onBackPressed does nothing.
     */
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood);
        ButterKnife.bind(this);
        // Fragments restored by the manager after recreation are picked up again by their tags.
        pressureDayFragment = (BloodPressureDayFragment) getSupportFragmentManager().findFragmentByTag(TAG_PRESSURE_DAY);
        pressureWeekFragment = (BloodPressureWeekFragment) getSupportFragmentManager().findFragmentByTag(TAG_PRESSURE_WEEK);
        pressureMonthFragment = (BloodPressureMonthFragment) getSupportFragmentManager().findFragmentByTag(TAG_PRESSURE_MONTH);
        oxygenDayFragment = (BloodOxygenDayFragment) getSupportFragmentManager().findFragmentByTag(TAG_OXYGEN_DAY);
        oxygenWeekFragment = (BloodOxygenWeekFragment) getSupportFragmentManager().findFragmentByTag(TAG_OXYGEN_WEEK);
        oxygenMonthFragment = (BloodOxygenMonthFragment) getSupportFragmentManager().findFragmentByTag(TAG_OXYGEN_MONTH);
        // The header and period tabs are drawn from the initial field values, so the first screen
        // is always the pressure header with the day tab.
        updateTabSelection(pressureTabIndex);
        updatePeriodTabs();

        showFragment(currentTag);
        // Consume clicks so the views under the loading overlay stay inactive
        layoutLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The chooser is hidden only for DEVICE_027F and shown for every other device type.
        if (BoundDeviceManager.getInstance().getDeviceType() != DeviceType.DEVICE_027F) {
            selectBpLayout.setVisibility(View.VISIBLE);
        } else {
            selectBpLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Each branch sets the mode and periodIndex and derives currentTag from them; the shared tail
     * then redraws the tabs and shows that fragment. Example: in oxygen mode, tapping rlay_week
     * sets periodIndex to 1 and currentTag to TAG_OXYGEN_WEEK. Choosing a mode always resets the
     * period to day.
     */
    @OnClick({R.id.iv_back, R.id.select_bp, R.id.select_02h, R.id.rlay_day, R.id.rlay_week, R.id.rlay_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Returns early so the tab redraw and fragment swap after the switch are skipped
                // for an activity that is finishing.
                finish();
                return;
            case R.id.select_bp:
                updateTabSelection(pressureTabIndex);
                isOxygenMode = 0;
                periodIndex = dayIndex;
                currentTag = TAG_PRESSURE_DAY;
                break;
            case R.id.select_02h:
                updateTabSelection(oxygenTabIndex);
                isOxygenMode = 1;
                periodIndex = dayIndex;
                currentTag = TAG_OXYGEN_DAY;
                // falls through to the day tab
            case R.id.rlay_day:
                // The fall-through from select_02h also lands here; isOxygenMode is already 1, so
                // it sets the same day index and TAG_OXYGEN_DAY again.
                periodIndex = dayIndex;
                if (isOxygenMode == 0) {
                    currentTag = TAG_PRESSURE_DAY;
                } else {
                    currentTag = TAG_OXYGEN_DAY;
                }

                break;
            case R.id.rlay_week:
                periodIndex = weekIndex;
                if (isOxygenMode == 0) {
                    currentTag = TAG_PRESSURE_WEEK;
                } else {
                    currentTag = TAG_OXYGEN_WEEK;
                }
                break;
            case R.id.rlay_month:
                periodIndex = monthIndex;
                if (isOxygenMode == 0) {
                    currentTag = TAG_PRESSURE_MONTH;
                } else {
                    currentTag = TAG_OXYGEN_MONTH;
                }
                break;
        }
        updatePeriodTabs();
        showFragment(currentTag);
    }


    /**
     * Marks exactly one of the two header choices as selected and gives it the mainBg color,
     * resetting the other to mainWhite.
     */
    void updateTabSelection(int index) {
        if (index == pressureTabIndex) {
            selectBp.setTextColor(getResources().getColor(R.color.mainBg));
            selectBp.setSelected(true);
            select02h.setTextColor(getResources().getColor(R.color.mainWhite));
            select02h.setSelected(false);
        } else {
            selectBp.setTextColor(getResources().getColor(R.color.mainWhite));
            selectBp.setSelected(false);
            select02h.setTextColor(getResources().getColor(R.color.mainBg));
            select02h.setSelected(true);
        }
    }

    /**
     * Uses one transaction: it hides every added fragment, adds the requested one to
     * content_layout if it does not exist yet, and shows it. An unknown tag leaves every fragment
     * hidden. Example: the first tap on week in pressure mode creates BloodPressureWeekFragment,
     * gives it the TAG_PRESSURE_WEEK argument and tag, and adds it.
     */
    private void showFragment(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fresh bundle is made on every call, but it is only attached when a fragment is created
        // here.
        Bundle bundle = new Bundle();
        hideAllFragments(transaction);

        if (TAG_PRESSURE_DAY.equals(tag)) {
            if (pressureDayFragment == null) {
                pressureDayFragment = new BloodPressureDayFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_PRESSURE_DAY);
                pressureDayFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, pressureDayFragment, TAG_PRESSURE_DAY);
            }
            transaction.show(pressureDayFragment);
        } else if (TAG_PRESSURE_WEEK.equals(tag)) {
            if (pressureWeekFragment == null) {
                pressureWeekFragment = new BloodPressureWeekFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_PRESSURE_WEEK);
                pressureWeekFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, pressureWeekFragment, TAG_PRESSURE_WEEK);
            }
            transaction.show(pressureWeekFragment);
        } else if (TAG_PRESSURE_MONTH.equals(tag)) {
            if (pressureMonthFragment == null) {
                pressureMonthFragment = new BloodPressureMonthFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_PRESSURE_MONTH);
                pressureMonthFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, pressureMonthFragment, TAG_PRESSURE_MONTH);
            }
            transaction.show(pressureMonthFragment);
        } else if (TAG_OXYGEN_DAY.equals(tag)) {
            if (oxygenDayFragment == null) {
                oxygenDayFragment = new BloodOxygenDayFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_OXYGEN_DAY);
                oxygenDayFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, oxygenDayFragment, TAG_OXYGEN_DAY);
            }
            transaction.show(oxygenDayFragment);
        } else if (TAG_OXYGEN_WEEK.equals(tag)) {
            if (oxygenWeekFragment == null) {
                oxygenWeekFragment = new BloodOxygenWeekFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_OXYGEN_WEEK);
                oxygenWeekFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, oxygenWeekFragment, TAG_OXYGEN_WEEK);
            }
            transaction.show(oxygenWeekFragment);
        } else if (TAG_OXYGEN_MONTH.equals(tag)) {
            if (oxygenMonthFragment == null) {
                oxygenMonthFragment = new BloodOxygenMonthFragment();
                bundle.putString(PrefKeys.KEY_TAG, TAG_OXYGEN_MONTH);
                oxygenMonthFragment.setArguments(bundle);
                transaction.add(R.id.content_layout, oxygenMonthFragment, TAG_OXYGEN_MONTH);
            }
            transaction.show(oxygenMonthFragment);
        }
        // Commits even after the activity's state has been saved, accepting that this change can
        // be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The isAdded check skips fragments that are not attached. This method only records hide
     * operations; showFragment commits them together with the show.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (null != pressureDayFragment && pressureDayFragment.isAdded()) {
            transaction.hide(pressureDayFragment);
        }
        if (null != pressureWeekFragment && pressureWeekFragment.isAdded()) {
            transaction.hide(pressureWeekFragment);
        }
        if (null != pressureMonthFragment && pressureMonthFragment.isAdded()) {
            transaction.hide(pressureMonthFragment);
        }
        if (null != oxygenDayFragment && oxygenDayFragment.isAdded()) {
            transaction.hide(oxygenDayFragment);
        }
        if (null != oxygenWeekFragment && oxygenWeekFragment.isAdded()) {
            transaction.hide(oxygenWeekFragment);
        }
        if (null != oxygenMonthFragment && oxygenMonthFragment.isAdded()) {
            transaction.hide(oxygenMonthFragment);
        }
    }

    /**
     * The chosen period gets white text and a visible underline view, and the other two get gray
     * text with their underlines gone.
     */
    void updatePeriodTabs() {
        switch (periodIndex) {
            case 0:
                tvDay.setTextColor(getResources().getColor(R.color.mainWhite));
                viewDay.setVisibility(View.VISIBLE);
                tvWeek.setTextColor(getResources().getColor(R.color.mainGray));
                viewWeek.setVisibility(View.GONE);
                tvMonth.setTextColor(getResources().getColor(R.color.mainGray));
                viewMonth.setVisibility(View.GONE);
                break;
            case 1:
                tvDay.setTextColor(getResources().getColor(R.color.mainGray));
                viewDay.setVisibility(View.GONE);
                tvWeek.setTextColor(getResources().getColor(R.color.mainWhite));
                viewWeek.setVisibility(View.VISIBLE);
                tvMonth.setTextColor(getResources().getColor(R.color.mainGray));
                viewMonth.setVisibility(View.GONE);
                break;
            case 2:
                tvDay.setTextColor(getResources().getColor(R.color.mainGray));
                viewDay.setVisibility(View.GONE);
                tvWeek.setTextColor(getResources().getColor(R.color.mainGray));
                viewWeek.setVisibility(View.GONE);
                tvMonth.setTextColor(getResources().getColor(R.color.mainWhite));
                viewMonth.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * The null checks matter because the binding's unbind sets these fields to null. isLoading is
     * still set, so back presses stay blocked either way.
     */
    public void showLoading() {
        isLoading = true;
        if (layoutLoading != null && gv != null) {
            layoutLoading.setVisibility(View.VISIBLE);
            gv.setVisibility(View.VISIBLE);
            gv.b();
        }
    }

    public void disLoading() {
        isLoading = false;
        if (layoutLoading != null && gv != null) {
            layoutLoading.setVisibility(View.GONE);
            gv.setVisibility(View.GONE);
            gv.b();
        }
    }

    /**
     * Only the system back press is ignored while loading; the iv_back case in onViewClicked calls
     * finish without checking isLoading.
     */
    @Override
    public void onBackPressed() {
        if (!isLoading) {
            super.onBackPressed();
        }

    }
}
