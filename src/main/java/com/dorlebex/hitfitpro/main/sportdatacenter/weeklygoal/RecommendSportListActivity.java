/*
 * Shows a recommended weekly sport goal built from an intensity, a sport type and preset weekdays
 * passed in the launching Intent's bundle. The user can toggle days before confirming. The
 * intensity picks the highlighted icon and tip text, and together with the sport type fixes the
 * target value and unit. Confirm queries stored goals for the sport type on a worker thread. The
 * main-thread handler then either saves and finishes or, when a goal already exists, asks through
 * a dialog before saving under that goal's id. Back and cancel finish at once only when canFinish
 * is set; otherwise a dialog asks whether to abandon the goal.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐运动的Activity
 */
public class RecommendSportListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_typeOfInstentity)
    NormalTextView tvTypeOfInstentity;
    @BindView(R.id.tv_sportType)
    NormalTextView tvSportType;
    @BindView(R.id.iv_lower)
    ImageView ivLower;
    @BindView(R.id.iv_modeate)
    ImageView ivModeate;
    @BindView(R.id.iv_high)
    ImageView ivHigh;
    @BindView(R.id.tv_tipContent)
    NormalTextView tvTipContent;
    @BindView(R.id.tv_unit)
    NormalTextView tvUnit;
    @BindView(R.id.tv_value)
    NormalTextViewHal tvValue;
    @BindView(R.id.btn_cancel)
    NormalButton btnCancel;
    @BindView(R.id.btn_confirm)
    NormalButton btnConfirm;
    @BindView(R.id.btn_sun)
    NormalButton btnSun;
    @BindView(R.id.btn_mon)
    NormalButton btnMon;
    @BindView(R.id.btn_tue)
    NormalButton btnTue;
    @BindView(R.id.btn_wed)
    NormalButton btnWed;
    @BindView(R.id.btn_thu)
    NormalButton btnThu;
    @BindView(R.id.btn_fri)
    NormalButton btnFri;
    @BindView(R.id.btn_sat)
    NormalButton btnSat;
    @BindView(R.id.tv_tipWarmSuggession)
    NormalTextView tvTipWarmSuggession;
    /**
     * Day indices from the launching bundle, 0 for Sunday through 6 for Saturday; each is passed
     * to toggleDay.
     */
    int[] selectedDays;
    /**
     * Kept in fields so their own click listeners can dismiss them.
     */
    CustomDialog exitDialog, deleteDialog;
    /**
     * Ordered Sunday to Saturday so an index means the same day here, in daySelected and as a bit
     * of the days mask.
     */
    NormalButton[] dayButtons;
    int intensity = 1;  // 运动强度，默认最低
    int sportType = 0;  // 运动类型
    /**
     * Bit i stands for day i, with Sunday at bit 0.
     */
    int daysMask = 0;  // 执行天数的掩码，一星期内的那几天的掩码
    /**
     * Replaced by the query result in the handler; when it is non-empty, saveGoal reuses its first
     * goal's id.
     */
    List<SportGoal> existingGoals = new ArrayList<>();
    /**
     * Set by the update*Goal methods; it is both displayed and saved, and stays 0 for a sport type
     * with no target case.
     */
    int goalValue = 0;
    // 判断每天按钮是否被选中
    private boolean[] daySelected = new boolean[] {false, false, false, false, false, false, false};
    /**
     * Set only after a save; it lets back and cancel finish without the abandon dialog.
     */
    private boolean canFinish = false;  // 是否可以结束本Activity

    /**
     * Bound to the main looper so the result that loadGoals posts from its worker thread is
     * handled where views and dialogs may be touched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the only message code, sent by loadGoals.
            if (msg.what == 0) {
                existingGoals = (List<SportGoal>)msg.obj;
                // 数据库已存在该目标时弹窗提示，否则直接保存并结束
                if (existingGoals.size() != 0) {
                    showExitDialog();
                } else {
                    saveGoal();
                    canFinish = true;
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_sport_list);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tvTitle.setText(getString(R.string.weeklyGoalRecomTime_recommendedSports));
        tvSetup.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (null != intent) {
            // Precondition: the launcher must supply this bundle with all three keys, since
            // unboxing a missing value with (int) throws a NullPointerException.
            Bundle data = intent.getBundleExtra(PrefKeys.RECOMMEND_BUNDLE);
            intensity = (int) data.get(PrefKeys.RECOMMEND_INTENSITY);
            sportType = (int) data.get(PrefKeys.RECOMMEND_SPORT_TYPE);
            selectedDays = (int[]) data.get(PrefKeys.RECOMMEND_DAYS);
        }
        // Built before restoreSelectedDays, which indexes into it through toggleDay.
        dayButtons = new NormalButton[] {btnSun, btnMon, btnTue, btnWed, btnThu, btnFri, btnSat};
        updateIntensity(intensity);
        // This sets goalValue and the unit text; intensity must already be read from the bundle.
        updateSportType(intensity, sportType);
        restoreSelectedDays();
    }

    @OnClick({R.id.iv_back, R.id.btn_cancel, R.id.btn_confirm, R.id.btn_sun, R.id.btn_thu,
              R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_fri, R.id.btn_sat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // canFinish is cleared before finishing.
                if (canFinish) {
                    canFinish = false;
                    finish();
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.btn_confirm:
                // The outcome arrives asynchronously in the handler, which decides between saving
                // directly and showing the exit dialog.
                loadGoals(sportType);
                break;
            case R.id.btn_cancel:
                if (canFinish) {
                    finish();
                } else {
                    showDeleteDialog();
                }
                break;
            // Each day button toggles its index, 0 for Sunday through 6 for Saturday.
            case R.id.btn_sun:
                toggleDay(0);
                break;
            case R.id.btn_mon:
                toggleDay(1);
                break;
            case R.id.btn_tue:
                toggleDay(2);
                break;
            case R.id.btn_wed:
                toggleDay(3);
                break;
            case R.id.btn_thu:
                toggleDay(4);
                break;
            case R.id.btn_fri:
                toggleDay(5);
                break;
            case R.id.btn_sat:
                toggleDay(6);
                break;
            default:
                break;
        }
    }

    /**
     * 弹出退出确认弹窗
     */
    private void showExitDialog() {
        // Shown only when a goal for this sport type already exists; confirming replaces it with
        // the recommended one.
        exitDialog = new CustomDialog.Builder(this)
            .setTheme(R.style.Dialog)
            .setHeight(R.dimen.common_dialog_height)
            .setWidth(R.dimen.common_dialog_width)
            .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.weeklyGoalFree_weeklyGoalExitTip))
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                        // existingGoals is non-empty here, so the saved goal carries the existing
                        // goal's id.
                        saveGoal();
                        canFinish = true;
                        finish();
                    }
                }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                        // Cancelling keeps the activity open with nothing saved.
                        canFinish = false;
                    }
                }).create();
        exitDialog.show();
    }

    /**
     * 弹出放弃目标确认弹窗
     */
    private void showDeleteDialog() {
        // Confirming here finishes without saving anything.
        deleteDialog = new CustomDialog.Builder(this)
            .setTheme(R.style.Dialog)
            .setHeight(R.dimen.common_dialog_height)
            .setWidth(R.dimen.common_dialog_width)
            .setContentView2(R.layout.commondialog)
            .setText2(R.id.tv_tipMessageMain, getString(R.string.weeklyGoalRecomTime_deleteGoal))
            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                    finish();
                }
            }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            }).create();
        deleteDialog.show();
    }

    /**
     * 根据选择的阶段更新对应视图
     * @param  intensityValue 运动强度的值
     */
    private void updateIntensity(int intensityValue) {
        // Intensity 1 highlights the low icon, 2 the moderate icon and 3 the high icon, each with
        // matching tip and label; any other value leaves the views as they were.
        switch (intensityValue) {
            case 1:
                ivLower.setImageResource(R.drawable.weekly_less_icon_pressed);
                ivModeate.setImageResource(R.drawable.weekly_moderate_icon);
                ivHigh.setImageResource(R.drawable.weekly_many_icon);
                tvTipContent.setText(R.string.weeklyWorkouts_warmSuggestionLower);
                tvTypeOfInstentity.setText(R.string.weeklyWorkouts_lower);
                break;
            case 2:
                ivLower.setImageResource(R.drawable.weekly_less_icon);
                ivModeate.setImageResource(R.drawable.weekly_moderate__pressed);
                ivHigh.setImageResource(R.drawable.weekly_many_icon);
                tvTipContent.setText(R.string.weeklyWorkouts_warmSuggestionModerate);
                tvTypeOfInstentity.setText(R.string.weeklyWorkouts_moderate);
                break;
            case 3:
                ivLower.setImageResource(R.drawable.weekly_less_icon);
                ivModeate.setImageResource(R.drawable.weekly_moderate_icon);
                ivHigh.setImageResource(R.drawable.weekly_high_icon_pressed);
                tvTipContent.setText(R.string.weeklyWorkouts_warmSuggestionHigh);
                tvTypeOfInstentity.setText(R.string.weeklyWorkouts_high);
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前阶段和运动类型，更新视图内容
     * @param  intensityValue 强度值
     * @param  sportTypeValue 运动类型值
     */
    private void updateSportType(int intensityValue, int sportTypeValue) {
        // RUN, RUNINDOOR and TRAILRUN share the running targets; a type with no case leaves the
        // label, unit and goalValue unchanged.
        SportType sportType = SportType.valueOf(sportTypeValue);
        switch (sportType) {
            case RUN:
                updateRunGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_running);
                break;
            case WALK:
                updateWalkGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_walking);
                break;
            case BIKE:
                updateBikeGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_biking);
                break;
            case HIKE:
                updateHikeGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_hiking);
                break;
            case RUNINDOOR:
                updateRunGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_runIndoor);
                break;
            case TRAILRUN:
                updateRunGoal(intensityValue);
                tvSportType.setText(R.string.commonSport_trailRun);
                break;
            default:
                break;
        }
    }

    /**
     * 更新跑步目标，距离
     * @param  intensityValue 强度值
     */
    private void updateRunGoal(int intensityValue) {
        // Running targets are in kilometres and grow with intensity; an unknown intensity keeps
        // the previous goalValue.
        tvUnit.setText(getString(R.string.commonUnit_km));
        switch (intensityValue) {
            case 1:
                goalValue = 8;
                break;
            case 2:
                goalValue = 12;
                break;
            case 3:
                goalValue = 16;
                break;
            default:
                break;
        }
        tvValue.setText(String.valueOf(goalValue));
    }

    /**
     * 单车目标,距离
     * @param  intensityValue 强度值
     */
    private void updateBikeGoal(int intensityValue) {
        // Biking uses larger kilometre targets than running for the same intensity.
        tvUnit.setText(getString(R.string.commonUnit_km));
        switch (intensityValue) {
            case 1:
                goalValue = 20;
                break;
            case 2:
                goalValue = 30;
                break;
            case 3:
                goalValue = 40;
                break;
            default:
                break;
        }
        tvValue.setText(String.valueOf(goalValue));
    }

    /**
     * 步行目标，步数
     * @param  intensityValue 强度值
     */
    private void updateWalkGoal(int intensityValue) {
        // Walking targets are step counts.
        tvUnit.setText(getString(R.string.commonUnit_step));
        switch (intensityValue) {
            case 1:
                goalValue = 7000;
                break;
            case 2:
                goalValue = 10000;
                break;
            case 3:
                goalValue = 14000;
                break;
            default:
                break;
        }
        tvValue.setText(String.valueOf(goalValue));
    }

    /**
     * 徒步目标，步数
     * @param  intensityValue 强度值
     */
    private void updateHikeGoal(int intensityValue) {
        // Hiking targets are step counts, lower than walking at the same intensity.
        tvUnit.setText(getString(R.string.commonUnit_step));
        switch (intensityValue) {
            case 1:
                goalValue = 5000;
                break;
            case 2:
                goalValue = 7000;
                break;
            case 3:
                goalValue = 10000;
                break;
            default:
                break;
        }
        tvValue.setText(String.valueOf(goalValue));
    }

    /**
     * 根据传入的天数，选中对应的星期按钮
     */
    private void restoreSelectedDays() {
        // A day listed twice is toggled twice and ends unselected, and an index outside 0 to 6
        // throws ArrayIndexOutOfBoundsException.
        int selectedLength = selectedDays.length;
        if (selectedLength > 0) {
            for (int i = 0; i < selectedLength; i++) {
                toggleDay(selectedDays[i]);
            }
        }
    }

    /**
     * 星期选择触发事件，实现选中与不选中之间的切换
     * @param  day 星期索引，0为周日
     */
    private void toggleDay(int day) {
        // daySelected is the state that computeDaysMask reads; the background only mirrors it.
        if (daySelected[day]) {
            dayButtons[day].setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            daySelected[day] = false;
        } else {
            dayButtons[day].setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            daySelected[day] = true;
        }
    }

    /**
     * 根据选中的星期返回执行日期掩码
     *
     * @return daysMask;
     */
    private int computeDaysMask() {
        // Each selected day adds 2 to the power of its index; Monday, Wednesday and Friday give 2
        // + 8 + 32 = 42.
        for (int i = 0; i < 7; i++) {
            if (daySelected[i]) {
                // Math.pow returns a double, which the compound assignment converts back to int;
                // it is exact for these powers, up to 64.
                daysMask += Math.pow(2, i);
            }
        }
        daysMask = new BigDecimal(daysMask).setScale(0, BigDecimal.ROUND_DOWN).intValue();
        return daysMask;
    }

    /**
     * 保存一周计划到数据库
     */
    private void saveGoal() {
        SportGoal newGoal = new SportGoal();
        HitFitApplication.getInstance().getSession();
        String uuid = DatabaseManager.getInstance().getCurrentUserId();
        // Creation and update time get the same current-date number.
        long calender = Long.valueOf(DateUtils.formatToNumber(DateUtils.getCurrentDate()));
        int daysMask = computeDaysMask();
        // Reusing the id makes setGoal target the existing goal for this sport type instead of a
        // new one.
        if (existingGoals.size() != 0) {
            newGoal.setGoalId(existingGoals.get(0).getGoalId());
        }
        newGoal.setUserId(uuid);
        newGoal.setGoalType(2);
        newGoal.setSportType(sportType);
        // The unit code depends only on the sport type, not on intensity.
        newGoal.setUnit(getUnit(sportType));
        newGoal.setValue(goalValue);
        newGoal.setDayOfWeek(daysMask);
        newGoal.setCreateTime(calender);
        newGoal.setUpdateTime(calender);
        DatabaseManager.getInstance().setGoal(newGoal);
    }

    /**
     * 从数据库中查找该运动类型的周目标
     *
     * @param  type 运动类型
     */
    private void loadGoals(final int type) {
        // The database query runs off the main thread, and each confirm tap starts a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query receives the sport type and the current time in milliseconds.
                List<SportGoal> goals = DatabaseManager.getInstance().findGoalsByType(type, System.currentTimeMillis());
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = goals;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 根据计划的运动类型，获取对应的单位值
     * @param  sportType 运动类型
     * @return 单位值
     */
    private int getUnit(int sportType) {
        // Distance sports map to unit code 1 and step sports to 3; any other type falls back to 1.
        SportType sportTypeValue = SportType.valueOf(sportType);
        switch (sportTypeValue) {
            case RUN:
            case BIKE:
            case RUNINDOOR:
            case TRAILRUN:
                return 1;
            case WALK:
            case HIKE:
                return 3;
            default:
                return 1;
        }
    }
}
