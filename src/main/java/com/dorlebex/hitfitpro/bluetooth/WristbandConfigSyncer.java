/*
 * Pushes app-side settings to the wristband through WristbandApplication's manager: weather, body
 * data, language, step goal, alarms, reminder windows, feature switches and notification switches.
 * Each override reads its inputs from PrefsStore preferences or DatabaseManager, fills arguments
 * or a bean, and subscribes to one manager request. The callbacks only log, except in sendRaw,
 * where a failure is ignored. Most subscriptions observe on the Android main thread; setCameraMode
 * and sendPingTo do not. sendUserInfo collects the device-config beans: queryFlag and disableFlag
 * fetch the manager's e() config and pass it in, and sendUserInfo calls syncNotificationConfig
 * before sending the function switches.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.model.CurrentWeather;
import com.dorlebex.hitfitpro.weather.model.WeatherForecastEntity;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.WristbandAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Each override either forwards values directly or works on a bean. The reminder, wrist-lighting,
 * function and notification beans are obtained from the manager's e() object, changed through
 * their setters, and then passed back to a().
 */
public class WristbandConfigSyncer extends BluetoothDataHandler {
    /**
     * Runs the parent's handling first, then passes the flag straight to the manager's a(boolean)
     * request. There is no observeOn here, so the log callbacks run on whichever thread the
     * request signals on.
     */
    @Override
    public void setCameraMode(boolean isEnable) {
        super.setCameraMode(isEnable);
        Log.d("photo_switch","m1\t"+isEnable);
        WristbandApplication.getWristbandManager().a(isEnable)
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setCameraStatus");
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        Log.e("sample", "", (Throwable) throwable);
                        Log.d("dorlebexM1", "run: fail setCameraStatus");
                    }
                });
    }

    /**
     * Besides the parent ping, sends today's weather. Every forecast entry whose date equals
     * DateUtils.getTodayDate() overwrites max and min, so with duplicates the last one wins. With
     * a null, empty or stale list both stay 0. The current weather is sent only when it exists and
     * its own date is today; otherwise nothing is sent, even if the forecast matched.
     */
    @Override
    public void sendPingTo(String tag) {
        super.sendPingTo(tag);
        // sync today's weather to the wristband

        CurrentWeather todayWeather = (CurrentWeather) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.CURRENT_WEATHER);
        // Both objects come from PrefsStore under their keys. The unchecked cast assumes the
        // forecast was stored as a List of WeatherForecastEntity.
        List<WeatherForecastEntity> list = (List<WeatherForecastEntity>) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_FORECAST);
        int maxTemp=0;
        int minTemp=0;
        if(list!=null){
            if(list.size()>0){
                for(int i=0;i<list.size();i++){
                    WeatherForecastEntity dailyForecast=list.get(i);
                    if(DateUtils.getTodayDate().equals(dailyForecast.getDate())){
                        maxTemp=dailyForecast.getMaxTemp();
                        minTemp=dailyForecast.getMinTemp();
                    }
                }
            }
        }

        if(todayWeather!=null){
            if(DateUtils.getTodayDate().equals(todayWeather.getDate())){
                // Arguments go in the order current temperature, min, max, mapped weather code,
                // city. The code is looked up in WeatherCodeMap's M1 table and cast to Integer, so
                // that table must hold Integer values.
                WristbandApplication.getWristbandManager().a(todayWeather.getNowTemp(),
                        minTemp,
                        maxTemp, (Integer) WeatherCodeMap.getInstance().weatherCodeM1Map().get(todayWeather.getWeatherCode()),
                        todayWeather.getCity()
                        ).subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setWeather");
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        Log.e("dorlebexM1", "", (Throwable) throwable);
                        Log.d("dorlebexM1", "run: fail setWeather");
                    }
                });
            }
        }
    }

    /**
     * Reads the current user from the database; with no user, nothing is sent. Gender, the age
     * that DateUtils.getAge derives from the stored birthday, height and weight go in that order
     * to the manager's a request.
     */
    @Override
    public void setUserInfo(String tag) {
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if (user != null) {
            WristbandApplication.getWristbandManager().a(user.getGender(),
                    DateUtils.getAge(user.getBirthday()),
                    user.getHeight(), user.getWeight())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("dorlebexM1", "run: success setPersonalInfo");
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            Log.e("sample", "", (Throwable) throwable);
                            Log.d("dorlebexM1", "run: fail setPersonalInfo");
                        }
                    });
        }
    }

    /**
     * Issues the manager's no-argument g() request. It reads no state and only logs the outcome on
     * the main thread.
     */
    @Override
    public void findDevice() {
        WristbandApplication.getWristbandManager().g()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success findwristband");
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        Log.e("sample", "", (Throwable) throwable);
                        Log.d("dorlebexM1", "run: fail findwristband");
                    }
                });
    }

    /**
     * After the parent refresh, sends a single byte chosen from the default locale's language
     * code.
     */
    @Override
    public void refreshState() {
        super.refreshState();

        String language = Locale.getDefault().getLanguage();
        // map the system language to the wristband language code

        int languageCode=0x0;
        if (language.toUpperCase().contains("EN")) {
            languageCode=0x3;
        }
        if (language.toUpperCase().contains("ZH")) {
            languageCode=0x1;
        }
        if (language.toUpperCase().contains("DE")) {
            languageCode=0x4;
        }

        if (language.toUpperCase().contains("ES")) {
            languageCode=0x6;
        }

        if (language.toUpperCase().contains("PL")) {
            languageCode=0x19;
        }
        if (language.toUpperCase().contains("FR")) {
            languageCode=0x8;
        }
        // The callbacks reuse findDevice's log texts, so in the log this request's outcome looks
        // the same as one from findDevice.
        WristbandApplication.getWristbandManager()
                .a((byte)languageCode).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "run: success findwristband");
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                Log.e("sample", "", (Throwable) throwable);
                Log.d("dorlebexM1", "run: fail findwristband");
            }
        });
    }

    /**
     * Sends the default step goal with a distance and calorie target derived from it. When there
     * is no default goal, nothing is sent.
     */
    @Override
    public void runSelfTest() {
        // sync the daily exercise goal
        SportGoal sportGoal = DatabaseManager.getInstance().findDefaultGoal();
        if (sportGoal != null) {
            UserProfile user = DatabaseManager.getInstance().getCurrentUser();

            int cm;
            int kg;
            boolean sex;

            // Without a current user the derivation falls back to 170 for height, 70 for weight
            // and true for gender, so a goal is still sent.
            if (user == null) {
                cm=170;
                kg=70;
                sex=true;
            }else {
                cm=(int)user.getHeight();
                kg=(int)user.getWeight();
                sex=user.getGender();
            }
            // The distance comes from the daily steps and a stride ratio built from height and
            // gender via WristbandDataSync. It is truncated to int before calories are estimated
            // from it and the weight, and the calorie result is truncated again. If calcDistance
            // returned 5.8, km would be 5 and the estimate would use 5.0.
            int km= (int) WristbandDataSync.calcDistance(sportGoal.getDayStep(), WristbandDataSync.calcStrideRatio(cm, sex));
            int totalCalories= (int) WristbandDataSync.estimateCalories((float) km, (float) kg);
            Log.d("v", "setExerciseTarget: "+km+"  "+  totalCalories);
            // The step count is sent as stored, the truncated distance times 100000 and the
            // calories times 1000. With km = 5 that is 500000. The int products exceed the int
            // range only beyond about 21474 for km or 2147483 for calories.
            WristbandApplication.getWristbandManager().a(sportGoal.getDayStep(),
                    km*1000*100,
                    totalCalories*1000)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("dorlebexM1", "run: success setExerciseTarget");
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            Log.e("sample", "", (Throwable) throwable);
                            Log.d("dorlebexM1", "run: fail setExerciseTarget");
                        }
                    });
        }
    }

    /**
     * After the parent, forwards a message only when at least three arguments are given. args[0]
     * must be a Byte or the cast throws ClassCastException. args[1] and args[2] go through
     * String.valueOf, so a null becomes the text "null". Arguments beyond the third are ignored.
     */
    @Override
    public void sendRaw(int inComingType, Object... args) {
        super.sendRaw(inComingType, args);

        if (args.length > 2) {
            com.garmetor.wristband2.bean.MessageBean messageBean = new com.garmetor.wristband2.bean.MessageBean();
            messageBean.a(((Byte) args[0]).byteValue());
            messageBean.b(String.valueOf(args[1]));
            messageBean.a(String.valueOf(args[2]));

            Log.i("dorlebexM1", "message push " + args[0] +" " + args[1]);
            // The push is attempted only when the manager's d() returns true; otherwise the bean
            // is built and logged but not sent. The failure callback is empty, so errors leave no
            // log here.
            if (WristbandApplication.getWristbandManager().d()) {
                WristbandApplication.getWristbandManager().
                        a(messageBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.i("dorlebexM1", "run: success message push");
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                    }
                });
            }
        }
    }

    /**
     * Passes the argument only to the parent. Rebuilds the whole list from the enabled alarms in
     * the database and sends it in one request, so an empty list is sent when no alarm is enabled.
     */
    @Override
    public void syncAlarms(Object o) {

        super.syncAlarms(o);
        List<WristbandAlarm> list = buildAlarmList();
        WristbandApplication.getWristbandManager().a(list).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "run: success setAlarmList");
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                Log.e("sample", "", (Throwable) throwable);
                Log.d("dorlebexM1", "run: fail setAlarmList");
            }
        });
    }

    /**
     * Converts each enabled Alarm2 into a WristbandAlarm whose id is its position in the query
     * result, starting at 0.
     */
    private List<WristbandAlarm> buildAlarmList() {
        // getEnabledAlarms() must return a non-null list; the size check only skips the loop when
        // the list is empty.
        List<Alarm2> list = DatabaseManager.getInstance().getEnabledAlarms();

        List<WristbandAlarm> alarmlist = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Alarm2 alarm = list.get(i);
                // getRepeat() is expected to be a string of 0 and 1 characters. Anything else, or
                // an empty string, makes Byte.parseByte throw NumberFormatException out of
                // syncAlarms.
                char[] data = alarm.getRepeat().toCharArray();
                // keep the first flag, reverse the order of the remaining ones
                StringBuilder b = new StringBuilder();
                // Index 0 is kept, and each later index j takes data[length - j], so "abcdefg"
                // becomes "agfedcb" and "1100000" becomes "1000001".
                for (int j = 0; j < data.length; j++) {
                    if (j != 0) {
                        b.append(String.valueOf(data[data.length - j]));
                    } else {
                        b.append(data[0]);
                    }
                }

                // The string is parsed as base 2 into a byte, so its value must fit 0 to 127.
                // "1000001" gives 65, while eight digits starting with 1 are out of range and
                // throw.
                byte pro = Byte.parseByte(b.toString(), 2);

                Log.d("dorlebex1", "syncAlarmSetting: " + b.toString() + "  " + pro);


                // The reminder time is read as seconds and split into hour and minute, dropping
                // leftover seconds: 27000 gives 7 and 30. Nothing wraps the hour, so 86400 or more
                // yields 24 or higher.
                int hour = (int) (Long.valueOf(alarm.getReminderTime()) / 3600L);
                int minute = (int) (Long.valueOf(alarm.getReminderTime()) % 3600L / 60);

                alarmlist.add(buildAlarm(i, alarm, pro, hour, minute));
            }
        }

        return alarmlist;
    }

    /**
     * Every alarm gets the same localized alarm-clock label from resources. Only the id, time,
     * date fields, status flag and repeat byte differ between alarms.
     */
    private WristbandAlarm buildAlarm(int id, Alarm2 data, byte repeat, int hour, int minute) {
        String alarmCenter = HitFitApplication.getInstance().getResources().getString(R.string.alarmCenter_alarmClock);
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.a(id);
        alarm.a(alarmCenter);

        alarm.e(hour);
        alarm.f(minute);

        Calendar calendar = Calendar.getInstance();
        // The year, month and day come from the alarm's last update time in the default time zone.
        // Calendar months are 0-based, which the alarm encoding expects with a calendar year.
        calendar.setTimeInMillis(data.getUpdateTime());
        alarm.b(calendar.get(Calendar.YEAR));
        alarm.c(calendar.get(Calendar.MONTH));
        alarm.d(calendar.get(Calendar.DAY_OF_MONTH));
        alarm.a(data.isStatus());
        alarm.g(repeat);

        return alarm;
    }

    /**
     * Builds the drink-water reminder from three preferences on the bean from the manager's
     * e().f() and sends it. Start and end default to 0, and the stored end is incremented by one
     * before conversion.
     */
    @Override
    public void openConnection() {
        boolean isrest = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_OPEN, false);
        int rendtime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_START, 00);
        int rendmindurant = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_END, 00) + 1;
        com.garmetor.wristband2.bean.a.b_2 sedentaryInfoBean = WristbandApplication.getWristbandManager().e().f();
        sedentaryInfoBean.a(isrest);
        // Each step counts 30, so a stored start of 2 gives 60 and a stored end of 46 gives (46 +
        // 1) * 30 = 1410. A stored end of 47 or more would reach 1440 or beyond, so it is capped
        // at 23 * 60 + 59 = 1439.
        sedentaryInfoBean.b(30 * rendtime);
        sedentaryInfoBean.c(rendmindurant >= 48 ? 23 * 60 + 59 : 30 * rendmindurant);
        // The int overload a(30) receives a fixed value, separate from the a(boolean) call above
        // that takes the stored open flag.
        sedentaryInfoBean.a(30);

        WristbandApplication.getWristbandManager().a(sedentaryInfoBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "run: success setDrinkWaterTimeZone");
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                Log.e("sample", "", (Throwable) throwable);
                Log.d("dorlebexM1", "run: fail setDrinkWaterTimeZone");
            }
        });


    }

    /**
     * Follows the same pattern as openConnection, but for the sedentary reminder. The SEDENTARY_*
     * preferences fill the bean from e().e(): the start times 30, and the end as (stored + 1)
     * times 30, capped at 1439. The argument is only passed to the parent.
     */
    @Override
    public void setObject(Object o) {
        super.setObject(o);
        int reminderstarttime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_START, 00);
        int remindermindurant = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_END, 00) + 1;
        boolean isOpen = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_OPEN, false);
        com.garmetor.wristband2.bean.a.i sedentaryInfoBean = WristbandApplication.getWristbandManager().e().e();
        sedentaryInfoBean.a(isOpen);
        sedentaryInfoBean.a(30 * reminderstarttime);
        sedentaryInfoBean.b(remindermindurant >= 48 ? 23 * 60 + 59 : 30 * remindermindurant);
        // b(false) is a fixed value that no preference changes.
        sedentaryInfoBean.b(false);

        WristbandApplication.getWristbandManager().a(sedentaryInfoBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "run: success setSedentaryAlert");
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                Log.e("sample", "", (Throwable) throwable);
                Log.d("dorlebexM1", "run: fail setSedentaryAlert");
            }
        });

    }

    /**
     * A null config does nothing, not even the parent call. Otherwise three groups are synced from
     * preferences: the d_2 bean from config.d(), the function switches from config.c(), and,
     * through syncNotificationConfig, the notification switches from config.b().
     */
    @Override
    public void sendUserInfo(com.garmetor.wristband2.bean.f config) {
        if (config != null) {
            super.sendUserInfo(config);
            com.garmetor.wristband2.bean.a.d_2 goalBean = config.d();
            boolean hearRate = PrefsStore.getBoolean(HitFitApplication.getInstance(), "HEART_RATE_MONITOR",true);
            // The d_2 bean is resent only when d(), e() or c() differs from 0, 24 * 60 - 1 = 1439
            // or the HEART_RATE_MONITOR flag, which defaults to true. When all three already
            // match, no request is made for it.
            if (goalBean.d() != 0 || goalBean.e() != 24 * 60 - 1 || goalBean.c() != hearRate) {
                goalBean.a(hearRate);
                goalBean.a(0);
                goalBean.b(24 * 60 - 1);
                WristbandApplication.getWristbandManager().a(goalBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success healthyConfig");
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        Log.e("sample", "", (Throwable) throwable);
                        Log.d("dorlebexM1", "run: fail healthyConfig");
                    }
                });
            }

            com.garmetor.wristband2.bean.a.c_2 functionConfig = config.c();
            boolean isHrWarn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.HR_WARN, DefaultFlags.HR_WARN);
            boolean isFindWrist = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.FIND_WRIST,DefaultFlags.FIND_WRIST);
            boolean isScreenOn = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.SCREEN_ON, false);
            boolean isTwentyFour = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", false);
            // Slots 0 to 4 are set on every call. Slot 1 is always true. The others come from
            // preferences: SCREEN_ON and TIMEFORMAT default to false, and HR_WARN and FIND_WRIST
            // take their defaults from DefaultFlags.
            functionConfig.a(0, isScreenOn);
            functionConfig.a(1, true);
            Log.d("dorlebexM1", "setOtherConfig: TIME_FORMAT "+isTwentyFour);
            // Slot 2 is the 24-hour clock, which the screens store as TIMEFORMAT true.
            functionConfig.a(2, isTwentyFour);
            functionConfig.a(3, isFindWrist);
            functionConfig.a(4, isHrWarn);
            // The notification request is subscribed before the function-config request, but
            // nothing here waits for either one to finish.
            syncNotificationConfig(config);
            WristbandApplication.getWristbandManager().a(functionConfig)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    Log.d("dorlebexM1", "run: success functionConfig");
                }
            }, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object throwable) throws Exception {
                    Log.e("sample", "", (Throwable) throwable);
                    Log.d("dorlebexM1", "run: fail functionConfig");
                }
            });
        }
    }


    /**
     * Reads eighteen notification preferences, each defaulting to true, writes them to numbered
     * slots of the bean from config.b(), and sends it. Which slots get written depends on three
     * checks on config.a(): i(), j() and l().
     */
    private void syncNotificationConfig(com.garmetor.wristband2.bean.f config) {
        if (config != null) {
            boolean isCall = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_CALL, true);
            boolean isMessage = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_MESSAGE, true);
            boolean isEmail = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_EMAIL, true);

            boolean isQQ = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_QQ, true);
            boolean isTwitter = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_TWITTER, true);
            boolean isTelegram = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_TELEGRAM, true);

            boolean isSkype = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_SKYPE, true);
            boolean isWechat = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_WECHAT, true);
            boolean isFacebook = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_FACEBOOK, true);

            boolean isWhatApp = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_WHATSAPP, true);
            boolean isInstagram = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_INSTAGRAM, true);
            boolean isLine = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_LINE, true);

            boolean isKako = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_KAKAO, true);
            boolean isLinkedin = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_LINKEDIN, true);
            boolean isMessanger = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_MESSENGER, true);

            boolean istumblr = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_TUMBLR, true);
            boolean isPinterest = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_PINTEREST, true);
            boolean isViber = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.NOTIFY_VIBER, true);



            com.garmetor.wristband2.bean.a.f profileBean = config.b();
            // Slots 0 to 4, 8, 9, 10 and 12 are set unconditionally. Slot 4 takes the Facebook
            // flag, and when l() is true so does slot 11.
            profileBean.a(0, isMessage);
            profileBean.a(1, isCall);
            profileBean.a(2, isQQ);
            profileBean.a(3, isWechat);

            profileBean.a(4,isFacebook);
            profileBean.a(8,isLinkedin);

            profileBean.a(9,isSkype);
            profileBean.a(10,isMessanger);

            profileBean.a(12,istumblr);

            // Slot 31 is cleared here and set back to true just before sending, so the bean always
            // goes out with slot 31 true.
            profileBean.a(31,false);

            // When i() is false, slot 14 keeps whatever value the bean already held. When i() is
            // true, slot 14 is on if either the email or the WhatsApp preference is on.
            if(config.a().i()){
                profileBean.a(14,isEmail||isWhatApp);
            }

            // Unlike slot 14, slots 15 and 16 are forced off when j() is false.
            if(config.a().j()){
                profileBean.a(15,isPinterest);
                profileBean.a(16,isViber);
            }else{
                profileBean.a(15,false);
                profileBean.a(16,false);
            }

            // When l() is false, slots 5, 6, 7, 11 and 13 are forced off and slot 18 is forced on,
            // whatever the Kakao preference holds.
            if (config.a().l()) {
                profileBean.a(5, isTelegram);
                profileBean.a(6, isLine);
                profileBean.a(7, isInstagram);
                profileBean.a(11, isFacebook);
                profileBean.a(13, isTwitter);
                profileBean.a(18, isKako);
            } else {
                profileBean.a(5, false);
                profileBean.a(6, false);
                profileBean.a(7, false);
                profileBean.a(11, false);
                profileBean.a(13, false);
                profileBean.a(18, true);
            }

            Log.d("dorlebexM1", "setNotification: **  " + config.a().j());
            Log.d("dorlebexM1", "setNotification:  ** " + config.a().l());
            Log.d("dorlebexM1", "setNotification: **  " + config.a().i());


            profileBean.a(31, true);
            WristbandApplication.getWristbandManager().a(profileBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    Log.d("dorlebexM1", "success ");
                }
            }, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object throwable) throws Exception {
                    Log.e("sample", "", (Throwable) throwable);
                    Log.e("dorlebexM1", "fail ");
                }
            });
        } else {
            // A null config is only logged; no request is made.
            Log.e("dorlebexM1", "fail ");
        }
    }

    /**
     * Empty override: it neither calls the parent nor sends anything.
     */
    @Override
    public void refreshStateFor(String tag) {
    }

    /**
     * The flag is ignored. Each call re-reads the manager's e() config and runs the full
     * sendUserInfo sync, which does nothing if e() returns null.
     */
    @Override
    public void queryFlag(boolean b) {
        com.garmetor.wristband2.bean.f wristbandConfig = WristbandApplication.getWristbandManager().e();
        sendUserInfo(wristbandConfig);
    }

    /**
     * Matches queryFlag: the flag argument has no effect on what is sent.
     */
    @Override
    public void disableFlag(boolean b) {
        com.garmetor.wristband2.bean.f wristbandConfig = WristbandApplication.getWristbandManager().e();
        sendUserInfo(wristbandConfig);
    }

    /**
     * Ignores its flag and sends the bean from e().g() with a(0), b(1439) and the
     * TURN_WRIST_LIGHTING preference, which defaults to true. It sends on every call, without
     * comparing against the current values the way sendUserInfo does.
     */
    @Override
    public void startMeasureFlag(boolean flag) {
        boolean isTurnWristLighting = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHTING", true);


        com.garmetor.wristband2.bean.a.j goalBean = WristbandApplication.getWristbandManager().e().g();
        goalBean.a(0);
        goalBean.b(23 * 60 + 59);
        goalBean.a(isTurnWristLighting);
        WristbandApplication.getWristbandManager().a(goalBean).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "success ");
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                Log.e("sample", "", (Throwable) throwable);
                Log.e("dorlebexM1", "fail ");
            }
        });
    }
}
