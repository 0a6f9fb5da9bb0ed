/*
 * Lets the user pick a birth date on three wheel pickers (year from 1900 to the current year,
 * month, day). On confirm it stores the date on the logged-in account and on the local user
 * profile, then notifies the listener. The year, month and day strings are the shared state: the
 * picker listeners rewrite them, syncPickers seeds them from the given Date or from defaults, and
 * onClick builds the result from them. The pickers exist only after onCreate, and the initialized
 * flag tells setDate whether it can move them now or must leave that to onCreate.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.dialog2.ProfileField;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserInfoListener;
import com.dorlebex.hitfitpro.login.LoginAccountManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择生日的弹窗
 */
public class BirthdayDialog extends Dialog implements View.OnClickListener {
    private Context context;

    NumberPickerView yearPicker;   //年数字选择器
    NumberPickerView dayPicker;     //日期数字选择器
    NumberPickerView monthPicker;    //月份数字选择器
    /**
     * These defaults stand for 1990-01-01. Values set through the pickers are zero-padded to two
     * digits.
     */
    private String year = "1990";
    private String month = "01";
    private String day = "01";
    private String birth;
    private Date date;
    /**
     * Set true only at the end of onCreate, after the pickers are bound and ranged.
     */
    boolean initialized = false;

    private UserInfoListener callback;

    public BirthdayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public BirthdayDialog(Context context,int themeResId, UserInfoListener callback){
        this(context,themeResId);
        this.callback=callback;
    }

    /**
     * date初始化时比datePicker执行早，所以需要在onCreate时再set一次
     */
    public void setDate(Date date) {
        // Null is allowed. syncPickers then keeps the year, month and day strings already held
        // instead of reading a date.
        this.date = date;
        if (initialized) {
            syncPickers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_birthday, null);
        setContentView(view);
        // setupPickers must run before syncPickers, so the display ranges exist before any value
        // is set.
        setupPickers(view);
        syncPickers();
        initialized = true;
    }

    private void setupPickers(View view) {
        //点击外部时关闭弹窗
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtils.getInstance().dpToPx(313, context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(243, context);
        // The edited attributes are written back so the size and gravity take effect.
        window.setAttributes(layoutParams);
        yearPicker = (NumberPickerView) view.findViewById(R.id.picker_year);
        dayPicker = (NumberPickerView) view.findViewById(R.id.picker_day);
        monthPicker = (NumberPickerView) view.findViewById(R.id.picker_month);

        //计算年的数据
        int interval = DateUtils.getCurrentYear() - 1900 + 1;// 从1900年到今年的年数
        List years = new ArrayList();
        String[] yearList = new String[interval];
        // Index i shows year 1900 + i. The listener and syncPickers convert with 1900 + index and
        // year - 1900, so 1990 is index 90.
        for (int i = 0; i < interval; i++) {
            years.add(i, String.valueOf(i + 1900));  // 将1900年至今的年份存入集合中。
        }

        yearList = (String[]) years.toArray(yearList);
        yearPicker.setDisplayedValues(yearList);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearList.length - 1);

        //月份的数据
        String[] months = context.getResources().getStringArray(R.array.yuefen);
        monthPicker.setDisplayedValues(months);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);


        //计算日的数据
        List days = new ArrayList();
        // Builds "01".."31", so day index n means day n + 1. setMaxValue later hides the tail: a
        // max of 29 leaves 30 days.
        for (int i = 1; i < 32; i++) {
            if (i <= 9) {
                days.add(String.valueOf("0" + i));
            } else {
                days.add(String.valueOf(i));
            }
        }

        String[] dayList = new String[days.size()];
        dayList = (String[]) days.toArray(dayList);
        dayPicker.setDisplayedValues(dayList);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(dayList.length - 1);


        // A year change snaps the day back to index 0 ("01") before it recomputes the range, so a
        // day such as 31 never outlives a shorter month. The max index is 28 for a leap February
        // (29 days) and 27 otherwise, 30 for 31-day months, and 29 for the rest. For example, 2000
        // is divisible by 400 and leap, while 1900 is divisible by 100 but not 400 and is not.
        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                year = String.valueOf(String.valueOf(1900 + newVal));
                dayPicker.setValue(0);
                day = String.valueOf("01");
                int time = Integer.parseInt(year);

                //判断月份
                if (Integer.parseInt(month) == 2) {
                    if (time % 4 == 0 && time % 100 != 0 || time % 400 == 0) {
                        dayPicker.setMaxValue(28);
                    } else {
                        dayPicker.setMaxValue(27);
                    }
                } else if (Integer.parseInt(month) == 1 || Integer.parseInt(month) == 3 || Integer.parseInt(month) == 5
                        || Integer.parseInt(month) == 7 || Integer.parseInt(month) == 8 || Integer.parseInt(month) == 10
                        || Integer.parseInt(month) == 12) {
                    dayPicker.setMaxValue(30);
                } else {
                    dayPicker.setMaxValue(29);
                }
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal <= 8) {
                    // Index to two-digit month: 0 becomes "01", 8 becomes "09", 9 becomes "10".
                    // The day then resets and the range is recomputed the same way as for a year
                    // change.
                    month = String.valueOf("0" + (newVal + 1));
                } else {
                    month = String.valueOf(newVal + 1);
                }

                dayPicker.setValue(0);
                day = String.valueOf("01");

                int time = Integer.parseInt(year);
                //判断月份
                if (Integer.parseInt(month) == 2) {
                    if (time % 4 == 0 && time % 100 != 0 || time % 400 == 0) {
                        dayPicker.setMaxValue(28);
                    } else {
                        dayPicker.setMaxValue(27);
                    }
                } else if (Integer.parseInt(month) == 1 || Integer.parseInt(month) == 3 || Integer.parseInt(month) == 5
                        || Integer.parseInt(month) == 7 || Integer.parseInt(month) == 8 || Integer.parseInt(month) == 10
                        || Integer.parseInt(month) == 12) {
                    dayPicker.setMaxValue(30);
                } else {
                    dayPicker.setMaxValue(29);
                }
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal <= 8) {
                    // Same index to two-digit mapping for days: 0 becomes "01", 30 becomes "31".
                    day = String.valueOf("0" + (newVal + 1));
                } else {
                    day = String.valueOf(newVal + 1);
                }
            }
        });

        Button btnSure = (Button) view.findViewById(R.id.btn_confirm);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.iv_cancel);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void syncPickers() {
        if(date==null){
            // With no date, this field is filled with the current time, but the year, month and
            // day strings are not read from it and keep their held values.
            date = new Date();
        }else{

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            year = "" + cal.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the + 1. These strings are not zero-padded, so
            // March gives "3".
            month = "" + (cal.get(Calendar.MONTH) + 1);
            day = "" + cal.get(Calendar.DAY_OF_MONTH);
        }

        // When the session holds no birthday, the pickers show 1990-01-01 whatever date was given.
        if(CommonUtils.isBlank(HitFitApplication.getInstance().getSession().getBirth())){
            yearPicker.setValue(90);//未设置生日时默认1990年
            year = "1990";
        }else {
            yearPicker.setValue(Integer.parseInt(year) - 1900);
        }
        if(CommonUtils.isBlank(HitFitApplication.getInstance().getSession().getBirth())){
            monthPicker.setValue(0);
            month = "01";
        }else {
            monthPicker.setValue(Integer.parseInt(month) - 1);
        }
        // The day range is narrowed after year and month are set and before the day index, so the
        // day is placed within the right month length.
        updateDayMax();
        if(CommonUtils.isBlank(HitFitApplication.getInstance().getSession().getBirth())){
            dayPicker.setValue(0);
            day = "01";
        }else {
            dayPicker.setValue(Integer.parseInt(day) -1);
        }
    }

    private void updateDayMax() {
        int time = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        if (m == 2) {
            // For example, 1996 is divisible by 4 but not by 100, so the max index is 28, giving
            // 29 days.
            dayPicker.setMaxValue((time % 4 == 0 && time % 100 != 0 || time % 400 == 0) ? 28 : 27);
        } else if (m == 4 || m == 6 || m == 9 || m == 11) {
            dayPicker.setMaxValue(29);
        } else {
            dayPicker.setMaxValue(30);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // birth is rebuilt only when all three parts are non-blank; otherwise it keeps its
                // earlier value.
                if (!CommonUtils.isBlank(year) && !CommonUtils.isBlank(month) && !CommonUtils.isBlank(day)) {
                    birth = String.valueOf(year + "-" + month + "-" + day);
                    Log.d("appdebug123", "onClick: dialog  " + birth);
                }
                // Calendar.getInstance starts at the current moment and only the date fields
                // change, so the time of day stays at now. Picking today stays within the
                // one-second margin and passes. A later day shows a toast and returns, leaving the
                // dialog open and nothing saved.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, Integer.parseInt(year));
                cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                if(cal.getTimeInMillis() > System.currentTimeMillis()+1000){
                    Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.userInfo_cantFutureDay), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The birthday is saved in two places: as a string on the account and as a Date on
                // the database profile. When no profile is stored, a default one is created first.
                LoginAccountManager am = LoginAccountManager.getInstance();
                am.getAccount().setBirth(birth);
                am.saveAccount();

                UserProfile profile = DatabaseManager.getInstance().getCurrentUser();
                if(profile == null){
                    profile = LoginAccountManager.createDefaultProfile();
                }
                profile.setBirthday(cal.getTime());
                DatabaseManager.getInstance().saveUser(profile);

                Log.d("appdebug0322account", "birth dialog\t" + profile.toString());
                // The listener gets the Date built above, not the birth string.
                callback.refreshUserInfo(ProfileField.BIRTHDAY, cal.getTime());
                dismiss();
                break;
            case R.id.iv_cancel:
                // Cancel dismisses without saving or notifying the listener.
                dismiss();
                break;
        }
    }

}
