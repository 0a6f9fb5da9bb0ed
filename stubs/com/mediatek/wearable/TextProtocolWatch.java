// Stand-in for a text-protocol watch (families 019, 019 PRO, 028, G703, 027 and 027S) at the device
// end of the WearableManager stand-in; no radio is used. It keeps its own records and settings and
// answers on channel 9 the way the app's parsers read it:
// - pedometer (head "KCT_PEDOMETER kct_pedometer 0 0 <len> "): GET,<code>[,<arg>] requests are
//   answered with "GET,<code>,..." records, SET,<code>,<value> settings are kept (SET,40 is
//   acknowledged with "RET,SET,40", SET,50 with "RET,SET,50,<1 taken or 0>"), and each answer that the app acknowledges
//   ("RET,GET,<code>[,...]") is followed by the next queued one only after that acknowledgement.
//   Segment and sport records travel as numbered packets cut from one text.
// - remote camera (tag rcam_apk), music (tag msctrl_apk) and notifications (tag noti_apk): the
//   watch's buttons send LAUNCH/CAPTURE/EXIT, music codes, BLOCK/ACTION/DELETE/CLEAR, and it keeps
//   what the app sends back (camera state, now playing, shown notifications).
// - firmware update: the watch's update-client parameters are read over GATT from the Device
//   Information service (getUpdateService(), which a host offers on the phone's GATT link), and the
//   package comes on channel mtk_fota ("DATA <type> <index> <count> " and the bytes of each chunk,
//   then "END <type> <size>"); a package that arrived whole is installed.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextProtocolWatch implements WearablePeer {

    private static final int PACKET_CHARS = 48;
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID UPDATE_PARAMETERS = UUID.fromString("cb5e0001-54a1-4eb8-b7fe-b8fa38f9b0ec");

    private final String family;
    private final String address;
    private String name;
    private String version = "103";
    private int battery = 80;
    private String sleepStart = "22:00";
    private String sleepEnd = "07:00";
    private boolean connected;
    private boolean ringing;
    private String cameraState = "";
    private String nowPlaying = "";
    private boolean playing;

    private final List<String> days = new ArrayList<String>();
    private final List<String> stepSegments = new ArrayList<String>();
    private final List<String> sleeps = new ArrayList<String>();
    private final List<String> sleepSegments = new ArrayList<String>();
    private final List<String> heartRates = new ArrayList<String>();
    private final Map<String, List<String>> sports = new LinkedHashMap<String, List<String>>();
    private final Map<String, String> swims = new LinkedHashMap<String, String>();

    private final Map<Integer, String> settings = new HashMap<Integer, String>();
    private final Map<Integer, String> notifications = new LinkedHashMap<Integer, String>();
    private final Map<String, StringBuilder> dialElements = new LinkedHashMap<String, StringBuilder>();
    private final List<String> received = new ArrayList<String>();
    private final ByteArrayOutputStream fotaPackage = new ByteArrayOutputStream();
    private byte[] firmware;

    /** Queued answers: {payload, acknowledgement awaited or null}. */
    private final ArrayDeque<String[]> outbox = new ArrayDeque<String[]>();
    private String awaitedAck;

    /**
     * family: "019PRO", "027" or "027S" answer the device information in their own layouts, any
     * other (028, G703, 019) in the 028 layout.
     */
    public TextProtocolWatch(String family, String address, String name) {
        this.family = family;
        this.address = address;
        this.name = name;
    }

    // ---- the watch's own records (dates as the watch writes them, e.g. "2024-3-5") ----

    public synchronized void addDay(String date, int steps, int meters, float kcal, int activeMinutes) {
        days.add(date + "|" + steps + "|" + meters * 10 + "|" + Math.round(kcal * 10) + "|" + activeMinutes);
    }

    public synchronized void addStepSegment(String date, String time, int mode, int steps, int meters, float kcal, int seconds) {
        stepSegments.add(date + "|" + time + "|" + mode + "|" + steps + "|" + meters * 10 + "|" + Math.round(kcal * 10) + "|" + seconds);
    }

    public synchronized void addSleep(String date, int deepMinutes, int lightMinutes) {
        sleeps.add(date + "|" + clock(deepMinutes) + "|" + clock(lightMinutes));
    }

    /** mode: the watch's sleep state from this time on. */
    public synchronized void addSleepSegment(String date, int mode, String time) {
        sleepSegments.add(date + "|" + mode + "|" + time);
    }

    /** dateTime "yyyy-M-d HH:mm:ss". */
    public synchronized void addHeartRate(String dateTime, int bpm) {
        heartRates.add(dateTime + "|" + bpm);
    }

    /** A workout: its summary (sport mode 0-5) and the samples taken every delta seconds. */
    public synchronized void addSport(String index, int mode, long startSeconds, int seconds, int steps,
                                      float meters, float kcal, int avgHr, int maxHr, float altitude) {
        float pace = meters > 0 ? seconds / (meters / 1000f) : 0;
        List<String> entries = new ArrayList<String>();
        entries.add(mode + "|0|0|" + startSeconds + "|" + (startSeconds + seconds) + "|" + seconds + "|" + steps
                + "|" + meters + "|" + kcal + "|" + pace + "|" + avgHr + "|" + maxHr + "|" + altitude);
        sports.put(index, entries);
    }

    public synchronized void addSportSample(String index, long timestamp, int steps, float meters, float kcal,
                                            float pace, int hr, float altitude) {
        sports.get(index).add("8|" + timestamp + "|" + steps + "|" + meters + "|" + kcal + "|" + pace + "|" + hr + "|" + altitude);
    }

    public synchronized void addSportPosition(String index, long timestamp, double latitude, double longitude) {
        sports.get(index).add("9|" + timestamp + "|" + latitude + "|" + longitude);
    }

    public synchronized void addSwim(String id, long startSeconds, int seconds, int kcal) {
        swims.put(id, startSeconds + "," + seconds + "," + kcal);
    }

    public synchronized void setBattery(int battery) {
        this.battery = battery;
    }

    // ---- what the watch holds ----

    /** The last value received with SET,<code>, or null. */
    public synchronized String getSetting(int code) {
        return settings.get(code);
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isRinging() {
        return ringing;
    }

    /** "START 1" while the phone shows its camera, "START 0" when it could not, "DESTROY" after. */
    public synchronized String getCameraState() {
        return cameraState;
    }

    public synchronized String getNowPlaying() {
        return nowPlaying;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Shown phone notifications by id: app id, package, ticker and texts, one per line. */
    public synchronized Map<Integer, String> getNotifications() {
        return new LinkedHashMap<Integer, String>(notifications);
    }

    /** The bytes of each received watch-face element, keyed "<dial>,<tag>", as PNG data. */
    public synchronized byte[] getDialElement(String key) {
        StringBuilder values = dialElements.get(key);
        if (values == null || values.length() == 0) {
            return null;
        }
        String[] parts = values.toString().split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    /** Every payload the app sent, in order. */
    public synchronized List<String> getReceived() {
        return new ArrayList<String>(received);
    }

    /** True when no answer waits to be sent or acknowledged. */
    public synchronized boolean isIdle() {
        return outbox.isEmpty() && awaitedAck == null;
    }

    // ---- the watch's buttons ----

    /** The user looks for the phone ("1") or stops looking ("0"). */
    public void findPhone(boolean start) {
        send("kct_pedometer KCT_PEDOMETER", "SET,40," + (start ? "1" : "0"));
    }

    /** The user sets the two switches in the watch's own menu, e.g. "1|0"; the watch reports them. */
    public void setSwitches(String value) {
        synchronized (this) {
            settings.put(35, value);
        }
        send("kct_pedometer KCT_PEDOMETER", "SET,35," + value);
    }

    /** LAUNCH, CAPTURE or EXIT on the remote camera. */
    public void camera(String action) {
        send("mtk_rcam rcam_apk", action);
    }

    /** Music keys: 3/4 play-pause, 5/6 volume up/down, 7 next, 8 previous, 9 asks the status. */
    public void music(int code) {
        send("mtk_msctrl msctrl_apk", code + " " + code);
    }

    /** BLOCK <app id>, ACTION <value> <msg id>, DELETE <msg id> or CLEAR. */
    public void notificationEvent(String event) {
        send("mtk_noti noti_apk", event);
    }

    // ---- the link ----

    @Override
    public synchronized boolean onConnect(BluetoothDevice device) {
        connected = address.equalsIgnoreCase(device.getAddress());
        return connected;
    }

    @Override
    public synchronized void onDisconnect() {
        connected = false;
        outbox.clear();
        awaitedAck = null;
    }

    @Override
    public synchronized boolean onRename(String newName) {
        name = newName;
        return true;
    }

    @Override
    public synchronized void onReceive(int cmdType, byte[] frame) {
        String text = new String(frame, StandardCharsets.UTF_8);
        int start = 0;
        for (int spaces = 0; spaces < 5 && start >= 0; spaces++) {
            start = text.indexOf(' ', start) + 1;
        }
        if (start <= 0) {
            return;
        }
        String channel = text.substring(0, text.indexOf(' '));
        String payload = text.substring(start);
        received.add(payload);
        if ("mtk_fota".equals(channel)) {
            onFota(payload, frame);
        } else if ("KCT_PEDOMETER".equals(channel)) {
            onPedometer(payload);
        } else if ("mtk_rcam".equals(channel)) {
            cameraState = payload;
        } else if ("mtk_msctrl".equals(channel)) {
            onMusic(payload);
        } else if ("mtk_noti".equals(channel)) {
            String[] lines = payload.split("\n", 3);
            if ("ADD".equals(lines[0]) && lines.length > 2) {
                notifications.put(Integer.parseInt(lines[1]), lines[2]);
            } else if ("DEL".equals(lines[0]) && lines.length > 1) {
                notifications.remove(Integer.parseInt(lines[1]));
            }
        }
    }

    private void onPedometer(String payload) {
        String[] fields = payload.split(",");
        if (fields.length < 2) {
            return;
        }
        if ("RET".equals(fields[0])) {
            if (payload.equals(awaitedAck)) {
                awaitedAck = null;
                pump();
            }
            return;
        }
        int code = Integer.parseInt(fields[1]);
        if ("SET".equals(fields[0])) {
            String value = fields.length > 2 ? payload.substring(payload.indexOf(',', 4) + 1) : "";
            settings.put(code, value);
            if (code == 40) {
                ringing = "1".equals(value);
                queue("RET,SET,40", null);
            } else if (code == 50) {
                // the no-disturb window "endHour,endMinute,startHour,startMinute": 1 taken, 0 refused
                queue("RET,SET,50," + (value.matches("\\d{1,2},\\d{1,2},\\d{1,2},\\d{1,2}") ? 1 : 0), null);
            } else if (code == 31 || code == 34) {
                onDialChunk(code, fields);
            }
        } else if ("GET".equals(fields[0])) {
            answer(code, fields.length > 2 ? fields[2] : null);
        }
        pump();
    }

    private void answer(int code, String arg) {
        switch (code) {
            case 0:
                queue("GET,0," + deviceInformation(), null);
                break;
            case 10:
                queue(join("GET,10", days), "RET,GET,10");
                break;
            case 11:
                queuePackets("GET,11,", "RET,GET,11,", join(null, stepSegments));
                break;
            case 12:
                queue(join("GET,12", sleeps), "RET,GET,12");
                break;
            case 13:
                queuePackets("GET,13,", "RET,GET,13,", join(null, sleepSegments));
                break;
            case 14:
                queue(join("GET,14", heartRates), "RET,GET,14");
                break;
            case 17:
                queue(join("GET,17", new ArrayList<String>(sports.keySet())), null);
                break;
            case 18:
                if (sports.containsKey(arg)) {
                    queuePackets("GET,18," + arg + ",", "RET,GET,18," + arg + ",", join(null, sports.get(arg)));
                }
                break;
            case 19:
                // its satellite data is current, so no AGPS file is asked for
                queue("GET,19,1", null);
                break;
            case 50:
                queue(join("GET,50", new ArrayList<String>(swims.keySet())), null);
                break;
            case 51:
                if (swims.containsKey(arg)) {
                    queue("GET,51," + arg + "," + swims.get(arg), "RET,GET,51," + arg);
                }
                break;
            default:
                break;
        }
    }

    /** The numbered packets of one text, "<head><sum>,<i>,<part>", each acknowledged "<ack><sum>,<i>". */
    private void queuePackets(String head, String ack, String text) {
        if (text.isEmpty()) {
            queue(head + "1,1,", null);
            return;
        }
        int sum = (text.length() + PACKET_CHARS - 1) / PACKET_CHARS;
        for (int i = 1; i <= sum; i++) {
            String part = text.substring((i - 1) * PACKET_CHARS, Math.min(text.length(), i * PACKET_CHARS));
            queue(head + sum + "," + i + "," + part, ack + sum + "," + i);
        }
    }

    private void queue(String payload, String ack) {
        outbox.add(new String[]{payload, ack});
    }

    private void pump() {
        while (awaitedAck == null && !outbox.isEmpty() && connected) {
            String[] next = outbox.poll();
            awaitedAck = next[1];
            send("kct_pedometer KCT_PEDOMETER", next[0]);
        }
    }

    private String deviceInformation() {
        String pedometer = days.size() + "|" + stepSegments.size();
        String sleep = sleeps.size() + "|" + sleepSegments.size() + "|" + sleepStart + "|" + sleepEnd;
        String user = settings.containsKey(10) ? settings.get(10) : "8000|1|170|65|2000|100|3600|1990-01-01";
        String[] profile = user.split("\\|");
        String display = "1|240|240";
        if ("027S".equals(family)) {
            return name + ",1," + display + "," + pedometer + "," + sleep + ",1,1," + profile[0] + "|" + profile[1] + "|"
                    + profile[2] + "|" + profile[3] + ",0," + "60," + battery + "," + address + "," + version
                    + ",0,0,0,0,0,0,0";
        }
        if ("019PRO".equals(family) || "027".equals(family)) {
            return name + ",1," + display + "," + pedometer + "|" + profile[0] + "|" + profile[1] + "|" + profile[2] + "|"
                    + profile[3] + "," + sleep + ",1,1,0," + battery + "," + address + "," + version;
        }
        return name + ",1," + display + "," + pedometer + "|" + profile[0] + "|" + profile[1] + "|" + profile[2] + "|"
                + profile[3] + "|5000|300|60|" + profile[profile.length - 1] + "," + sleep + ",1,1,0," + battery + ","
                + address + "," + version + ",0";
    }

    /** "SET,<code>,<dial>,<tag>,<sum>,<i>,<len>,<bytes>": kept, then answered with its result. */
    private void onDialChunk(int code, String[] fields) {
        if (fields.length < 8) {
            return;
        }
        String key = fields[2] + "," + fields[3];
        if ("1".equals(fields[5])) {
            dialElements.put(key, new StringBuilder());
        }
        StringBuilder element = dialElements.get(key);
        int length = Integer.parseInt(fields[6]);
        boolean complete = element != null && fields.length - 7 == length;
        if (complete) {
            for (int i = 7; i < fields.length; i++) {
                element.append(element.length() == 0 ? "" : ",").append(fields[i]);
            }
        }
        queue("RET,SET," + code + "," + fields[2] + "," + fields[3] + "," + fields[5] + "," + fields[4] + ","
                + (complete ? "1" : "0"), null);
    }

    /** "D 0 00 31 <len> <title> 30 1 <playing> FF", or the status "9 <id> 00 31 <len> <title> 30 1 <playing> 32 1 <volume> FF". */
    private void onMusic(String payload) {
        String[] parts = payload.split(" ", 6);
        if (parts.length < 6 || !"31".equals(parts[3])) {
            return;
        }
        byte[] rest = parts[5].getBytes(StandardCharsets.UTF_8);
        int length = Integer.parseInt(parts[4]);
        nowPlaying = new String(rest, 0, length, StandardCharsets.UTF_8);
        String[] tail = new String(rest, length, rest.length - length, StandardCharsets.UTF_8).trim().split(" ");
        playing = tail.length > 2 && "1".equals(tail[2]);
    }

    private void send(String tags, String payload) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        byte[] head = (tags + " 0 " + bytes.length + " ").getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[head.length + bytes.length];
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(bytes, 0, frame, head.length, bytes.length);
        WearableManager.getInstance().deliver(9, frame);
    }

    private static String join(String head, List<String> items) {
        StringBuilder text = new StringBuilder(head == null ? "" : head);
        for (String item : items) {
            text.append(text.length() == 0 ? "" : ",").append(item);
        }
        return text.toString();
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    // ---- the firmware update ----

    /** mid, version, oem, models, token, platform and device type, as the update client takes them. */
    public synchronized String getUpdateParameters() {
        return address.replace(":", "") + "," + version + ",hitfit," + family + ",fota-" + family + ",mt2523,watch";
    }

    /** The Device Information service with the update parameters, readable. */
    public BluetoothGattService getUpdateService() {
        BluetoothGattService service = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic parameters = new BluetoothGattCharacteristic(UPDATE_PARAMETERS,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        parameters.setValue(getUpdateParameters().getBytes(StandardCharsets.UTF_8));
        service.addCharacteristic(parameters);
        return service;
    }

    /** The last package installed, or null. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    private void onFota(String payload, byte[] frame) {
        String[] fields = payload.split(" ", 5);
        if ("DATA".equals(fields[0]) && fields.length == 5) {
            if ("0".equals(fields[2])) {
                fotaPackage.reset();
            }
            // the chunk's bytes follow the ninth space of the frame
            int at = 0;
            for (int spaces = 0; spaces < 9; at++) {
                if (frame[at] == ' ') {
                    spaces++;
                }
            }
            fotaPackage.write(frame, at, frame.length - at);
        } else if ("END".equals(fields[0]) && fields.length == 3
                && Integer.parseInt(fields[2]) == fotaPackage.size()) {
            firmware = fotaPackage.toByteArray();
        }
    }
}
