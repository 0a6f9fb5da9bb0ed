package com.dorlebex.hitfitpro.common.util;

/**
 * Shared string keys for preferences and bundle extras, plus a few mutable build flags; renaming a
 * value makes data stored under the old key unreachable.
 */
public class PrefKeys {

    public static String STEPS = "steps";
    public static String CALORIES = "calories";
    public static String DISTANCE = "distance";
    public static String ACTIVE_TIME = "active_time";
    public static String SPORT_TYPE = "sport_type";
    public static String START_TIME = "start_time";
    public static String END_TIME = "end_time";
    public static String TMP_TAG = "TMP_TAG";
    public static String LAST_USER_ID = "LAST_USER_ID";


    /**
     * Not final: DefaultFlags.applyFlags overwrites this and isSwissFit at startup according to
     * the package name.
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
    /**
     * This is stored as a string, so compare it with equals, not as a number.
     */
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
    public static boolean ENABLED_FLAG = true;
    public static String HEAD_URL = "HEAD_URL";
    public static String LIST_SEARCH = "LIST_SEARCH";

    public static String FIRSTUPDATE = "FIRSTUPDATE";

    public static String SETTING_TEM = "SETTING_TEM";
    public static String AUTHORIZATION = "AUTHORIZATION";
    public static String FIRST_AUTHORIZATION = "FIRST_AUTHORIZATION";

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
    public static String SETTING_UNIT = "SETTING_UNIT";
    public static String SETTING_UNIT_TEMP = "SETTING_UNIT_TEMP";
    public static String SETTING_REMINDER = "SETTING_REMINDER";
    public static String SETTING_REMINDER_020 = "SETTING_REMINDER_020";
    public static String SETTING_HAND = "SETTING_HAND";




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
     * DecimalFormat patterns with grouping; for example 1234.5 becomes "1,234.50" with PATTERN_2
     * and "1,234.5" with PATTERN_1.
     */
    public  static  String DECIMAL_PATTERN_2 = "#,##0.00";
    public  static  String DECIMAL_PATTERN_1 = "#,##0.0";

    //表盘功能
    public  static String DIAL_INFO = "DIAL_INFO";
    public  static String RANDOM_WEEK = "RANDOM_WEEK";
    public  static String WEEKLY_GOAL_SPORT_TYPE = "WEEKLY_GOAL_SPORT_TYPE";
    public  static String WEEKLY_GOAL_SPORT_INSTENSITY = "WEEKLY_GOAL_SPORT_INSTENSITY";
    public  static String WEEKLY_GOAL_SETTING = "WEEKLY_GOAL_SETTING";
    public  static String WEEKLY_GOAL_ID = "WEEKLY_GOAL_ID";
    public  static String WEEKLY_GOAL_EDIT = "WEEKLY_GOAL_EDIT";

    public static String CURRENT_FIRMWARE_VERSION = "CURRENT_FIRMWARE_VERSION";

    public static String  MAIN_BUBBLE_MESSAGE = "main_bubble_message";

    public static String MAIN_BUBBLE_DB_ID = "main_bubble_db_id";



    public static String CURRENT_ACCOUNT = "current_account";

    public static String TEMP_USER_ID = "temp_user_id";

    public static String TEMP_USER_ID_PROGRESS = "temp_user_id_progress";

    public static String TEMP_USER_ID_POLICY = "temp_user_id_policy";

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

    public static String BRIGHT_DURATION = "BRIGHT_DURATION";
    public static String BRIGHT_SWITCH = "BRIGHT_SWITCH";
    public static String BRIGHT_START_TIME_1 = "BRIGHT_START_TIME_1";
    public static String BRIGHT_END_TIME_1 = "BRIGHT_END_TIME_1";

    public static String GPS_BG = "GPS_BG";
    /**
     * Two years of 365 days gives 730, with leap days not counted.
     */
    public static int MAX_HISTORY_DAYS = 2 * 365;

    //GPS travel path(line)
    public static String GPS_LNGS_LIST = "GPS_LNGS_LIST";

    //crop image
    public static String CROP_HEIGHT = "CROP_HEIGHT";
    public static String CROP_WIDTH = "CROP_WIDTH";
    public static String CROP_URI = "CROP_URI";
    public static String CROP_FILE = "CROP_FILE";
    public static String IS_CAMERA = "IS_CAMERA";
    public static String CROP_PATH = "CROP_PATH";

    //选择手表触摸展示数据
    public static String GESTURESETTING = "GESTURESETTING";

    //Water 喝水
    public static String WATER_DURATION = "WATER_DURATION";
    public static String WATER_SWITCH = "WATER_SWITCH";
    public static String WATER_START_TIME = "WATER_START_TIME";
    public static String WATER_END_TIME = "WATER_END_TIME";
    public static String WATER_WEEKDAY = "WATER_WEEKDAY";
    public static String WATER_START_TIME_020 = "WATER_START_TIME_020";
    public static String WATER_END_TIME_020 = "WATER_END_TIME_020";
    public static String SEDENTARY_DURATION = "SEDENTARY_DURATION";
    public static String SEDENTARY_SWITCH = "SEDENTARY_SWITCH";
    public static String SEDENTARY_START_TIME = "SEDENTARY_START_TIME";
    public static String SEDENTARY_END_TIME = "SEDENTARY_END_TIME";
    public static String SEDENTARY_WEEKDAY = "SEDENTARY_WEEKDAY";
    /**
     * The stored key text is "019Mini", which differs from the constant name; keep the string
     * unchanged so existing saved data still matches.
     */
    public static String SEDENTARY_START_TIME_019_MINI = "SEDENTARY_START_TIME_019Mini";
    public static String SEDENTARY_END_TIME_019_MINI  = "SEDENTARY_END_TIME_019Mini";
    public static String SEDENTARY_START_TIME_020_1 = "SEDENTARY_START_TIME_020_1";
    public static String SEDENTARY_END_TIME_020 = "SEDENTARY_END_TIME_020";

    public static String SEDENTARY_OPEN_020 = "SEDENTARY_OPEN_020";
    /**
     * The key text here is "019MINI" in capitals, unlike the start and end keys above, so the two
     * do not share a key.
     */
    public static String SEDENTARY_OPEN_019_MINI = "SEDENTARY_OPEN_019MINI";

    public static String HEART_RATE_DURATION = "HEART_RATE_DURATION";
    public static String HEART_RATE_SWITCH = "HEART_RATE_SWITCH";
    public static String HEART_RATE_START_TIME = "HEART_RATE_START_TIME";
    public static String HEART_RATE_END_TIME = "HEART_RATE_END_TIME";

    //运动bundle标签
    public static String BUNDLE_EXERCISE_TYPE = "BUNDLE_EXERCISE_TYPE";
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
    public static String  FRIEND_INDEX = "FRIEND_INDEX";
    public static String  FLAG = "FLAG";
}
