/*
 * Gathers, as mutable static fields, the string keys under which the app stores and passes values,
 * together with a few switches, limits and DecimalFormat patterns. The first part declares base
 * keys, each naming its own entry. The second part declares aliases that copy a base field's
 * string at class initialization, so many names resolve to one key. Keys match by exact,
 * case-sensitive string: two fields reach the same entry exactly when their strings are equal,
 * whatever their names. No field is final, so reassigning a base field at run time leaves its
 * aliases holding the old string.
 */
package com.dorlebex.hitfitpro.common.util;

public class PrefKeys {

    /**
     * These lower-case strings are distinct entries from the upper-case TOTAL_ and MAX_ keys
     * further down; "steps" and "TOTAL_SPORT_STEPS", for example, never collide.
     */
    public static String STEPS = "steps";
    public static String CALORIES = "calories";
    public static String DISTANCE = "distance";
    /**
     * ACTIVE_TIME also serves as the summary key TOTAL_ACTIVE_TIME below, so this entry and the
     * daily summary map use the same string, active_time.
     */
    public static String ACTIVE_TIME = "active_time";
    /**
     * SELECTED_SPORT_TYPE and KEY_SPORT_TYPE alias this key, while CHOICE_SPORT_TYPE,
     * MEDAL_SPORT_TYPE and WEEKLY_GOAL_SPORT_TYPE are separate entries.
     */
    public static String SPORT_TYPE = "sport_type";
    public static String START_TIME = "start_time";
    public static String END_TIME = "end_time";
    /**
     * Also reached as KEY_TAG, KEY_FRAGMENT_TAG and FRAGMENT_KEY, so any of these names reads what
     * another one wrote.
     */
    public static String TMP_TAG = "TMP_TAG";
    /**
     * KEY_LAST_USER_ID reads this entry; it is separate from USER_EMAIL, which backs KEY_USER_ID
     * and the other current-user names.
     */
    public static String LAST_USER_ID = "LAST_USER_ID";


    /**
     * Both start false and are overwritten by DefaultFlags.applyFlags, so code that reads them
     * before that call sees false.
     */
    public static boolean isRelease = false; //是否发布
    public static boolean isSwissFit = false;

    public static String KEY = "key";
    public static String DATA_VALUE = "data_value";
    public static String DATA_VALUE_FD = "data_value_fd";
    public static String DATA_TYPE = "data_type";

    public static String RESULT_TOP_DATA = "RESULT_TOP_DATA";
    public static String RESULT_MIDDLE_DATA = "RESULT_MIDDLE_DATA";
    public static String RESULT_BOTTOM_DATA = "RESULT_BOTTOM_DATA";
    public static String RESULT_DAILY_DATA = "RESULT_DAILY_DATA";
    public static String RESULT_EMPTY_DATA = "RESULT_EMPTY_DATA";


    //goal 功能
    public static String TOTAL_DATA = "TOTAL_DATA";
    public static String INTERVAL_DATA = "INTERVAL_DATA";

    //goal strat
    public static String PARAM_GUIDE_SETTING_DONE = "PARAM_GUIDE_SETTING_DONE";
    public static String FIRST_DAY_OF_THIS_APP = "FIRST_DAY_OF_THIS_APP";


    //sleep 功能
    public static String TOTAL_SLEEP = "TOTAL_SLEEP";
    public static String DEEP_SLEEP = "DEEP_SLEEP";
    public static String LIGHT_SLEEP = "LIGHT_SLEEP";
    public static String AWAKE_TIMES = "AWAKE_TIMES";
    public static String X_POINT = "X_POINT";
    public static String Y_POINT = "Y_POINT";
    public static String START_SEL = "startSel";
    public static String END_SEL = "endSel";
    public static String SETTING_AREA = "SETTING_AREA";
    public static String SENTINEL_VALUE = "88888";

    //setting 功能
    public static String SETTING_REMIND = "SETTING_REMIND";
    public static String SETTING_LONGSIT = "SETTING_LONGSIT";
    public static String SETTING_LONGSIT_OPEN = "SETTING_LONGSIT_OPEN";
    public static String SETTING_DISCONNECT = "SETTING_DISCONNECT";

    //device 功能
    public static String  DEVICE_TYPE = "DEVICE_TYPE";
    public static String  DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static String  DEVICE_BATTERY = "DEVICE_BATTERY";
    public static String  DEVICE_VERSION = "DEVICE_VERSION";

    //remind 功能
    public static String M_CALL = "M_CALL";
    public static String M_SMS = "M_SMS";
    public static String FACEBOOK = "FACEBOOK";
    public static String QQ = "QQ";
    public static String WECHAT = "WECHAT";
    public static String TWITTER = "TWITTER";
    public static String WHATAPP = "WHATAPP";
    public static String SKYPE = "SKYPE";
    public static String GMAIL = "GMAIL";
    public static String OUTLOOK = "OUTLOOK";
    public static String LINKEDIN = "LINKEDIN";
    public static String INSTAGRAM = "INSTAGRAM";
    public static String SNAPCHAT = "SNAPCHAT";
    public static String TELEGRAM = "TELEGRAM";
    public static String KAKAO = "KAKAO";
    public static String LINE = "LINE";
    public static String PINTEREST = "PINTEREST";
    public static String MESSAGE_VIBER = "MESSAGE_VIBER";

    //weather 数据
    public static String PRESSURE_DATA = "PRESSURE_DATA";
    public static String PRESSURE_DATA_ERQUIST = "PRESSURE_DATA_ERQUIST";
    public static String WEATHER_DATA_LOCAL = "WEATHER_DATA_LOCAL";

    public static String DIY_GOAL = "DIY_GOAL";
    public static String TOKEN_VALUE = "TOKEN_VALUE";
    /**
     * replyEnabled, replyAllPackets and syncMode copy this true value at class initialization and
     * do not follow later changes to it.
     */
    public static boolean ENABLED_FLAG = true;
    public static String HEAD_URL = "HEAD_URL";
    public static String LIST_SEARCH = "LIST_SEARCH";

    public static String FIRSTUPDATE = "FIRSTUPDATE";

    public static String SETTING_TEM = "SETTING_TEM";
    public static String AUTHORIZATION = "AUTHORIZATION";
    public static String FIRST_AUTHORIZATION = "FIRST_AUTHORIZATION";

    /**
     * LAST_SYNC_TIME, SYNC_TIME and syncTimeKey all read this one entry.
     */
    public static String LAST_SYNC = "LAST_SYNC"; //同步时间
    public static String USER_EMAIL = "USER_EMAIL";
    public static String ORIGINAL_DEVICE_NAME = "ORIGINAL_DEVICE_NAME"; //原始蓝牙广播名称

    public static String GPS_TOOL = "GPS_TOOL";
    public static String POST_URL_NORMAL = "POST_URL_NORMAL";
    public static String POST_URL_TEST = "POST_URL_TEST";
    public static String POST_URL_REPORT = "POST_URL_REPORT";
    public static String WEATHER_CODE = "WEATHER_CODE";
    public static String WEATHER_CODE_VERSION = "WEATHER_CODE_VERSION";
    public static String PERMISSION_FIRST = "PERMISSION_FIRST";
    public static String FIRST_USE = "FIRST_USE";

    public static String LABEL_CONTEXT = "LABEL_CONTEXT";
    public static String SEDENTARY_TIME = "SEDENTARY_TIME";
    public static String SEDENTARY_TIME_OPEN = "SEDENTARY_TIME_OPEN";
    /**
     * Seven unit aliases below resolve to this key; its default is DefaultFlags.IMPERIAL_DEFAULT,
     * which is false, so the unit starts as non-imperial.
     */
    public static String SETTING_UNIT = "SETTING_UNIT";
    /**
     * KEY_FAHRENHEIT and IS_FAHRENHEIT resolve here; the default is
     * DefaultFlags.FAHRENHEIT_DEFAULT, which is false.
     */
    public static String SETTING_UNIT_TEMP = "SETTING_UNIT_TEMP";
    public static String SETTING_REMINDER = "SETTING_REMINDER";
    public static String SETTING_REMINDER_020 = "SETTING_REMINDER_020";
    /**
     * LEFT_HAND resolves to this key as well.
     */
    public static String SETTING_HAND = "SETTING_HAND";




    /**
     * ALARM_SETTING_TYPE and ALARM_ACTION equal this key. ALARM_TYPE_ADD and ALARM_ACTION_ADD
     * equal ALARM_ADD, and ALARM_ACTION_UPDATE equals ALARM_UPDATE, so the aliases compare equal
     * to the base strings.
     */
    public static String ALARM_OPERATION_TYPE = "ALARM_OPERATION_TYPE";
    public static String ALARM_OPERATION_VALUE = "ALARM_OPERATION_VALUE";
    public static String ALARM_ADD = "ALARM_ADD";
    public static String ALARM_UPDATE = "ALARM_UPDATE";
    public static String ALARM_SAVE = "ALARM_SAVE";



    public static String CHOICE_SPORT_TYPE = "CHOICE_SPORT_TYPE";
    public static String CHOICE_DATA_TYPE = "CHOICE_DATA_TYPE";

    // 总数据
    public static String TOTAL_SPORT_TIME = "TOTAL_SPORT_TIME";
    public static String SPORT_TIMES = "SPORT_TIMES";

    /**
     * TOTAL_STEPS and TOTAL_CALORIE, the summary map keys below, are this entry and TOTAL_CAL
     * under other names.
     */
    public static String TOTAL_SPORT_STEPS = "TOTAL_SPORT_STEPS";
    public static String TOTAL_CAL = "TOTAL_CAL";
    public static String TOTAL_DISTANCE = "TOTAL_DISTANCE";

    public static String AVG_SPEED = "AVG_SPEED";
    public static String TOTAL_ALTITUDE = "TOTAL_ALTITUDE";

    public static String MAX_STEP = "MAX_STEP";
    public static String MAX_DISTANCE = "MAX_DISTANCE";
    public static String MAX_SPORT_TIME = "MAX_SPORT_TIME";
    public static String MAX_ALTITUDE = "MAX_ALTITUDE";


    public static String FIRST_USE_DATE = "FIRST_USE_DATE";
    // 天气预报
    public static String WEATHER_DATA = "WEATHER_DATA";
    public static String WEATHER_NOW2 = "WEATHER_NOW2";
    public static String WEATHER_CITY_ID = "WEATHER_CITY_ID";
    public static String WEATHER_TIME = "WEATHER_TIME";


    public static String SPORT_ID = "SPORT_ID";
    public static String SPORT_PACE = "SPORT_PACE";
    public static String SPORT_CALORIE = "SPORT_CALORIE";
    public static String SPORT_DISTANCE = "SPORT_DISTANCE";
    public static String SPORT_DATA = "SPORT_DATA";

    public static String WEEKLY_GOALS_TAG = "WEEKLY_GOALS_TAG";//是否为周目标入口
    public static String SPORT_TIME_LINE_TOTAL_FLAG = "SPORT_TIME_LINE_TOTAL_FLAG";//总数据实例类标签


    /**
     * With DecimalFormat this groups thousands and keeps exactly two decimals: 1234.5 gives
     * 1,234.50 and 0.5 gives 0.50. The default HALF_EVEN rounding turns 0.125 into 0.12, and the
     * separators follow the default locale.
     */
    public  static  String DECIMAL_PATTERN_2 = "#,##0.00";
    /**
     * One fixed decimal: 1234.56 gives 1,234.6 and 0.04 gives 0.0.
     */
    public  static  String DECIMAL_PATTERN_1 = "#,##0.0";

    //表盘功能
    public  static String DIAL_INFO = "DIAL_INFO";
    /**
     * RECOMMEND_DAYS and RECOMMEND_SPORT_TYPES both resolve here, so they read one stored value.
     */
    public  static String RANDOM_WEEK = "RANDOM_WEEK";
    public  static String WEEKLY_GOAL_SPORT_TYPE = "WEEKLY_GOAL_SPORT_TYPE";
    /**
     * The stored string keeps the INSTENSITY spelling, and RECOMMEND_INTENSITY resolves to it; a
     * key typed with the usual spelling would be a different entry.
     */
    public  static String WEEKLY_GOAL_SPORT_INSTENSITY = "WEEKLY_GOAL_SPORT_INSTENSITY";
    public  static String WEEKLY_GOAL_SETTING = "WEEKLY_GOAL_SETTING";
    public  static String WEEKLY_GOAL_ID = "WEEKLY_GOAL_ID";
    public  static String WEEKLY_GOAL_EDIT = "WEEKLY_GOAL_EDIT";

    /**
     * FIRMWARE_VERSION and firmwareVersionKey read this entry.
     */
    public static String CURRENT_FIRMWARE_VERSION = "CURRENT_FIRMWARE_VERSION";

    /**
     * The stored strings in this group are lower case; KEY_BUBBLE_MESSAGE, LAST_BUBBLE_MESSAGE and
     * MARQUEE_MESSAGE all resolve to this one.
     */
    public static String  MAIN_BUBBLE_MESSAGE = "main_bubble_message";

    public static String MAIN_BUBBLE_DB_ID = "main_bubble_db_id";



    public static String CURRENT_ACCOUNT = "current_account";

    public static String TEMP_USER_ID = "temp_user_id";

    public static String TEMP_USER_ID_PROGRESS = "temp_user_id_progress";

    public static String TEMP_USER_ID_POLICY = "temp_user_id_policy";

    /**
     * A separate entry: KEY_CURRENT_USER_ID below does not point here but at USER_EMAIL.
     */
    public static String CURRENT_USER_ID = "CURRENT_USER_ID";

    /**
     * 配置文件升级版本
     */
    public static int  CONFIG_VERSION = 190220;

    /**
     * 勋章
     * */
    public static String MEDAL_USER_INFO = "MEDAL_USER_INFO";
    public static String MEDAL_SPORT_TYPE = "MEDAL_SPORT_TYPE";

    /**
     * BRIGHT_SCREEN_TIME and brightScreenKey resolve to this entry.
     */
    public static String BRIGHT_DURATION = "BRIGHT_DURATION";
    public static String BRIGHT_SWITCH = "BRIGHT_SWITCH";
    public static String BRIGHT_START_TIME_1 = "BRIGHT_START_TIME_1";
    public static String BRIGHT_END_TIME_1 = "BRIGHT_END_TIME_1";

    /**
     * EXTRA_BACKGROUND_RESULT below carries this same string.
     */
    public static String GPS_BG = "GPS_BG";
    /**
     * A count of 730 days, since 2*365 ignores leap days; an int limit, not a key.
     */
    public static int MAX_HISTORY_DAYS = 2 * 365;

    //GPS travel path(line)
    public static String GPS_LNGS_LIST = "GPS_LNGS_LIST";

    //crop image
    public static String CROP_HEIGHT = "CROP_HEIGHT";
    /**
     * Each crop key except CROP_URI and IS_CAMERA is also reached by an EXTRA_ name and a KEY_
     * name below.
     */
    public static String CROP_WIDTH = "CROP_WIDTH";
    public static String CROP_URI = "CROP_URI";
    public static String CROP_FILE = "CROP_FILE";
    public static String IS_CAMERA = "IS_CAMERA";
    public static String CROP_PATH = "CROP_PATH";

    //选择手表触摸展示数据
    public static String GESTURESETTING = "GESTURESETTING";

    //Water 喝水
    public static String WATER_DURATION = "WATER_DURATION";
    /**
     * Besides the water names, KEY_HEART_RATE_ENABLED resolves here, so that switch and the water
     * reminder switch are one value.
     */
    public static String WATER_SWITCH = "WATER_SWITCH";
    public static String WATER_START_TIME = "WATER_START_TIME";
    public static String WATER_END_TIME = "WATER_END_TIME";
    public static String WATER_WEEKDAY = "WATER_WEEKDAY";
    /**
     * The _020 start and end entries are stored apart from WATER_START_TIME and WATER_END_TIME, so
     * changing one window leaves the other as it was.
     */
    public static String WATER_START_TIME_020 = "WATER_START_TIME_020";
    public static String WATER_END_TIME_020 = "WATER_END_TIME_020";
    public static String SEDENTARY_DURATION = "SEDENTARY_DURATION";
    /**
     * The switch, duration, start and end entries of this group are what the many sedentary
     * aliases below resolve to; a write under any alias changes what all of them read.
     */
    public static String SEDENTARY_SWITCH = "SEDENTARY_SWITCH";
    public static String SEDENTARY_START_TIME = "SEDENTARY_START_TIME";
    public static String SEDENTARY_END_TIME = "SEDENTARY_END_TIME";
    public static String SEDENTARY_WEEKDAY = "SEDENTARY_WEEKDAY";
    /**
     * The stored strings end in 019Mini rather than the field's 019_MINI; only these fields reach
     * those entries.
     */
    public static String SEDENTARY_START_TIME_019_MINI = "SEDENTARY_START_TIME_019Mini";
    public static String SEDENTARY_END_TIME_019_MINI  = "SEDENTARY_END_TIME_019Mini";
    /**
     * The stored start key ends in _020_1 but the end key only in _020, so SEDENTARY_START_HOUR
     * and SEDENTARY_END_HOUR must stay paired through these fields.
     */
    public static String SEDENTARY_START_TIME_020_1 = "SEDENTARY_START_TIME_020_1";
    public static String SEDENTARY_END_TIME_020 = "SEDENTARY_END_TIME_020";

    /**
     * These two open flags have no aliases and are separate from SEDENTARY_SWITCH,
     * SEDENTARY_TIME_OPEN and SETTING_LONGSIT_OPEN.
     */
    public static String SEDENTARY_OPEN_020 = "SEDENTARY_OPEN_020";
    /**
     * Upper-case MINI here, unlike the mixed-case 019Mini start and end keys.
     */
    public static String SEDENTARY_OPEN_019_MINI = "SEDENTARY_OPEN_019MINI";

    public static String HEART_RATE_DURATION = "HEART_RATE_DURATION";
    /**
     * HEART_RATE_ENABLED and HEART_RATE_ENABLE resolve here, but KEY_HEART_RATE_ENABLED does not;
     * it reads WATER_SWITCH.
     */
    public static String HEART_RATE_SWITCH = "HEART_RATE_SWITCH";
    public static String HEART_RATE_START_TIME = "HEART_RATE_START_TIME";
    public static String HEART_RATE_END_TIME = "HEART_RATE_END_TIME";

    //运动bundle标签
    public static String BUNDLE_EXERCISE_TYPE = "BUNDLE_EXERCISE_TYPE";
    /**
     * Name, gender and birth are also reached as KEY_USER_NAME, KEY_GENDER and KEY_BIRTHDAY; the
     * height, weight and goal bundle keys have no aliases.
     */
    public static String BUNDLE_NAME = "BUNDLE_NAME";
    public static String BUNDLE_GENDER = "BUNDLE_GENDER";
    public static String BUNDLE_BIRTH = "BUNDLE_BIRTH";
    public static String BUNDLE_HEIGHT = "BUNDLE_HEIGHT";
    public static String BUNDLE_WEIGHT = "BUNDLE_WEIGHT";
    public static String BUNDLE_GOAL = "BUNDLE_GOAL";

    public static String SYNC_DATA_020 = "SYNC_DATA_020";
    public static String SYNC_DATA_HASHMAP_020 = "SYNC_DATA_HASHMAP_020";
    //好友列表
    public static String  FRIEND_ENTITY = "FRIEND_ENTITY";
    /**
     * EXTRA_FRIEND_POSITION and KEY_FRIEND_POSITION resolve to this entry.
     */
    public static String  FRIEND_INDEX = "FRIEND_INDEX";
    public static String  FLAG = "FLAG";

    /*
     * Names used by callers for values declared above or for each other. Each points at one
     * stored key, so a value written under one name is read under the others.
     */
    // current user id (the login email, written by LoginResponse and RegisterResponse)
    public static String KEY_USER_ID = USER_EMAIL;
    public static String USER_ID_KEY = USER_EMAIL;
    public static String KEY_CURRENT_USER_ID = USER_EMAIL;
    public static String KEY_CURRENT_USER = USER_EMAIL;
    public static String KEY_SAVED_LOGIN = USER_EMAIL;
    public static String KEY_LAST_USER_ID = LAST_USER_ID;
    /**
     * Resolves to the lower-case current_account entry, not to any upper-case account key.
     */
    public static String KEY_ACCOUNT = CURRENT_ACCOUNT;
    public static String KEY_TOKEN = TOKEN_VALUE;
    // user id of the local (guest) account
    public static String DEFAULT_USER_ID = "default_user";
    /**
     * default_user is a user id value rather than a storage key, so these four names are
     * interchangeable in comparisons.
     */
    public static String TOURIST_USER_ID = DEFAULT_USER_ID;
    public static String GUEST_USER_ID = DEFAULT_USER_ID;
    public static String LOCAL_USER_ID = DEFAULT_USER_ID;
    public static boolean USE_DEFAULT_USER = false;
    public static boolean HIDE_LOGIN_BUTTON = false;
    public static String KEY_USE_ENGLISH = "KEY_USE_ENGLISH";
    public static String LOG_TAG = "dorlebex_account";

    // guide bundle
    public static String KEY_USER_NAME = BUNDLE_NAME;
    public static String KEY_GENDER = BUNDLE_GENDER;
    public static String KEY_BIRTHDAY = BUNDLE_BIRTH;

    // units: true = imperial, true = Fahrenheit
    public static String KEY_IMPERIAL_UNIT = SETTING_UNIT;
    public static String IMPERIAL_UNIT = SETTING_UNIT;
    public static String unitKey = SETTING_UNIT;
    public static String IS_IMPERIAL_UNIT = SETTING_UNIT;
    public static String UNIT_IMPERIAL = SETTING_UNIT;
    public static String IS_IMPERIAL = SETTING_UNIT;
    public static String keyFlag = SETTING_UNIT;
    public static String KEY_FAHRENHEIT = SETTING_UNIT_TEMP;
    public static String IS_FAHRENHEIT = SETTING_UNIT_TEMP;

    // main page bubble
    public static String KEY_BUBBLE_MESSAGE = MAIN_BUBBLE_MESSAGE;
    public static String LAST_BUBBLE_MESSAGE = MAIN_BUBBLE_MESSAGE;
    public static String MARQUEE_MESSAGE = MAIN_BUBBLE_MESSAGE;
    public static String SPORT_TABLE_SIZE = "SPORT_TABLE_SIZE";

    // notification switches; BLOCK_KEY_1000x follow the push ids 10001..10009
    public static String PUSH_CALL = M_CALL;
    public static String PUSH_SMS = M_SMS;
    public static String PUSH_FACEBOOK = FACEBOOK;
    public static String PUSH_TWITTER = TWITTER;
    public static String PUSH_WHATSAPP = WHATAPP;
    public static String PUSH_SKYPE = SKYPE;
    public static String PUSH_QQ = QQ;
    public static String PUSH_WECHAT = WECHAT;
    public static String PUSH_GMAIL = GMAIL;
    public static String PUSH_OUTLOOK = OUTLOOK;
    public static String PUSH_INSTAGRAM = INSTAGRAM;
    public static String PUSH_LINKEDIN = LINKEDIN;
    public static String PUSH_SNAPCHAT = SNAPCHAT;
    public static String PUSH_PINTEREST = PINTEREST;
    public static String PUSH_LINE = LINE;
    public static String PUSH_KAKAO = KAKAO;
    public static String PUSH_TELEGRAM = TELEGRAM;
    public static String PUSH_VIBER = MESSAGE_VIBER;
    /**
     * There are nine block keys and none for SMS. BLOCK_KEY_10004, for instance, resolves through
     * PUSH_WHATSAPP to the WHATAPP entry, so a block key and the PUSH_ switch of that app share
     * one value.
     */
    public static String BLOCK_KEY_10001 = PUSH_CALL;
    public static String BLOCK_KEY_10002 = PUSH_FACEBOOK;
    public static String BLOCK_KEY_10003 = PUSH_TWITTER;
    public static String BLOCK_KEY_10004 = PUSH_WHATSAPP;
    public static String BLOCK_KEY_10005 = PUSH_SKYPE;
    public static String BLOCK_KEY_10006 = PUSH_QQ;
    public static String BLOCK_KEY_10007 = PUSH_WECHAT;
    public static String BLOCK_KEY_10008 = PUSH_GMAIL;
    public static String BLOCK_KEY_10009 = PUSH_OUTLOOK;
    /**
     * NOTIFY_EMAIL uses the GMAIL entry and NOTIFY_MESSENGER the FACEBOOK entry, so each of these
     * shares one stored switch with PUSH_GMAIL or PUSH_FACEBOOK.
     */
    public static String NOTIFY_CALL = PUSH_CALL;
    public static String NOTIFY_MESSAGE = PUSH_SMS;
    public static String NOTIFY_EMAIL = PUSH_GMAIL;
    public static String NOTIFY_QQ = PUSH_QQ;
    public static String NOTIFY_TWITTER = PUSH_TWITTER;
    public static String NOTIFY_TELEGRAM = PUSH_TELEGRAM;
    public static String NOTIFY_SKYPE = PUSH_SKYPE;
    public static String NOTIFY_WECHAT = PUSH_WECHAT;
    public static String NOTIFY_FACEBOOK = PUSH_FACEBOOK;
    public static String NOTIFY_WHATSAPP = PUSH_WHATSAPP;
    public static String NOTIFY_INSTAGRAM = PUSH_INSTAGRAM;
    public static String NOTIFY_LINE = PUSH_LINE;
    public static String NOTIFY_KAKAO = PUSH_KAKAO;
    public static String NOTIFY_LINKEDIN = PUSH_LINKEDIN;
    public static String NOTIFY_MESSENGER = PUSH_FACEBOOK;
    public static String NOTIFY_PINTEREST = PUSH_PINTEREST;
    public static String NOTIFY_VIBER = PUSH_VIBER;
    /**
     * NOTIFY_TUMBLR is the only NOTIFY_ name with an entry of its own.
     */
    public static String NOTIFY_TUMBLR = "NOTIFY_TUMBLR";

    // sedentary reminder: half-hour slots, except the whole hours of the 020 watch
    public static String SEDENTARY_ENABLED = SEDENTARY_SWITCH;
    public static String SEDENTARY_ENABLE = SEDENTARY_SWITCH;
    public static String SEDENTARY_HOUR_ENABLE = SEDENTARY_SWITCH;
    public static String SEDENTARY_020_ENABLED = SEDENTARY_SWITCH;
    public static String SEDENTARY_OPEN = SEDENTARY_SWITCH;
    public static String sedentaryEnabledKey = SEDENTARY_SWITCH;
    /**
     * DISTURB_TIME_OPEN reads the sedentary switch, not DISTURB_ENABLE below; deviceEnabled and
     * KEY_STEP_REMIND_ENABLED share it too.
     */
    public static String DISTURB_TIME_OPEN = SEDENTARY_SWITCH;
    public static String KEY_STEP_REMIND_ENABLED = SEDENTARY_SWITCH;
    public static String deviceEnabled = SEDENTARY_SWITCH;
    /**
     * SEDENTARY_INTERVAL, SEDENTARY_FREQUENCY, alertTimeKey and ALERT_TIME all read the one
     * duration entry.
     */
    public static String SEDENTARY_INTERVAL = SEDENTARY_DURATION;
    public static String SEDENTARY_FREQUENCY = SEDENTARY_DURATION;
    public static String alertTimeKey = SEDENTARY_DURATION;
    public static String ALERT_TIME = SEDENTARY_DURATION;
    public static String SEDENTARY_START = SEDENTARY_START_TIME;
    public static String SEDENTARY_START_SLOT = SEDENTARY_START_TIME;
    /**
     * DISTURB_START_INDEX and DISTURB_END_INDEX land on the sedentary window, not on DISTURB_START
     * and DISTURB_END.
     */
    public static String DISTURB_START_INDEX = SEDENTARY_START_TIME;
    public static String sedentaryStartKey = SEDENTARY_START_TIME;
    public static String KEY_STEP_REMIND_START = SEDENTARY_START_TIME;
    public static String SEDENTARY_END = SEDENTARY_END_TIME;
    public static String SEDENTARY_END_SLOT = SEDENTARY_END_TIME;
    public static String DISTURB_END_INDEX = SEDENTARY_END_TIME;
    public static String sedentaryEndKey = SEDENTARY_END_TIME;
    public static String KEY_STEP_REMIND_END = SEDENTARY_END_TIME;
    /**
     * The hour names resolve to the _020 entries, so changing the slot start under SEDENTARY_START
     * leaves the hour start untouched.
     */
    public static String SEDENTARY_START_HOUR = SEDENTARY_START_TIME_020_1;
    public static String SEDENTARY_020_START_HOUR = SEDENTARY_START_TIME_020_1;
    public static String SEDENTARY_END_HOUR = SEDENTARY_END_TIME_020;
    public static String SEDENTARY_020_END_HOUR = SEDENTARY_END_TIME_020;
    public static String SEDENTARY_DAYS = SEDENTARY_WEEKDAY;
    public static String SEDENTARY_REPEAT_DAYS = SEDENTARY_WEEKDAY;
    public static String SEDENTARY_WEEKS = SEDENTARY_WEEKDAY;

    // drink water reminder: half-hour slots, except the whole hours of the hour-based watches
    public static String WATER_ENABLED = WATER_SWITCH;
    public static String DRINK_ENABLE = WATER_SWITCH;
    public static String DRINK_WATER_ENABLED = WATER_SWITCH;
    public static String DRINK_WATER_ON = WATER_SWITCH;
    public static String DRINK_WATER_OPEN = WATER_SWITCH;
    public static String KEY_WATER_REMIND_ENABLED = WATER_SWITCH;
    // BraceletCommandSender.openConnection, the 027F drink water sync, reads these three
    public static String KEY_HEART_RATE_ENABLED = WATER_SWITCH;
    /**
     * These heart-rate names share the water slot window with DRINK_START and
     * KEY_WATER_REMIND_START, so they return whatever was stored for the water reminder.
     */
    public static String KEY_HEART_RATE_START = WATER_START_TIME;
    public static String KEY_HEART_RATE_END = WATER_END_TIME;
    public static String DRINK_INTERVAL = WATER_DURATION;
    public static String DRINK_WATER_FREQUENCY = WATER_DURATION;
    public static String DRINK_START = WATER_START_TIME;
    public static String DRINK_WATER_START = WATER_START_TIME;
    public static String DRINK_WATER_START_SLOT = WATER_START_TIME;
    public static String DRINK_WATER_START_INDEX = WATER_START_TIME;
    public static String KEY_WATER_REMIND_START = WATER_START_TIME;
    public static String DRINK_END = WATER_END_TIME;
    public static String DRINK_WATER_END = WATER_END_TIME;
    public static String DRINK_WATER_END_SLOT = WATER_END_TIME;
    public static String DRINK_WATER_END_INDEX = WATER_END_TIME;
    public static String KEY_WATER_REMIND_END = WATER_END_TIME;
    /**
     * Four start names and three end names resolve to the two _020 water entries.
     */
    public static String DRINK_START_HOUR = WATER_START_TIME_020;
    public static String DRINK_WATER_START_HOUR = WATER_START_TIME_020;
    public static String WATER_START_HOUR = WATER_START_TIME_020;
    public static String KEY_WATER_HOUR_START = WATER_START_TIME_020;
    public static String DRINK_WATER_END_HOUR = WATER_END_TIME_020;
    public static String WATER_END_HOUR = WATER_END_TIME_020;
    public static String KEY_WATER_HOUR_END = WATER_END_TIME_020;
    public static String DRINK_WEEKS = WATER_WEEKDAY;
    public static String DRINK_WATER_DAYS = WATER_WEEKDAY;
    public static String DRINK_WATER_WEEK_DAYS = WATER_WEEKDAY;

    // heart rate measuring window, half-hour slots
    public static String HEART_RATE_ENABLED = HEART_RATE_SWITCH;
    public static String HEART_RATE_ENABLE = HEART_RATE_SWITCH;
    public static String HEART_RATE_START = HEART_RATE_START_TIME;
    public static String KEY_MEASURE_START = HEART_RATE_START_TIME;
    public static String HEART_RATE_END = HEART_RATE_END_TIME;
    public static String KEY_MEASURE_END = HEART_RATE_END_TIME;

    // no-disturb window, half-hour slots
    public static String DISTURB_ENABLE = "DISTURB_ENABLE";
    /**
     * DISTURB_ENABLE, DISTURB_START and DISTURB_END are reached only by the NO_DISTURB_, noDisturb
     * and PERIOD_ names; the DISTURB_ index and DISTURB_TIME_OPEN names above do not reach them.
     */
    public static String NO_DISTURB_ENABLED = DISTURB_ENABLE;
    public static String noDisturbEnabledKey = DISTURB_ENABLE;
    public static String DISTURB_START = "DISTURB_START";
    public static String NO_DISTURB_START = DISTURB_START;
    public static String noDisturbStartKey = DISTURB_START;
    public static String PERIOD_BEGIN_KEY = DISTURB_START;
    public static String DISTURB_END = "DISTURB_END";
    public static String NO_DISTURB_END = DISTURB_END;
    public static String noDisturbEndKey = DISTURB_END;
    public static String PERIOD_END_KEY = DISTURB_END;

    // other device settings
    public static String BRIGHT_SCREEN_TIME = BRIGHT_DURATION;
    public static String brightScreenKey = BRIGHT_DURATION;
    /**
     * keyCount resolves to this entry as well.
     */
    public static String REMINDER_MODE = "REMINDER_MODE";
    public static String keyCount = REMINDER_MODE;
    public static String LEFT_HAND = SETTING_HAND;
    public static String deviceSetting = GESTURESETTING;
    public static String FIRMWARE_VERSION = CURRENT_FIRMWARE_VERSION;
    public static String firmwareVersionKey = CURRENT_FIRMWARE_VERSION;
    public static String LAST_SYNC_TIME = LAST_SYNC;
    public static String SYNC_TIME = LAST_SYNC;
    public static String syncTimeKey = LAST_SYNC;
    public static String startupFlagKey = "startupFlagKey";
    public static String SAVED_ADDRESS = "SAVED_ADDRESS";
    public static String KEY_THEME_SWITCH = "KEY_THEME_SWITCH";
    public static String SCREEN_ON = "SCREEN_ON";
    /**
     * DefaultFlags holds booleans of the same names as HR_WARN and FIND_WRIST, false and true
     * respectively.
     */
    public static String HR_WARN = "HR_WARN";
    public static String FIND_WRIST = "FIND_WRIST";
    public static String PREF_SWITCH_FIRST = "PREF_SWITCH_FIRST";
    public static String PREF_SWITCH_SECOND = "PREF_SWITCH_SECOND";
    public static String optionEnabled = "optionEnabled";
    public static String enabledState = "enabledState";
    public static String syncStatusMap = "syncStatusMap";
    public static String NEED_BIND = "NEED_BIND";
    public static String bindDone = NEED_BIND;
    public static String KEY_DEVICE_NOTE = "KEY_DEVICE_NOTE";
    public static String KEY_DIAL_CHOICES = DIAL_INFO;
    public static int MIN_DIAL_FIRMWARE_VERSION = 0;
    /**
     * Reply to the last packet of a watch transfer too, not only to the ones before it.
     */
    public static boolean replyEnabled = ENABLED_FLAG;
    public static boolean replyAllPackets = ENABLED_FLAG;
    public static boolean syncMode = ENABLED_FLAG;

    // weather cache
    public static String CURRENT_WEATHER = WEATHER_NOW2;
    /**
     * WEATHER_FORECAST and WEATHER_FORECAST_LIST both read WEATHER_DATA, CURRENT_WEATHER reads
     * WEATHER_NOW2 and WEATHER_SYNC_TIME reads WEATHER_TIME; none of them reaches
     * WEATHER_DATA_LOCAL.
     */
    public static String WEATHER_FORECAST = WEATHER_DATA;
    public static String WEATHER_FORECAST_LIST = WEATHER_DATA;
    public static String WEATHER_SYNC_TIME = WEATHER_TIME;

    // summary map keys (DatabaseManager.getDailySegmentSummary, WristbandDataSync)
    public static String TOTAL_STEPS = TOTAL_SPORT_STEPS;
    public static String TOTAL_CALORIE = TOTAL_CAL;
    public static String TOTAL_ACTIVE_TIME = ACTIVE_TIME;

    // DecimalFormat patterns
    public static String NUMBER_FORMAT = DECIMAL_PATTERN_2;
    /**
     * All seven names here hold the two-decimal pattern, not a key, so PREF_UNIT formats 2.5 as
     * 2.50 and has no link to SETTING_UNIT.
     */
    public static String NUMBER_PATTERN = DECIMAL_PATTERN_2;
    public static String DISTANCE_FORMAT = DECIMAL_PATTERN_2;
    public static String ROUNDING_PRECISION = DECIMAL_PATTERN_2;
    public static String ROUNDING_SETTING = DECIMAL_PATTERN_2;
    public static String ROUND_FALLBACK = DECIMAL_PATTERN_2;
    public static String PREF_UNIT = DECIMAL_PATTERN_2;

    // sport data centre and weekly goals
    public static String SELECTED_SPORT_TYPE = SPORT_TYPE;
    public static String KEY_SPORT_TYPE = SPORT_TYPE;
    /**
     * EXTRA_TYPE carries this same string.
     */
    public static String TAB_INDEX = "TAB_INDEX";
    public static String EXTRA_TYPE = TAB_INDEX;
    /**
     * KEY_SPORT_RECORD, EXTRA_SPORT_RECORD and INTENT_SPORT_RECORD all carry this one string.
     */
    public static String SPORT_RECORD = "SPORT_RECORD";
    public static String KEY_SPORT_RECORD = SPORT_RECORD;
    public static String EXTRA_SPORT_RECORD = SPORT_RECORD;
    public static String INTENT_SPORT_RECORD = SPORT_RECORD;
    /**
     * EXTRA_WEEK_GOALS carries this same string.
     */
    public static String KEY_WEEK_GOAL_LIST = "KEY_WEEK_GOAL_LIST";
    public static String EXTRA_WEEK_GOALS = KEY_WEEK_GOAL_LIST;
    public static String RECOMMEND_BUNDLE = "RECOMMEND_BUNDLE";
    public static String RECOMMEND_INTENSITY = WEEKLY_GOAL_SPORT_INSTENSITY;
    public static String RECOMMEND_SPORT_TYPE = WEEKLY_GOAL_SPORT_TYPE;
    public static String RECOMMEND_SELECTED_SPORT = WEEKLY_GOAL_SPORT_TYPE;
    public static String RECOMMEND_DAYS = RANDOM_WEEK;
    public static String RECOMMEND_SPORT_TYPES = RANDOM_WEEK;
    /**
     * The three names here equal WEEKLY_GOALS_TAG, so a value put under one is found under the
     * others.
     */
    public static String weeklyGoalTab = WEEKLY_GOALS_TAG;
    public static String EXTRA_GOAL_SETTING_FROM = WEEKLY_GOALS_TAG;
    public static String INTENT_GOAL_SETTING_FLAG = WEEKLY_GOALS_TAG;

    // sport detail: route background and share
    public static String EXTRA_ROUTE_POINTS = GPS_LNGS_LIST;
    public static String EXTRA_BACKGROUND_RESULT = GPS_BG;
    /**
     * The value 2 differs from Activity.RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER
     * (1).
     */
    public static int RESULT_CODE_CHANGE_BACKGROUND = 2;
    public static String SHOW_DETAIL_SHARE = "SHOW_DETAIL_SHARE";

    // crop screen extras
    public static String EXTRA_CROP_HEIGHT = CROP_HEIGHT;
    public static String KEY_CROP_HEIGHT = CROP_HEIGHT;
    public static String EXTRA_CROP_WIDTH = CROP_WIDTH;
    public static String KEY_CROP_WIDTH = CROP_WIDTH;
    /**
     * EXTRA_IMAGE_PATH and KEY_IMAGE_PATH point at CROP_FILE, while the result path names use
     * CROP_PATH.
     */
    public static String EXTRA_IMAGE_PATH = CROP_FILE;
    public static String KEY_IMAGE_PATH = CROP_FILE;
    public static String EXTRA_CROP_PATH = CROP_PATH;
    public static String KEY_CROP_RESULT_PATH = CROP_PATH;

    // other extras
    public static String ALARM_SETTING_TYPE = ALARM_OPERATION_TYPE;
    public static String ALARM_ACTION = ALARM_OPERATION_TYPE;
    public static String ALARM_TYPE_ADD = ALARM_ADD;
    public static String ALARM_ACTION_ADD = ALARM_ADD;
    public static String ALARM_ACTION_UPDATE = ALARM_UPDATE;
    /**
     * EXTRA_ALARM carries this same string; KEY_REMINDER below is a separate entry with no alias.
     */
    public static String KEY_ALARM = "KEY_ALARM";
    public static String EXTRA_ALARM = KEY_ALARM;
    public static String KEY_REMINDER = "KEY_REMINDER";
    public static String EXTRA_FRIEND = FRIEND_ENTITY;
    public static String KEY_FRIEND = FRIEND_ENTITY;
    public static String EXTRA_FRIEND_POSITION = FRIEND_INDEX;
    public static String KEY_FRIEND_POSITION = FRIEND_INDEX;
    /**
     * Reuses MEDAL_USER_INFO, so user info passed under this name shares that entry.
     */
    public static String KEY_USER_INFO = MEDAL_USER_INFO;
    public static String KEY_TAG = TMP_TAG;
    public static String KEY_FRAGMENT_TAG = TMP_TAG;
    public static String FRAGMENT_KEY = TMP_TAG;
}
