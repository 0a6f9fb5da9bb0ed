/*
 * Shows and edits the menstruation settings screen, where three rows (menstrual length, period
 * length and last menstruation date) each open a picker whose choice is stored in PrefsStore under
 * its own key. After a setting changes, refreshDisplay redraws the rows and saveStatus copies the
 * three settings into the MenstruationStatus object stored as "MENSTRUAL3", but only when all
 * three are set. On creation MenstruationManager recomputes the cycle phase from that object, and
 * refreshStatusView shows the phase page and the red marks. The reminder switch only writes the
 * "MENSTRUAL_REMINDER" flag that MenstruationManager reads before posting events.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.BirthdayPickerDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.TimeSelectListener;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstruationStatus;

import java.util.Calendar;

public class MenstruationActivity extends BaseActivity implements TimeSelectListener {

    /**
     * Filled in by MenstruationActivity_ViewBinding during ButterKnife.bind in onCreate, so none
     * of these views can be used before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.swbtn)
    SwitchButton swbtn;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.menstrual_length_value)
    NormalTextView menstrualLengthValue;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.menstrual_layout)
    RelativeLayout menstrualLayout;
    @BindView(R.id.left_icon2)
    ImageView leftIcon2;
    @BindView(R.id.period_length_value)
    NormalTextView periodLengthValue;
    @BindView(R.id.right_icon2)
    ImageView rightIcon2;
    @BindView(R.id.period_layout)
    RelativeLayout periodLayout;
    @BindView(R.id.left_icon3)
    ImageView leftIcon3;
    @BindView(R.id.last_menstruation_value)
    NormalTextView lastMenstruationValue;
    @BindView(R.id.right_icon3)
    ImageView rightIcon3;
    @BindView(R.id.last_layout)
    RelativeLayout lastLayout;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_text1)
    NormalTextView tvText1;
    @BindView(R.id.tv_text2)
    NormalTextView tvText2;
    @BindView(R.id.btn_setUp)
    NormalButton btnSetUp;
    @BindView(R.id.start_layout)
    RelativeLayout startLayout;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.menstrual_text)
    NormalTextView menstrualText;
    @BindView(R.id.menstrual_red)
    TextView menstrualRed;
    @BindView(R.id.period_text)
    NormalTextView periodText;
    @BindView(R.id.period_red)
    TextView periodRed;
    @BindView(R.id.last_text)
    NormalTextView lastText;
    @BindView(R.id.last_red)
    TextView lastRed;
    
    /**
     * Phase object shared by refreshStatusView, refreshRedMarks and onDestroy; null when nothing
     * was ever saved under "MENSTRUAL3", which is why callers check it before refreshRedMarks
     * runs; saveStatus also replaces it with a fresh read each time.
     */
    MenstruationStatus status;

    /**
     * Each dialog is created on first open and then reused.
     */
    MenstruationPickerDialog menstrualDialog;
    MenstruationPickerDialog2 periodDialog;
    BirthdayPickerDialog lastDateDialog;
    /**
     * Date to preselect in lastDateDialog, with a 1-based month; today by default, replaced in
     * refreshDisplay by the stored last date when one exists.
     */
    int year;
    int month;
    int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruation);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvSetup.setVisibility(View.GONE);

        tvTitle.setText(R.string.menstruation_menstruation);

        // init last menstruated day
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the month that refreshDisplay
        // parses out of "MENSTRUAL_LAST".
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // display setting values
        refreshDisplay();
        boolean isOn = PrefsStore.getBoolean(this, "MENSTRUAL_REMINDER", false);
        swbtn.setChecked(isOn);
        swbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton swBtn, boolean isChecked) {
                PrefsStore.saveBoolean(MenstruationActivity.this, "MENSTRUAL_REMINDER", isChecked);
            }
        });

        // init start/display pages
        status = MenstruationManager.getInstance().loadStatus();
        refreshStatusView();
    }

    // refresh setting page
    private void refreshDisplay() {
        // The stored value is the picker index, and the int addition happens before string
        // concatenation, so index 4 displays "5" followed by the day unit; zero counts as unset
        // and hides the value.
        int menstrualLength = PrefsStore.getInt(this, "MENSTRUAL_LENGTH", 0);
        if (menstrualLength != 0) {
            menstrualLengthValue.setText(menstrualLength + 1 + " " + getString(R.string.commonUnit_day));
            menstrualLengthValue.setVisibility(View.VISIBLE);
        } else {
            menstrualLengthValue.setVisibility(View.GONE);
        }
        int periodLength = PrefsStore.getInt(this, "PERIOD_LENGTH", 0);
        if (periodLength != 0) {
            periodLengthValue.setText(periodLength + 1 + " " + getString(R.string.commonUnit_day));
            periodLengthValue.setVisibility(View.VISIBLE);
        } else {
            periodLengthValue.setVisibility(View.GONE);
        }
        // Expected as year, month and day joined by "-", the form onDateCallBack writes; the parts
        // feed the date fields so the date dialog opens on it, while a string without "-" leaves
        // them unchanged but is still displayed.
        String lastMenstruation = PrefsStore.getString(this, "MENSTRUAL_LAST", "");
        if (!CommonUtils.isBlank(lastMenstruation) && lastMenstruation.contains("-")) {
            String[] arr = lastMenstruation.split("-");
            year = Integer.parseInt(arr[0]);
            month = Integer.parseInt(arr[1]);
            day = Integer.parseInt(arr[2]);
        }
        lastMenstruationValue.setText(lastMenstruation);

        // Pushes the refreshed settings into "MENSTRUAL3" so the stored status follows every
        // dialog change.
        saveStatus();
    }

    /**
     * One handler serves the five views wired in the binding class; each settings row opens its
     * dialog and then hides the red marks in memory, which onDestroy later persists.
     */
    @OnClick({R.id.iv_back, R.id.menstrual_layout, R.id.period_layout, R.id.last_layout, R.id.btn_setUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.menstrual_layout:   // 时长
                showMenstrualDialog();
                if (status != null) {
                    status.setRed(false);
                    refreshRedMarks();
                }
                break;
            case R.id.period_layout:      // 周期
                showPeriodDialog();
                if (status != null) {
                    status.setRed(false);
                    refreshRedMarks();
                }
                break;
            case R.id.last_layout:        // 最后一次经期
                showLastDateDialog();
                if (status != null) {
                    status.setRed(false);
                    refreshRedMarks();
                }
                break;
            // Swaps the phase page for the settings rows; nothing is stored here.
            case R.id.btn_setUp:           // set up
                startLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showMenstrualDialog() {
        if (menstrualDialog == null) {
            menstrualDialog = new MenstruationPickerDialog(this, R.style.Dialog, new DaysSelectedListener() {
                @Override
                public void onDaysSelected(int len) {
                    // The passed index is ignored: refreshDisplay rereads "MENSTRUAL_LENGTH",
                    // which the dialog saved before calling back.
                    refreshDisplay();
                }
            });
        }
        menstrualDialog.show();
    }

    private void showPeriodDialog() {
        if (periodDialog == null) {
            periodDialog = new MenstruationPickerDialog2(this, R.style.Dialog, new DaysSelectedListener() {
                @Override
                public void onDaysSelected(int len) {
                    refreshDisplay();
                }
            });
        }
        periodDialog.show();
    }

    private void showLastDateDialog() {
        if (lastDateDialog == null) {
            // Built only on first open, so it receives the date fields as they stand at that
            // moment, not their later values.
            lastDateDialog = new BirthdayPickerDialog(this, R.style.Dialog, this, year, month, day);
        }
        lastDateDialog.show();
    }

    /*
     * date call back from BirthdayPickerDialog
     * */
    @Override
    public void onDateCallBack(int year, int month, int day) {
        // Writes the same "-"-joined form that refreshDisplay splits back into year, month and
        // day; refreshDisplay then shows it and updates "MENSTRUAL3".
        PrefsStore.saveString(this, "MENSTRUAL_LAST", DateUtils.formatTwoDigits(year) + "-" + DateUtils.formatTwoDigits(month) + "-" + DateUtils.formatTwoDigits(day));
        refreshDisplay();
    }

    /**
     * Required by TimeSelectListener; no time of day is picked on this screen.
     */
    @Override
    public void onMinCallBack(int hourOfDay, int minute) {}

    void saveStatus() {
        // Starts from the stored object so the phase type and red flag written by
        // MenstruationManager are kept; a new object is used when none exists.
        status = (MenstruationStatus) PrefsStore.getObject(this, "MENSTRUAL3");
        if (status == null) {
            status = new MenstruationStatus();
        }
        // A stored zero means the length is not set; both lengths get plus one only when saved.
        int len = PrefsStore.getInt(this, "MENSTRUAL_LENGTH", 0);
        int prd = PrefsStore.getInt(this, "PERIOD_LENGTH", 0);
        String last = PrefsStore.getString(this, "MENSTRUAL_LAST", "");
        // With any setting missing nothing is saved, but the status field still holds the object
        // just read, possibly a fresh empty one.
        if (len == 0 || prd == 0 || CommonUtils.isBlank(last)) { // not setup
            return;
        }
        // Picker indices become day counts here, so a stored 27 gives a period length of 28.
        status.setMenstrualLength(len + 1);
        status.setPeriodLength(prd + 1);
        status.setLastDate(last);
        PrefsStore.saveObject(this, "MENSTRUAL3", status);
    }

    private void refreshStatusView() {
        if (status != null) {
            // Types 1 to 3 come from MenstruationManager; any other type leaves both layouts as
            // the layout file set them.
            switch (status.getType()) {
                case 1:     // menstrual period
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.menstrual_img);
                    tvText1.setText(getString(R.string.menstruation_menstrualPeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
                case 2:     // ovulation period
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.ovulation_img);
                    tvText1.setText(getString(R.string.menstruation_ovulationPeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
                case 3:     // safe period
                    startLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    ivIcon.setImageResource(R.drawable.safe_img);
                    tvText1.setText(getString(R.string.menstruation_safePeriodTip));
                    tvText2.setText(getString(R.string.menstruation_MenstrualStatusTip));
                    break;
            }
            refreshRedMarks();
        }
    }

    private void refreshRedMarks() {
        // A single flag drives all three marks together.
        if (status.isRed()) {
            menstrualRed.setVisibility(View.VISIBLE);
            lastRed.setVisibility(View.VISIBLE);
            periodRed.setVisibility(View.VISIBLE);
        } else {
            menstrualRed.setVisibility(View.GONE);
            lastRed.setVisibility(View.GONE);
            periodRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the red flag and saves through the application context, since this activity is
        // ending.
        if (status != null) {
            status.setRed(false);
            PrefsStore.saveObject(HitFitApplication.getInstance(), "MENSTRUAL3", status);
        }
    }
}
