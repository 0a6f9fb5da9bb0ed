// Stand-in for a 019Mini / 007B watch (a device, not code): it sits at the far end of the
// com.neoon.blesdk stand-in link (SNDeviceLink) and of the com.phy.ota.sdk stand-in (OTADevice).
// It keeps its own state (activity, heart rate, sleep, workouts, battery, firmware version and every
// setting it was sent) and answers each SNCMD request with the data types the app's parser reads.
package com.neoon.watch;

import com.neoon.blesdk.decode.entity.device.DeviceInfoBean;
import com.neoon.blesdk.decode.entity.health.BloodOxygenValue;
import com.neoon.blesdk.decode.entity.health.BloodPressureValue;
import com.neoon.blesdk.decode.entity.health.HeartRateBean;
import com.neoon.blesdk.decode.entity.health.HeartRateValue;
import com.neoon.blesdk.decode.entity.sleep.SleepBean;
import com.neoon.blesdk.decode.entity.sport.SportBean;
import com.neoon.blesdk.decode.entity.sport.SportModeBean;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.ble.SNDeviceLink;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;
import com.phy.ota.sdk.OTADevice;
import com.phy.ota.sdk.OTASDKUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Mini019Watch implements SNDeviceLink, OTADevice {

    /** A firmware image starts with this text, the version number and a line break. */
    public static final String IMAGE_HEADER = "019MINI ";

    public static final int DEEP = 0;
    public static final int LIGHT = 1;
    public static final int AWAKE = 2;

    private final String address;
    private final String name;
    private int version;
    private int battery = 80;
    private boolean worn = true;
    private int heartRate = 72;
    private int systolic = 118;
    private int diastolic = 76;
    private int bloodOxygen = 97;
    private int restarts;

    /** date -> 48 half-hour slots of {steps, kcal, metres}. */
    private final Map<String, int[][]> activity = new TreeMap<>();
    /** date -> readings {"yyyy-MM-dd HH:mm:ss", bpm}. */
    private final Map<String, List<HeartRateBean.HeartRateDetailsBean>> heartRates = new TreeMap<>();
    /** night (date) -> spans {begin, end, kind}. */
    private final Map<String, List<String[]>> sleep = new TreeMap<>();
    private final List<SportModeBean> workouts = new ArrayList<>();
    /** Last arguments of each setting command; slotted ones keyed "name#slot". */
    private final Map<String, String[]> settings = new LinkedHashMap<>();
    private final List<String[]> messages = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public Mini019Watch(String address, String name, int version) {
        this.address = address;
        this.name = name;
        this.version = version;
    }

    /** Switches the watch on next to the phone: both the data link and the update link reach it. */
    public void plugIn() {
        SNBLEManager.getInstance().setDevice(this);
        OTASDKUtils.setDevice(this);
    }

    @Override
    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public void onCommand(byte[] packet) {
        String[] fields = SNCMD.fields(packet);
        String command = fields[0];
        String[] args = Arrays.copyOfRange(fields, 1, fields.length);
        commands.add(command);
        if (command.startsWith("set")) {
            settings.put(command, args);
        }
        SNBLEManager link = SNBLEManager.getInstance();
        switch (command) {
            case "getDeviceInfo":
                link.pushData(0x200008, new DeviceInfoBean(version, battery, 0));
                break;
            case "getHistorySportData":
                link.pushData(0x100001, daysOfActivity());
                break;
            case "getHistoryHeartRateData":
                link.pushData(0x100003, daysOfHeartRate());
                break;
            case "getHistorySleepData":
                link.pushData(0x100002, nights());
                break;
            case "getHistorySportModelData":
                link.pushData(0x100008, new ArrayList<>(workouts));
                break;
            case "setHeartRateStatus":
                if (worn && "1".equals(args[0])) {
                    link.pushData(0x200002, new HeartRateValue(heartRate));
                }
                break;
            case "setBloodPressureStatus":
                if (worn && "1".equals(args[0])) {
                    link.pushData(0x200004, new BloodPressureValue(systolic, diastolic));
                }
                break;
            case "setBloodOxygenStatus":
                if (worn && "1".equals(args[0])) {
                    link.pushData(0x200003, new BloodOxygenValue(bloodOxygen));
                }
                break;
            case "setCallMessage":
            case "setSMSMessage":
            case "setAppMessage":
                messages.add(new String[]{command, args[0], args[1]});
                break;
            case "setDeviceRestart":
                // a reset wipes what the watch recorded
                restarts++;
                activity.clear();
                heartRates.clear();
                sleep.clear();
                workouts.clear();
                break;
            case "setAlarmReminderInfo":
            case "setScheduleReminderInfo":
                settings.put(command + "#" + args[1], args);
                break;
            case "setDeviceWeatherInfo":
                settings.put(command + "#" + args[4], args);
                break;
            default:
                break;
        }
    }

    private List<SportBean> daysOfActivity() {
        List<SportBean> days = new ArrayList<>();
        for (Map.Entry<String, int[][]> day : activity.entrySet()) {
            List<SportBean.StepBean> steps = new ArrayList<>();
            List<SportBean.CalorieBean> calories = new ArrayList<>();
            List<SportBean.DistanceBean> distances = new ArrayList<>();
            int[] total = new int[3];
            for (int[] slot : day.getValue()) {
                steps.add(new SportBean.StepBean(slot[0]));
                calories.add(new SportBean.CalorieBean(slot[1]));
                distances.add(new SportBean.DistanceBean(slot[2]));
                for (int i = 0; i < 3; i++) {
                    total[i] += slot[i];
                }
            }
            days.add(new SportBean(day.getKey(), total[0], total[1], total[2], steps, calories, distances));
        }
        return days;
    }

    private List<HeartRateBean> daysOfHeartRate() {
        List<HeartRateBean> days = new ArrayList<>();
        for (Map.Entry<String, List<HeartRateBean.HeartRateDetailsBean>> day : heartRates.entrySet()) {
            int sum = 0;
            for (HeartRateBean.HeartRateDetailsBean reading : day.getValue()) {
                sum += reading.getValue();
            }
            days.add(new HeartRateBean(day.getKey(), sum / day.getValue().size(), new ArrayList<>(day.getValue())));
        }
        return days;
    }

    private List<SleepBean> nights() {
        List<SleepBean> nights = new ArrayList<>();
        for (Map.Entry<String, List<String[]>> night : sleep.entrySet()) {
            int[] minutes = new int[3];
            List<SleepBean.SleepDetailsBean> spans = new ArrayList<>();
            for (String[] span : night.getValue()) {
                minutes[Integer.parseInt(span[2])] += minutesBetween(span[0], span[1]);
                spans.add(new SleepBean.SleepDetailsBean(span[0], span[1]));
            }
            nights.add(new SleepBean(night.getKey(), minutes[DEEP], minutes[LIGHT], minutes[AWAKE], spans));
        }
        return nights;
    }

    /** Minutes from one "yyyy-MM-dd HH:mm:ss" time to a later one at most a day on. */
    private static int minutesBetween(String begin, String end) {
        int from = minuteOfDay(begin);
        int to = minuteOfDay(end);
        return begin.substring(0, 10).equals(end.substring(0, 10)) ? to - from : to + 1440 - from;
    }

    private static int minuteOfDay(String dateTime) {
        return Integer.parseInt(dateTime.substring(11, 13)) * 60 + Integer.parseInt(dateTime.substring(14, 16));
    }

    // ---- what the wearer does

    /** Steps, kcal and metres walked in one half-hour slot (0-47) of a day "yyyy-MM-dd". */
    public void walk(String date, int slot, int steps, int calories, int metres) {
        int[][] day = activity.get(date);
        if (day == null) {
            day = new int[48][3];
            activity.put(date, day);
        }
        day[slot][0] += steps;
        day[slot][1] += calories;
        day[slot][2] += metres;
    }

    /** A heart-rate reading the watch took at "yyyy-MM-dd HH:mm:ss". */
    public void measureHeartRate(String dateTime, int bpm) {
        String date = dateTime.substring(0, 10);
        if (!heartRates.containsKey(date)) {
            heartRates.put(date, new ArrayList<HeartRateBean.HeartRateDetailsBean>());
        }
        heartRates.get(date).add(new HeartRateBean.HeartRateDetailsBean(dateTime, bpm));
    }

    /** A span of the night "yyyy-MM-dd" from begin to end ("yyyy-MM-dd HH:mm:ss"), DEEP, LIGHT or AWAKE. */
    public void sleep(String night, String begin, String end, int kind) {
        if (!sleep.containsKey(night)) {
            sleep.put(night, new ArrayList<String[]>());
        }
        sleep.get(night).add(new String[]{begin, end, String.valueOf(kind)});
    }

    /** A workout; mode 1 walk, 2 run, 4 football, 10 basketball, 11 bike; calories in cal. */
    public void workout(String begin, String end, int mode, int steps, int calories, int metres, int avgBpm, int maxBpm) {
        workouts.add(new SportModeBean(begin.substring(0, 10), begin, end, mode, steps, calories, metres, avgBpm, maxBpm));
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** Off the wrist the sensors find nothing and a measurement brings no reading. */
    public void setWorn(boolean worn) {
        this.worn = worn;
    }

    /** What the sensors will read at the next measurement. */
    public void setReadings(int heartRate, int systolic, int diastolic, int bloodOxygen) {
        this.heartRate = heartRate;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.bloodOxygen = bloodOxygen;
    }

    public void pressFindPhone() {
        SNBLEManager.getInstance().pushEvent(0x200007);
    }

    public void pressShutter() {
        SNBLEManager.getInstance().pushEvent(0x200000);
    }

    public void pressNext() {
        SNBLEManager.getInstance().pushEvent(0x200009);
    }

    public void pressPrevious() {
        SNBLEManager.getInstance().pushEvent(0x200010);
    }

    public void pressPlayPause() {
        SNBLEManager.getInstance().pushEvent(0x200011);
    }

    // ---- what the watch holds

    /** The last arguments of a setting ("setAlarmReminderInfo#2" for slotted ones), or null. */
    public String[] getSetting(String key) {
        return settings.get(key);
    }

    /** {command, title, text} of each message shown, oldest first. */
    public List<String[]> getMessages() {
        return messages;
    }

    /** Every command received, by builder name, in order. */
    public List<String> getCommands() {
        return commands;
    }

    public int getRestarts() {
        return restarts;
    }

    public int getVersion() {
        return version;
    }

    // ---- firmware update mode

    @Override
    public boolean writeBlock(int offset, byte[] block) {
        if (offset != image.size()) {
            return false;
        }
        image.write(block, 0, block.length);
        return true;
    }

    /** Takes an image whose first line is IMAGE_HEADER and its version; anything else is rejected. */
    @Override
    public boolean finish(int totalLength) {
        String text = new String(image.toByteArray(), StandardCharsets.ISO_8859_1);
        image.reset();
        int lineEnd = text.indexOf('\n');
        if (text.length() != totalLength || !text.startsWith(IMAGE_HEADER) || lineEnd < 0) {
            return false;
        }
        try {
            version = Integer.parseInt(text.substring(IMAGE_HEADER.length(), lineEnd).trim());
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
