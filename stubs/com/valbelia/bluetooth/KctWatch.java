// Stand-in for a binary-protocol watch of the 020, 026, 027P, 028G and 027C families (a device, which
// is not rebuilt): the far end of the GATT link that GattConnection opens. It serves the GATT data
// service (a writable and a notifying characteristic), takes the phone's frames from the writes,
// keeps its own state (clock, settings, texts, weather, the wearer's steps, sleep, heart rate,
// workouts and readings) and answers in the frame and byte layouts CommandParser reads, as
// notifications in 20-byte chunks. A host hands it each BluetoothGatt the phone opens to it
// (attach), e.g. Robolectric's ShadowBluetoothDevice connection interceptor.
//
// Requests to 0x0A/0xA0 ("index, year-2000, month, day, hour, minute, second") are answered by
// index: 1 sleep (0xA2), 2 hourly steps (0xA3), 3 heart rate (0xA4), 4 workouts with GPS not sent
// yet (0xA5, one frame each), 5 sport sessions (0xA5), each for the date given. A step request that
// carries a clock time also takes a pulse reading at that time first, sent live (0xAB) and as a
// record (0xA4), and is answered with the day's steps even when there are none yet. Blood-pressure
// (0xB1: diastolic, systolic) and SpO2 (0xB2) readings are pushed when taken, or after the next
// handshake.
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.device.BleUuids;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class KctWatch {
    public static final UUID WRITE_UUID = UUID.fromString("7a160101-d883-4dd8-89e8-16938771b43a");
    public static final UUID NOTIFY_UUID = UUID.fromString("7a160102-d883-4dd8-89e8-16938771b43a");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK_SIZE = 20;

    /**
     * Offsets in the settings block, which the watch sends back as the payload of 0x02/0x2F.
     */
    public static final int ALARMS = 0;
    public static final int MONITOR = 25;
    public static final int USER = 33;
    public static final int UNITS = 41;
    public static final int DO_NOT_DISTURB = 42;
    public static final int SEDENTARY = 47;
    public static final int SYSTEM = 53;
    public static final int HEART_WINDOW = 57;
    public static final int GOAL_REMINDER = 67;
    public static final int GESTURES = 71;

    private final String address;
    private final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private boolean linked;
    private byte[] received = new byte[0];
    private int sequence;

    private final int[] firmware = {1, 4, 2};
    private final byte[] clock = new byte[6];
    private final byte[] settings = new byte[74];
    private byte[] weather = new byte[0];
    private final List<String> texts = new ArrayList<>();
    private boolean cameraMode;

    private int pulse = 72;
    private final Map<Integer, int[]> hourlySteps = new HashMap<>();
    private final Map<Integer, List<int[]>> sleep = new HashMap<>();
    private final List<int[]> heart = new ArrayList<>();
    private final List<int[]> sports = new ArrayList<>();
    private final List<byte[]> workouts = new ArrayList<>();
    private final List<byte[]> readings = new ArrayList<>();

    public KctWatch(String address, String name) {
        this.address = address;
        this.name = name;
        service = new BluetoothGattService(BleUuids.GATT_SERVICE_UUID_PRIMARY, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * Takes the link the phone opened and returns the callback the host must deliver the link's
     * events to: the watch reads the phone's writes there and passes every event on to the phone.
     * The link comes up once the current work of the phone is done.
     */
    public BluetoothGattCallback attach(final BluetoothGatt gatt, final BluetoothGattCallback phoneCallback) {
        this.gatt = gatt;
        this.phone = phoneCallback;
        this.linked = false;
        this.received = new byte[0];
        handler.post(new Runnable() {
            @Override
            public void run() {
                phoneCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phoneCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phoneCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phoneCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (g == KctWatch.this.gatt) {
                    take(characteristic.getValue());
                }
                phoneCallback.onCharacteristicWrite(g, characteristic, status);
            }
        };
    }

    // ---- the wearer's day

    public void setPulse(int bpm) {
        pulse = bpm;
    }

    public void walk(int year, int month, int day, int hour, int steps) {
        int key = dateKey(year, month, day);
        if (!hourlySteps.containsKey(key)) {
            hourlySteps.put(key, new int[24]);
        }
        hourlySteps.get(key)[hour] += steps;
    }

    /**
     * A sleep sample of the night filed under the given date: mode 1 light, 2 deep, 3 awake.
     */
    public void sleep(int year, int month, int day, int mode, int hour, int minute) {
        int key = dateKey(year, month, day);
        if (!sleep.containsKey(key)) {
            sleep.put(key, new ArrayList<int[]>());
        }
        sleep.get(key).add(new int[]{mode, hour, minute});
    }

    public void heartRate(int year, int month, int day, int hour, int minute, int second, int bpm) {
        heart.add(new int[]{year, month, day, hour, minute, second, bpm});
    }

    /**
     * A sport session without GPS, calories in kcal.
     */
    public void sport(int type, int year, int month, int day, int startHour, int startMinute, int endHour, int endMinute,
                      int steps, float calories) {
        sports.add(new int[]{year, month, day, startHour, startMinute, endHour, endMinute, type, steps,
                Float.floatToIntBits(calories)});
    }

    /**
     * A workout with GPS: calories in cal, the track as latitude, longitude pairs, one point every
     * 10 seconds from the start.
     */
    public void workout(int type, int year, int month, int day, int hour, int minute, int seconds, int meters,
                        int calories, int steps, int avgHeart, int maxHeart, double... track) {
        int points = track.length / 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        write(out, year - 2000, month, day, hour, minute, 0);
        writeInt(out, seconds);
        writeInt(out, meters);
        writeInt(out, calories);
        writeInt(out, steps);
        write(out, maxHeart, avgHeart, avgHeart);
        int pace = meters == 0 ? 0 : seconds * 1000 / meters;
        write(out, 0, 0, 0, 0, 0, 0);
        write(out, pace >> 8, pace, pace >> 8, pace, pace >> 8, pace);
        writeInt(out, points);
        write(out, 0, 0, 0, 0, 0, 0, 0);
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month - 1, day, hour, minute, 0);
        for (int i = 0; i < points; i++) {
            write(out, time.get(Calendar.YEAR) - 2000, time.get(Calendar.MONTH) + 1,
                    time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY),
                    time.get(Calendar.MINUTE), time.get(Calendar.SECOND), 0, 5);
            writeInt(out, (int) Math.round(track[i * 2] * 1000000));
            writeInt(out, (int) Math.round(track[i * 2 + 1] * 1000000));
            time.add(Calendar.SECOND, 10);
        }
        workouts.add(out.toByteArray());
    }

    public void measureBloodPressure(int systolic, int diastolic) {
        readings.add(frame(0x0a, 0xb1, new byte[]{(byte) diastolic, (byte) systolic}));
        pushReadings();
    }

    public void measureOxygen(int percent) {
        readings.add(frame(0x0a, 0xb2, new byte[]{(byte) percent}));
        pushReadings();
    }

    // ---- what the phone set

    /**
     * Year within the century, month, day, hour, minute, second, as last set by the phone.
     */
    public byte[] getClock() {
        return clock.clone();
    }

    public byte[] getSettings() {
        return settings.clone();
    }

    public byte[] getWeather() {
        return weather.clone();
    }

    /**
     * Whether the watch is in camera mode (its button then takes a photo on the phone).
     */
    public boolean isCameraMode() {
        return cameraMode;
    }

    /**
     * The texts shown, each as "type:text".
     */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    // ---- the link

    private void take(byte[] chunk) {
        if (chunk == null) {
            return;
        }
        byte[] joined = new byte[received.length + chunk.length];
        System.arraycopy(received, 0, joined, 0, received.length);
        System.arraycopy(chunk, 0, joined, received.length, chunk.length);
        received = joined;
        while (received.length > 0) {
            if ((received[0] & 0xff) != 0xba) {
                received = Arrays.copyOfRange(received, 1, received.length);
                continue;
            }
            if (received.length < 8) {
                return;
            }
            int end = 8 + (((received[2] & 0xff) << 8) | (received[3] & 0xff));
            if (received.length < end) {
                return;
            }
            byte[] frame = Arrays.copyOfRange(received, 0, end);
            received = Arrays.copyOfRange(received, end, received.length);
            if (end >= 13 && (frame[5] & 0xff) == crc(frame, 8, end)) {
                handle(((frame[6] & 0xff) << 8) | (frame[7] & 0xff), frame[8] & 0xff, frame[10] & 0xff,
                        Arrays.copyOfRange(frame, 13, end));
            }
        }
    }

    private void handle(int seq, int type, int key, byte[] p) {
        switch ((type << 8) | key) {
            case 0x0114:
                send(frame(0x01, 0x14, new byte[0], seq));
                linked = true;
                pushReadings();
                break;
            case 0x0112:
                send(frame(0x01, 0x13, new byte[]{(byte) firmware[0], (byte) firmware[1], (byte) firmware[2],
                        5, 0, 0, 0, 1, 0, 0, 3}));
                break;
            case 0x0220:
                System.arraycopy(p, 0, clock, 0, Math.min(6, p.length));
                break;
            case 0x0201:
                settings[UNITS] = (byte) ((p[0] & 1) | (p[1] & 1) << 1);
                break;
            case 0x0221:
                System.arraycopy(p, 0, settings, ALARMS, 25);
                break;
            case 0x0223:
                put(USER, p[0], p[1], p[2], p[3], p[6], p[5], p[4], 0);
                break;
            case 0x0225:
                put(MONITOR, p[0], p[1], p[2], p[3], p[5], p[4], p[7], p[6]);
                break;
            case 0x0227:
                put(SYSTEM, p[0], p[1]);
                break;
            case 0x0228:
                put(SEDENTARY, p[0], p[1], p[2], p[3], p[4], p[6]);
                break;
            case 0x022e:
                send(frame(0x02, 0x2f, settings));
                break;
            case 0x0330:
            case 0x0337:
                weather = p;
                break;
            case 0x0446:
                cameraMode = p[0] == 1;
                break;
            case 0x044a:
                put(GESTURES, p[0], p[1], p[2]);
                break;
            case 0x0660:
                texts.add(p[0] + ":" + new String(p, 1, p.length - 1, StandardCharsets.UTF_8));
                break;
            case 0x0664:
                put(DO_NOT_DISTURB, p[0], p[1], p[2], p[3], p[4]);
                break;
            case 0x0665:
                put(GOAL_REMINDER, 0, 0, p[0]);
                break;
            case 0x0992:
                put(HEART_WINDOW, p[0], p[1], p[2], p[3], p[4], 0, 0, p[5]);
                break;
            case 0x0aa0:
                answerHistory(p[0], 2000 + p[1], p[2], p[3], p[4], p[5], p[6]);
                break;
            default:
                break;
        }
    }

    private void answerHistory(int index, int year, int month, int day, int hour, int minute, int second) {
        int key = dateKey(year, month, day);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (index) {
            case 1:
                if (sleep.containsKey(key)) {
                    write(out, year - 2000, month, day);
                    for (int[] sample : sleep.get(key)) {
                        write(out, sample);
                    }
                }
                send(frame(0x0a, 0xa2, out.toByteArray()));
                break;
            case 2:
                boolean measure = hour != 0 || minute != 0 || second != 0;
                if (measure) {
                    heartRate(year, month, day, hour, minute, second, pulse);
                    send(frame(0x0a, 0xab, new byte[]{(byte) pulse}));
                    write(out, year - 2000, month, day, hour, minute, second, pulse);
                    send(frame(0x0a, 0xa4, out.toByteArray()));
                    out.reset();
                }
                if (hourlySteps.containsKey(key) || measure) {
                    write(out, year - 2000, month, day, 0);
                    int total = 0;
                    for (int steps : hourlySteps.containsKey(key) ? hourlySteps.get(key) : new int[24]) {
                        total += steps;
                        writeInt(out, total);
                    }
                }
                send(frame(0x0a, 0xa3, out.toByteArray()));
                break;
            case 3:
                for (int[] sample : heart) {
                    if (dateKey(sample[0], sample[1], sample[2]) == key) {
                        write(out, sample[0] - 2000, sample[1], sample[2], sample[3], sample[4], sample[5], sample[6]);
                    }
                }
                send(frame(0x0a, 0xa4, out.toByteArray()));
                break;
            case 4:
                for (byte[] workout : workouts) {
                    send(frame(0x0a, 0xa5, workout));
                }
                if (workouts.isEmpty()) {
                    send(frame(0x0a, 0xa5, new byte[0]));
                }
                workouts.clear();
                break;
            case 5:
                for (int[] s : sports) {
                    if (dateKey(s[0], s[1], s[2]) == key) {
                        write(out, s[0] - 2000, s[1], s[2], s[3], s[4], s[5], s[6], s[7]);
                        writeInt(out, s[8]);
                        writeInt(out, s[9]);
                    }
                }
                send(frame(0x0a, 0xa5, out.toByteArray()));
                break;
            default:
                break;
        }
    }

    private void pushReadings() {
        if (!linked) {
            return;
        }
        for (byte[] reading : readings) {
            send(reading);
        }
        readings.clear();
    }

    private byte[] frame(int type, int key, byte[] payload) {
        return frame(type, key, payload, sequence++);
    }

    /**
     * An 8-byte frame header (0xBA, flags, frame length, checksum, sequence) and the frame: type,
     * 0, key, payload length, payload.
     */
    private static byte[] frame(int type, int key, byte[] payload, int seq) {
        byte[] frame = new byte[13 + payload.length];
        int length = 5 + payload.length;
        frame[0] = (byte) 0xba;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[6] = (byte) (seq >> 8);
        frame[7] = (byte) seq;
        frame[8] = (byte) type;
        frame[10] = (byte) key;
        frame[11] = (byte) (payload.length >> 8);
        frame[12] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 13, payload.length);
        frame[5] = (byte) crc(frame, 8, frame.length);
        return frame;
    }

    /**
     * Sends a frame as notifications of at most 20 bytes, after the phone's current work.
     */
    private void send(byte[] frame) {
        final BluetoothGatt g = gatt;
        final BluetoothGattCallback callback = phone;
        if (callback == null) {
            return;
        }
        for (int pos = 0; pos < frame.length; pos += CHUNK_SIZE) {
            final byte[] chunk = Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + CHUNK_SIZE));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCharacteristicChanged(g, notifyCharacteristic, chunk);
                }
            });
        }
    }

    /**
     * CRC-8 with the reflected polynomial 0x07 and start value 0xFF.
     */
    private static int crc(byte[] data, int from, int to) {
        int crc = 0xff;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xe0 : crc >>> 1;
            }
        }
        return crc;
    }

    private void put(int offset, int... values) {
        for (int i = 0; i < values.length; i++) {
            settings[offset + i] = (byte) values[i];
        }
    }

    private static void write(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        write(out, value >> 24, value >> 16, value >> 8, value);
    }

    private static int dateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }
}
