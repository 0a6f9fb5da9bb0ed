/*
 * Builds a wristband info object from a split device-info reply whose layout depends on the device
 * code held by the DeviceManager singleton. The constructor reads that code first, so the manager
 * must be set up before a reply is parsed. Each parser copies fixed positions of raw starting at
 * index 2, then splits the '|'-joined pedometer and sleep items into sub-fields, and in most
 * layouts the display item too. raw[0] and raw[1] are never read. Fields a layout does not cover
 * stay null and print as "null" in toString.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.device.DeviceManager;

/**
 * Wristband basic info model.
 * Parses raw device info data.
 */
public class DeviceInfo {

    /**
     * All fields hold the raw strings from the reply; none is converted to a number.
     */
    private String name;
    private String version;
    private String display;

    private String displayType;
    private String displayWidth;
    private String displayHeight;

    private String pedometer;
    private String pedometerNum;
    private String pedometerDeltaNum;
    private String pedometerGoal;
    private String pedometerSex;
    private String pedometerHeight;
    private String pedometerWeight;
    private String pedometerDistanceGoal;
    private String pedometerCalorieGoal;
    private String pedometerTimeGoal;
    private String pedometerBirthday;

    private String sleep;
    private String sleepNum;
    private String sleepDeltaNum;
    private String sleepStartTime;
    private String sleepEndTime;

    private String sit;
    private String heartrate;
    private String alarm;
    private String battery;
    private String btAddress;
    private String softwareVersion;
    private String alertType;

    /**
     * Parse raw data into model fields.
     * Delegates to type-specific parsers based on device type.
     *
     * @param raw split device info data
     */
    public DeviceInfo(String[] raw) {
        // Every parse error, such as too few items or sub-fields, is caught and only printed. The
        // object is still created with whatever fields were assigned before the failure.
        try {
            int deviceType = DeviceManager.getInstance().getDeviceCode();

            switch (deviceType) {
                // Each branch prefixes the parsed version with a layout-specific tag, e.g. "1.0"
                // read by the code 8 layout gives "DW_027_1.0". If the parser throws, the prefix
                // line is skipped and softwareVersion keeps its raw value or stays null.
                case 12: // Type A
                    parseTypeA(raw);
                    softwareVersion = "DW_027S_" + softwareVersion;
                    break;

                case 8: // Type C
                    parseTypeC(raw);
                    softwareVersion = "DW_027_" + softwareVersion;
                    break;

                case 9: // Type B
                    parseTypeB(raw);
                    softwareVersion = "DW_019PRO_" + softwareVersion;
                    break;

                // Any code other than 12, 8 or 9 uses this layout.
                default: // Type D
                    parseTypeD(raw);
                    softwareVersion = "DW_028_" + softwareVersion;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse Type A format.
     */
    private void parseTypeA(String[] raw) {
        // This layout needs at least 22 items. It places heartrate before sit, the reverse of the
        // other layouts, and reads the pedometer goal and body data from a separate item rather
        // than from the pedometer item.
        name = raw[2];
        version = raw[3];
        display = raw[4];
        pedometer = raw[5];
        sleep = raw[6];
        heartrate = raw[7];
        sit = raw[8];
        String pedometerSettings = raw[9];
        alarm = raw[10];
        String sedentaryGoal = raw[11];
        battery = raw[12];
        btAddress = raw[13];
        softwareVersion = raw[14];
        String deviceGoal = raw[15];
        String caloriesUnit = raw[16];
        String stepsUnit = raw[17];
        String caloriesThreshold = raw[18];
        String ddpShort = raw[19];
        String ddpLong = raw[20];
        String glucoseInfo = raw[21];

        // display is not split in this layout, so displayType, displayWidth and displayHeight stay
        // null. pedometer needs two sub-fields and sleep four.
        String[] pSegs = pedometer.split("\\|");
        pedometerNum = pSegs[0];
        pedometerDeltaNum = pSegs[1];

        // pedometerSettings needs four sub-fields: goal, sex, height and weight, in that order.
        String[] aSegs = pedometerSettings.split("\\|");
        pedometerGoal = aSegs[0];
        pedometerSex = aSegs[1];
        pedometerHeight = aSegs[2];
        pedometerWeight = aSegs[3];

        String[] sSegs = sleep.split("\\|");
        sleepNum = sSegs[0];
        sleepDeltaNum = sSegs[1];
        sleepStartTime = sSegs[2];
        sleepEndTime = sSegs[3];
    }

    /**
     * Parse Type B format.
     */
    private void parseTypeB(String[] raw) {
        // Needs at least 13 items.
        name = raw[2];
        version = raw[3];
        display = raw[4];
        pedometer = raw[5];
        sleep = raw[6];
        sit = raw[7];
        heartrate = raw[8];
        alarm = raw[9];
        battery = raw[10];
        btAddress = raw[11];
        softwareVersion = raw[12];

        // display needs three sub-fields, pedometer six and sleep four. A shorter item throws
        // before the later fields are assigned.
        String[] dSegs = display.split("\\|");
        String[] pSegs = pedometer.split("\\|");
        String[] sSegs = sleep.split("\\|");

        displayType = dSegs[0];
        displayWidth = dSegs[1];
        displayHeight = dSegs[2];

        pedometerNum = pSegs[0];
        pedometerDeltaNum = pSegs[1];
        pedometerGoal = pSegs[2];
        pedometerSex = pSegs[3];
        pedometerHeight = pSegs[4];
        pedometerWeight = pSegs[5];

        sleepNum = sSegs[0];
        sleepDeltaNum = sSegs[1];
        sleepStartTime = sSegs[2];
        sleepEndTime = sSegs[3];
    }

    /**
     * Parse Type C format.
     * Splits display, pedometer, and sleep into sub-fields.
     */
    private void parseTypeC(String[] raw) {
        // Reads the same positions and sub-fields as parseTypeB; the two differ only in the
        // version tag the constructor adds afterwards.
        name = raw[2];
        version = raw[3];
        display = raw[4];
        pedometer = raw[5];
        sleep = raw[6];
        sit = raw[7];
        heartrate = raw[8];
        alarm = raw[9];
        battery = raw[10];
        btAddress = raw[11];
        softwareVersion = raw[12];

        String[] dSegs = display.split("\\|");
        String[] pSegs = pedometer.split("\\|");
        String[] sSegs = sleep.split("\\|");

        displayType = dSegs[0];
        displayWidth = dSegs[1];
        displayHeight = dSegs[2];

        pedometerNum = pSegs[0];
        pedometerDeltaNum = pSegs[1];
        pedometerGoal = pSegs[2];
        pedometerSex = pSegs[3];
        pedometerHeight = pSegs[4];
        pedometerWeight = pSegs[5];

        sleepNum = sSegs[0];
        sleepDeltaNum = sSegs[1];
        sleepStartTime = sSegs[2];
        sleepEndTime = sSegs[3];
    }

    /**
     * Parse Type D format.
     * Default type with extended pedometer goals, birthday and alert type.
     */
    private void parseTypeD(String[] raw) {
        // Needs at least 14 items. raw[13] is the alert type, which only this layout sets.
        name = raw[2];
        version = raw[3];
        display = raw[4];
        pedometer = raw[5];
        sleep = raw[6];
        sit = raw[7];
        heartrate = raw[8];
        alarm = raw[9];
        battery = raw[10];
        btAddress = raw[11];
        softwareVersion = raw[12];
        alertType = raw[13];

        String[] dSegs = display.split("\\|");
        String[] pSegs = pedometer.split("\\|");
        String[] sSegs = sleep.split("\\|");

        displayType = dSegs[0];
        displayWidth = dSegs[1];
        displayHeight = dSegs[2];

        // pedometer needs ten sub-fields here, the last four holding the distance, calorie and
        // time goals and the birthday.
        pedometerNum = pSegs[0];
        pedometerDeltaNum = pSegs[1];
        pedometerGoal = pSegs[2];
        pedometerSex = pSegs[3];
        pedometerHeight = pSegs[4];
        pedometerWeight = pSegs[5];
        pedometerDistanceGoal = pSegs[6];
        pedometerCalorieGoal = pSegs[7];
        pedometerTimeGoal = pSegs[8];
        pedometerBirthday = pSegs[9];

        sleepNum = sSegs[0];
        sleepDeltaNum = sSegs[1];
        sleepStartTime = sSegs[2];
        sleepEndTime = sSegs[3];
    }

    /**
     * Only these five getters are exposed; the other parsed fields can be read only through
     * toString.
     */
    public String getBtAddress() { return this.btAddress; }
    public String getSoftwareVersion() { return this.softwareVersion; }
    public String getPedometerBirthday() { return this.pedometerBirthday; }
    public String getSleepStartTime() { return this.sleepStartTime; }
    public String getSleepEndTime() { return this.sleepEndTime; }

    @Override
    public String toString() {
        // Lists every field, including the unsplit display, pedometer and sleep items, one
        // "name\tvalue" per line with a trailing newline.
        String txt = "name\t" + name + "\n" +
                "version\t" + version + "\n" +
                "display\t" + display + "\n" +
                "display_type\t" + displayType + "\n" +
                "display_width\t" + displayWidth + "\n" +
                "display_height\t" + displayHeight + "\n" +
                "pedometer\t" + pedometer + "\n" +
                "pedometer_num\t" + pedometerNum + "\n" +
                "pedometer_delta_num\t" + pedometerDeltaNum + "\n" +
                "pedometer_goal\t" + pedometerGoal + "\n" +
                "pedometer_sex\t" + pedometerSex + "\n" +
                "pedometer_height\t" + pedometerHeight + "\n" +
                "pedometer_weight\t" + pedometerWeight + "\n" +
                "pedometer_distance_goal\t" + pedometerDistanceGoal + "\n" +
                "pedometer_calorie_goal\t" + pedometerCalorieGoal + "\n" +
                "pedometer_time_goal\t" + pedometerTimeGoal + "\n" +
                "pedometer_birthday\t" + pedometerBirthday + "\n" +

                "sleep\t" + sleep + "\n" +
                "sleep_num\t" + sleepNum + "\n" +
                "sleep_delta_num\t" + sleepDeltaNum + "\n" +
                "sleep_start_time\t" + sleepStartTime + "\n" +
                "sleep_end_time\t" + sleepEndTime + "\n" +

                "sit\t" + sit + "\n" +
                "heartrate\t" + heartrate + "\n" +
                "alarm\t" + alarm + "\n" +
                "battery\t" + battery + "\n" +
                "bt_address\t" + btAddress + "\n" +
                "software_version\t" + softwareVersion + "\n" +
                "alert_type\t" + alertType +  "\n";
        return txt;
    }
}
