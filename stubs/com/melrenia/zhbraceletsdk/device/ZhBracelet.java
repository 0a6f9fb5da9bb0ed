// Stand-in for a 027F bracelet (a device, which is not rebuilt): the far end of the GATT link that
// BraceletService opens. It serves the bracelet's GATT service (a writable characteristic and a
// notifying one with its notification switch), takes the phone's frames from the writes, keeps its
// own state (clock, settings by key, messages, camera mode, the wearer's steps, sleep, heart rate
// and blood pressure) and answers in the frame layout BleProtocol reads: an 8-byte header (0xAB, 0,
// the length of the rest, the CRC-8 with polynomial 0x97 of the value, three zero bytes), then the
// group, 0, the key, the value length and the value, sent as notifications of at most 20 bytes. A
// host hands it each BluetoothGatt the phone opens to it (attach), e.g. Robolectric's
// ShadowBluetoothDevice connection interceptor.
//
// Once the phone switches notifications on, the bracelet proves itself with a device check (3/9:
// its address). The clock request (3/8 with a time) is answered with the device info (3/8) and the
// stored days, steps (3/2), sleep (3/3) and heart rate (3/13), then the end of the sync (3/4).
// Measurements (2/3) stream a heart rate every second until stopped, or give one blood-pressure
// reading after 5 seconds. Settings (group 1) are kept by key and confirmed (3/23).
package com.melrenia.zhbraceletsdk.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class ZhBracelet {
    public static final UUID SERVICE_UUID = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int CHUNK_SIZE = 20;

    /**
     * Setting keys (group 1).
     */
    public static final int METRIC = 1;
    public static final int TWENTY_FOUR_HOUR = 2;
    public static final int RAISE_TO_WAKE = 3;
    public static final int DO_NOT_DISTURB = 4;
    public static final int STEP_GOAL = 5;
    public static final int USER = 6;
    public static final int ALARMS = 7;
    public static final int SCHEDULE = 8;
    public static final int SEDENTARY = 9;
    public static final int DRINK_WATER = 10;
    public static final int MESSAGE = 11;

    private static final int MEASURE_HEART_RATE = 1;
    private static final int MEASURE_BLOOD_PRESSURE = 2;

    private final String address;
    private final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private byte[] received = new byte[0];
    private boolean listening;

    private final int[] version = {1, 25};
    private final byte[] clock = new byte[6];
    private final Map<Integer, byte[]> settings = new HashMap<>();
    private final List<String> texts = new ArrayList<>();
    private boolean cameraMode;

    private int pulse = 72;
    private int systolic = 120;
    private int diastolic = 80;
    private boolean heartMeasuring;
    private Runnable pressureReading;
    private final TreeMap<Integer, int[]> hourlySteps = new TreeMap<>();
    private final TreeMap<Integer, List<int[]>> sleep = new TreeMap<>();
    private final TreeMap<Integer, int[]> heart = new TreeMap<>();

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            if (heartMeasuring) {
                send(frame(11, new byte[]{(byte) pulse, 0, 0}));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ZhBracelet(String address, String name) {
        this.address = address;
        this.name = name;
        service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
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
     * events to (the link coming up and going down included): the bracelet reads the phone's writes
     * there and passes every event on to the phone.
     */
    public BluetoothGattCallback attach(final BluetoothGatt gatt, final BluetoothGattCallback phoneCallback) {
        this.gatt = gatt;
        this.phone = phoneCallback;
        this.received = new byte[0];
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (g == ZhBracelet.this.gatt && newState == BluetoothProfile.STATE_DISCONNECTED) {
                    phone = null;
                    listening = false;
                }
                phoneCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phoneCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phoneCallback.onDescriptorWrite(g, descriptor, status);
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    listening = true;
                    send(frame(9, addressBytes()));
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (g == ZhBracelet.this.gatt) {
                    take(characteristic.getValue());
                }
                phoneCallback.onCharacteristicWrite(g, characteristic, status);
            }
        };
    }

    // ---- the wearer's day

    public void walk(int year, int month, int day, int hour, int steps) {
        int key = dateKey(year, month, day);
        if (!hourlySteps.containsKey(key)) {
            hourlySteps.put(key, new int[24]);
        }
        hourlySteps.get(key)[hour] += steps;
    }

    /**
     * From this time of the night filed under the date: type 1 deep sleep, 2 light sleep, 3 awake.
     * The last entry of a night marks its end.
     */
    public void sleep(int year, int month, int day, int type, int hour, int minute) {
        int key = dateKey(year, month, day);
        if (!sleep.containsKey(key)) {
            sleep.put(key, new ArrayList<int[]>());
        }
        sleep.get(key).add(new int[]{type, hour, minute});
    }

    /**
     * The heart rate the bracelet took in the five minutes from this time.
     */
    public void heartRate(int year, int month, int day, int hour, int minute, int bpm) {
        int key = dateKey(year, month, day);
        if (!heart.containsKey(key)) {
            heart.put(key, new int[288]);
        }
        heart.get(key)[(hour * 60 + minute) / 5] = bpm;
    }

    public void setPulse(int bpm) {
        pulse = bpm;
    }

    public void setBloodPressure(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    /**
     * The bracelet leaves the phone's range for a moment: the link drops.
     */
    public void dropLink() {
        final BluetoothGatt g = gatt;
        final BluetoothGattCallback callback = phone;
        phone = null;
        listening = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    /**
     * Whether the phone holds a link to the bracelet and listens to its notifications.
     */
    public boolean isLinked() {
        return listening;
    }

    // ---- the bracelet's keys

    public void pressFindPhone() {
        send(frame(7, new byte[0]));
    }

    /**
     * The key takes a photo while the bracelet is in camera mode.
     */
    public void pressShutter() {
        if (cameraMode) {
            send(frame(6, new byte[0]));
        }
    }

    // ---- what the phone set

    /**
     * Year within the century, month, day, hour, minute, second, as last set by the phone.
     */
    public byte[] getClock() {
        return clock.clone();
    }

    /**
     * The value last sent for a setting key, or null.
     */
    public byte[] getSetting(int key) {
        byte[] value = settings.get(key);
        return value == null ? null : value.clone();
    }

    /**
     * The messages shown, each as "type:text".
     */
    public List<String> getTexts() {
        return new ArrayList<>(texts);
    }

    public boolean isCameraMode() {
        return cameraMode;
    }

    public boolean isMeasuring() {
        return heartMeasuring || pressureReading != null;
    }

    // ---- the link

    private void take(byte[] chunk) {
        if (chunk == null) {
            return;
        }
        byte[] joined = Arrays.copyOf(received, received.length + chunk.length);
        System.arraycopy(chunk, 0, joined, received.length, chunk.length);
        received = joined;
        while (received.length > 0) {
            if ((received[0] & 0xff) != 0xab) {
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
            if (end >= 13) {
                byte[] value = Arrays.copyOfRange(frame, 13, end);
                if (frame[4] == crc(value)) {
                    handle(frame[8] & 0xff, frame[10] & 0xff, value);
                }
            }
        }
    }

    private void handle(int group, int key, byte[] value) {
        if (group == 1) {
            settings.put(key, value);
            if (key == MESSAGE && value.length > 0) {
                texts.add(value[0] + ":" + new String(value, 1, value.length - 1, StandardCharsets.UTF_8));
            }
            send(frame(23, new byte[]{(byte) key}));
        } else if (group == 2) {
            control(key, value);
        } else if (group == 3) {
            report(key, value);
        }
    }

    private void control(int key, byte[] value) {
        if (key == 2) {
            cameraMode = true;
        } else if (key == 3 && value.length >= 2) {
            boolean start = value[1] == 1;
            if (value[0] == MEASURE_HEART_RATE) {
                handler.removeCallbacks(heartbeat);
                heartMeasuring = start;
                if (start) {
                    handler.postDelayed(heartbeat, 1000);
                }
            } else if (value[0] == MEASURE_BLOOD_PRESSURE) {
                if (pressureReading != null) {
                    handler.removeCallbacks(pressureReading);
                    pressureReading = null;
                }
                if (start) {
                    pressureReading = new Runnable() {
                        @Override
                        public void run() {
                            pressureReading = null;
                            send(frame(11, new byte[]{(byte) pulse, (byte) systolic, (byte) diastolic}));
                        }
                    };
                    handler.postDelayed(pressureReading, 5000);
                }
            }
        }
    }

    private void report(int key, byte[] value) {
        if (key == 8) {
            if (value.length >= 6) {
                System.arraycopy(value, 0, clock, 0, 6);
            }
            // battery, device type, firmware and app version, features: blood pressure only
            send(frame(8, new byte[]{86, 5, (byte) version[0], (byte) version[1], 1}));
            if (value.length >= 6) {
                sendHistory();
            }
        } else if (key == 4) {
            sendHistory();
        } else if (key == 2) {
            int today = dateKey(2000 + clock[0], clock[1], clock[2]);
            sendSteps(today, hourlySteps.containsKey(today) ? hourlySteps.get(today) : new int[24]);
        }
    }

    private void sendHistory() {
        for (Map.Entry<Integer, int[]> day : hourlySteps.entrySet()) {
            sendSteps(day.getKey(), day.getValue());
        }
        for (Map.Entry<Integer, List<int[]>> night : sleep.entrySet()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(dateBytes(night.getKey()), 0, 2);
            out.write(0);
            for (int[] entry : night.getValue()) {
                write(out, entry);
            }
            send(frame(3, out.toByteArray()));
        }
        for (Map.Entry<Integer, int[]> day : heart.entrySet()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(dateBytes(day.getKey()), 0, 2);
            write(out, day.getValue());
            send(frame(13, out.toByteArray()));
        }
        send(frame(4, new byte[0]));
    }

    private void sendSteps(int date, int[] hours) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(dateBytes(date), 0, 2);
        for (int steps : hours) {
            write(out, steps >> 8, steps);
        }
        send(frame(2, out.toByteArray()));
    }

    /**
     * A report frame (group 3) with its key and value.
     */
    private static byte[] frame(int key, byte[] value) {
        byte[] frame = new byte[13 + value.length];
        int length = frame.length - 8;
        frame[0] = (byte) 0xab;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = crc(value);
        frame[8] = 3;
        frame[10] = (byte) key;
        frame[11] = (byte) (value.length >> 8);
        frame[12] = (byte) value.length;
        System.arraycopy(value, 0, frame, 13, value.length);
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
                    notifyCharacteristic.setValue(chunk);
                    callback.onCharacteristicChanged(g, notifyCharacteristic, chunk);
                }
            });
        }
    }

    /**
     * CRC-8, polynomial 0x97, start value 0, most significant bit first.
     */
    private static byte crc(byte[] value) {
        int crc = 0;
        for (byte b : value) {
            crc ^= b & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x97) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (byte) crc;
    }

    private byte[] addressBytes() {
        String[] parts = address.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /**
     * Year within the century in bits 1-6 of the first byte, the month's high bit in its bit 0 and
     * its low three bits in the top of the second byte, the day in the rest.
     */
    private static byte[] dateBytes(int key) {
        int year = key / 10000 - 2000;
        int month = key / 100 % 100;
        int day = key % 100;
        return new byte[]{(byte) ((year << 1) | (month >> 3)), (byte) (((month & 7) << 5) | day)};
    }

    private static void write(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
        }
    }

    private static int dateKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }
}
