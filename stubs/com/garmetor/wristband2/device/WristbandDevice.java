/*
 * Stand-in for an M1, M2 or 026 wristband (a device, which is not rebuilt): the far end of the
 * wristband2 GATT link (com.garmetor.wristband2.core.connection.AbstractBleClient). It offers the
 * service with the write (0000ff11) and notify (0000ff12) characteristics and speaks the link
 * framing of protocol.GattUuids: it acknowledges every message with its sequence at once, and
 * sends its own messages in 20-byte frames, repeating each until the app acknowledges it. It
 * answers the commands of WristbandManager's table from its own state (clock, user, goals,
 * language, alarms, reminders, switches, weather, messages, camera mode, find), keeps stored
 * history that it sends once as 0x08/<type> packets in the record layouts of c.b_2, streams
 * real-time heart rate, reports key presses, resets to its factory settings and takes files over
 * OTA (checked with their CRC-32; a firmware image starts with its version code, one length byte
 * and the ASCII digits). A host plugs it into a GATT link with getService() and attach().
 */
package com.garmetor.wristband2.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.garmetor.wristband2.protocol.GattUuids;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class WristbandDevice {

    private static final byte FIRST = 1;
    private static final byte CONTINUATION = 2;
    private static final byte ACK = 3;
    private static final int FRAME = GattUuids.FRAME_SIZE;
    private static final int PACKET_BYTES = 480;
    private static final long ACK_WAIT_MS = 300;
    private static final int SEND_TRIES = 20;
    // History packet types in the order the wristband sends them; 0xFF is the daily totals.
    private static final int[] HISTORY_ORDER = {1, 2, 3, 4, 5, 16, 0xFF};

    /** Feature bits of bean.h: mail, more apps, steps only, social apps, upgrade, long messages. */
    public static final int MAIL = 1, MORE_APPS = 2, STEPS_ONLY = 4, SOCIAL_APPS = 8, FIRMWARE_UPGRADE = 16, LONG_MESSAGES = 32;

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private final ExecutorService processor = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final LinkedBlockingQueue<byte[]> acknowledgements = new LinkedBlockingQueue<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private volatile boolean connected;

    // the message coming in
    private byte[] incoming;
    private int incomingSequence;
    private int received;
    private int nextIndex;
    private int sendSequence;

    // a file coming in over OTA
    private volatile boolean ota;
    private byte[] file;
    private int fileReceived = -1;
    private boolean fileIsFirmware;
    private int fileCrc;

    private ScheduledFuture<?> realTime;

    // ---- the wristband's own state ----
    public String version = "102003";
    public int features = MAIL | MORE_APPS | SOCIAL_APPS | FIRMWARE_UPGRADE;
    public int uiMajor = 1;
    public int uiMinor = 2;
    public int heartRate = 72;
    public long realTimeInterval = 1000;
    public boolean loginRefused;

    public String clock;
    public boolean male;
    public int age;
    public float weight;
    public float height;
    public int stepGoal;
    public int distanceGoal;
    public int calorieGoal;
    public int language;
    public final List<String> alarms = new ArrayList<>();
    public int notificationSwitches;
    public int functionSwitches;
    public int[] heartRateMonitor;
    public int[] sedentary;
    public int[] drinkWater;
    public int[] wristLight;
    public String weather;
    public final List<String> messages = new ArrayList<>();
    public boolean cameraMode;
    public int findCount;
    public int resetCount;
    public long installedDialCrc;
    public final List<String> log = new ArrayList<>();
    private final Map<Integer, List<byte[]>> history = new LinkedHashMap<>();

    public WristbandDevice() {
        service = new BluetoothGattService(GattUuids.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(GattUuids.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(GattUuids.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(GattUuids.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        factorySettings();
    }

    private void factorySettings() {
        clock = null;
        male = true;
        age = 0;
        weight = 0;
        height = 0;
        stepGoal = 0;
        distanceGoal = 0;
        calorieGoal = 0;
        language = 0;
        alarms.clear();
        notificationSwitches = 0;
        functionSwitches = 0;
        heartRateMonitor = new int[]{0, 0, 0};
        sedentary = new int[]{0, 540, 1080, 0};
        drinkWater = new int[]{0, 540, 1080, 60};
        wristLight = new int[]{1, 0, 1439};
        weather = null;
        messages.clear();
        cameraMode = false;
        history.clear();
    }

    /** The GATT service the wristband offers. */
    public BluetoothGattService getService() {
        return service;
    }

    /**
     * Plugs the wristband into a new GATT link: the returned callback, which the link must call
     * instead of the app's, lets it see what the app writes. Then {@link #accept()} connects.
     */
    public BluetoothGattCallback attach(BluetoothGatt link, final BluetoothGattCallback appCallback) {
        gatt = link;
        app = appCallback;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                if (!connected) {
                    linkLost();
                }
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                if (GattUuids.WRITE_UUID.equals(characteristic.getUuid())) {
                    written(characteristic.getValue());
                }
                appCallback.onCharacteristicWrite(g, characteristic, status);
            }
        };
    }

    /** Accepts the app's connection on the attached link. */
    public void accept() {
        final BluetoothGatt link = gatt;
        timer.execute(new Runnable() {
            @Override
            public void run() {
                link.connect();
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /** Waits until the wristband has handled everything it received so far. */
    public void awaitIdle() throws Exception {
        processor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(30, TimeUnit.SECONDS);
    }

    /** Reads the wristband's state between two of the commands it handles. */
    public <T> T read(Callable<T> reading) throws Exception {
        return processor.submit(reading).get(30, TimeUnit.SECONDS);
    }

    // ---- the user's side of the wristband ----

    /** A key press: 1 find the phone, 3 take a photo, 11 play/pause, 12 next, 13 previous. */
    public void pressKey(final int code) {
        processor.execute(new Runnable() {
            @Override
            public void run() {
                send((byte) 0x07, (byte) 0x01, new byte[]{(byte) code});
            }
        });
    }

    public synchronized void addStepSample(long time, int steps) {
        record(1, concat(seconds(time), u16(steps)));
    }

    /** A night and its stretches, each a type (1 deep, 2 light, 3 awake), start and end (ms). */
    public synchronized void addSleep(long date, long... stretches) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(seconds(date), 0, 4);
        out.write(stretches.length / 3);
        for (int i = 0; i + 2 < stretches.length; i += 3) {
            out.write((int) stretches[i]);
            out.write(seconds(stretches[i + 1]), 0, 4);
            out.write(seconds(stretches[i + 2]), 0, 4);
        }
        record(2, out.toByteArray());
    }

    public synchronized void addHeartRate(long time, int bpm) {
        record(3, concat(seconds(time), new byte[]{(byte) bpm}));
    }

    public synchronized void addBloodOxygen(long time, int percent) {
        record(4, concat(seconds(time), new byte[]{(byte) percent}));
    }

    public synchronized void addBloodPressure(long time, int systolic, int diastolic) {
        record(5, concat(seconds(time), new byte[]{(byte) systolic, (byte) diastolic}));
    }

    /**
     * A workout: start, sport code, seconds, metres, calories (cal), steps and its details, each
     * {offset s, metres, calories, steps, heart rate}.
     */
    public synchronized void addSport(long start, int type, int duration, int meters, int calories, int steps, int[]... details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(seconds(start), 0, 4);
        out.write(type);
        for (int value : new int[]{duration, meters, calories, steps}) {
            out.write(u32(value), 0, 4);
        }
        out.write(details.length);
        for (int[] detail : details) {
            for (int i = 0; i < 4; i++) {
                out.write(u16(detail[i]), 0, 2);
            }
            out.write(detail[4]);
        }
        record(16, out.toByteArray());
    }

    public synchronized void addDailyTotal(long day, int steps, int meters, int calories, int deepMinutes, int lightMinutes) {
        record(0xFF, concat(seconds(day), u32(steps), u32(meters), u32(calories), u16(deepMinutes), u16(lightMinutes)));
    }

    public synchronized int storedRecords() {
        int count = 0;
        for (List<byte[]> records : history.values()) {
            count += records.size();
        }
        return count;
    }

    private void record(int type, byte[] bytes) {
        List<byte[]> records = history.get(type);
        if (records == null) {
            records = new ArrayList<>();
            history.put(type, records);
        }
        records.add(bytes);
    }

    // ---- link layer ----

    private synchronized void notifyApp(byte[] bytes) {
        if (!connected) {
            return;
        }
        notifyCharacteristic.setValue(bytes);
        app.onCharacteristicChanged(gatt, notifyCharacteristic);
    }

    private void linkLost() {
        stopRealTime();
        incoming = null;
        ota = false;
        fileReceived = -1;
    }

    /** One write of the app, on the app's thread. */
    private synchronized void written(byte[] bytes) {
        if (fileReceived >= 0) {
            takeFile(bytes);
            return;
        }
        if (bytes == null || bytes.length < 4) {
            return;
        }
        int sequence = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
        if (bytes[0] == ACK) {
            acknowledgements.offer(bytes);
        } else if (bytes[0] == FIRST && bytes.length >= 5) {
            incomingSequence = sequence;
            incoming = new byte[((bytes[3] & 0xFF) << 8) | (bytes[4] & 0xFF)];
            received = 0;
            nextIndex = 1;
            append(bytes, 5);
        } else if (bytes[0] == CONTINUATION && incoming != null && sequence == incomingSequence
                && (bytes[3] & 0xFF) == (nextIndex & 0xFF)) {
            nextIndex++;
            append(bytes, 4);
        }
    }

    private void append(byte[] frame, int offset) {
        int count = Math.min(frame.length - offset, incoming.length - received);
        System.arraycopy(frame, offset, incoming, received, count);
        received += count;
        if (received < incoming.length) {
            return;
        }
        final byte[] message = incoming;
        incoming = null;
        // The stream that follows a file announcement is raw, so OTA takes it from the next write.
        if (ota && message.length >= 14 && message[0] == 0x02 && message[2] == 0x18) {
            fileIsFirmware = message[5] == 1;
            file = new byte[toInt(message, 6, 4)];
            fileCrc = toInt(message, 10, 4);
            fileReceived = 0;
        }
        notifyApp(new byte[]{ACK, (byte) (incomingSequence >> 8), (byte) incomingSequence, 0});
        processor.execute(new Runnable() {
            @Override
            public void run() {
                handle(message);
            }
        });
    }

    private void takeFile(byte[] bytes) {
        int count = Math.min(bytes.length, file.length - fileReceived);
        System.arraycopy(bytes, 0, file, fileReceived, count);
        fileReceived += count;
        if (fileReceived < file.length) {
            return;
        }
        fileReceived = -1;
        final byte[] image = file;
        processor.execute(new Runnable() {
            @Override
            public void run() {
                CRC32 crc = new CRC32();
                crc.update(image);
                boolean good = (int) crc.getValue() == fileCrc;
                if (good) {
                    install(image);
                }
                log.add("file " + image.length + " bytes " + (good ? "installed" : "refused"));
                notifyApp(new byte[]{(byte) (good ? 0 : 1)});
            }
        });
    }

    private void install(byte[] image) {
        if (fileIsFirmware) {
            version = new String(image, 1, image[0] & 0xFF, StandardCharsets.US_ASCII);
        } else {
            CRC32 crc = new CRC32();
            crc.update(image);
            installedDialCrc = crc.getValue();
        }
    }

    /** Sends one message of its own and waits for the app to acknowledge it. */
    private boolean send(byte cmdId, byte key, byte[] payload) {
        byte[] message = new byte[5 + payload.length];
        message[0] = cmdId;
        message[2] = key;
        message[3] = (byte) ((payload.length >> 8) & 1);
        message[4] = (byte) payload.length;
        System.arraycopy(payload, 0, message, 5, payload.length);
        int sequence = ++sendSequence & 0xFFFF;
        byte[] frames = GattUuids.buildRequestFrame(message, sequence);
        acknowledgements.clear();
        for (int attempt = 0; attempt < SEND_TRIES && connected; attempt++) {
            for (int at = 0; at < frames.length; at += FRAME) {
                notifyApp(Arrays.copyOfRange(frames, at, Math.min(frames.length, at + FRAME)));
            }
            try {
                long until = System.currentTimeMillis() + ACK_WAIT_MS;
                byte[] ack;
                while ((ack = acknowledgements.poll(Math.max(1, until - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                    if ((((ack[1] & 0xFF) << 8) | (ack[2] & 0xFF)) == sequence) {
                        if (ack[3] == 0) {
                            return true;
                        }
                        break;
                    }
                }
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    // ---- commands ----

    private void handle(byte[] message) {
        byte cmdId = message[0];
        byte key = message[2];
        byte[] p = Arrays.copyOfRange(message, 5, Math.min(message.length, 5 + (((message[3] & 1) << 8) | (message[4] & 0xFF))));
        log.add(String.format(Locale.ROOT, "%02x/%02x %d bytes", cmdId, key, p.length));
        if (cmdId == 0x01) {
            ota = key == 0x01;
            send(cmdId, key, new byte[]{0, 0});
        } else if (cmdId == 0x02) {
            settings(key, p);
        } else if (cmdId == 0x04) {
            messages.add(message(key, p));
        } else if (cmdId == 0x05 && key == 0x01) {
            realTime(p[0]);
        } else if (cmdId == 0x05 && key == 0x06) {
            sendHistory();
        } else if (cmdId == 0x07 && key == 0x02) {
            cameraMode = p[0] == 0;
        }
    }

    private void settings(byte key, byte[] p) {
        switch (key) {
            case 0x20:
                send((byte) 0x02, key, new byte[]{(byte) (loginRefused ? 1 : 0)});
                break;
            case 0x50:
                send((byte) 0x02, key, config());
                break;
            case 0x40:
                send((byte) 0x02, key, concat(u16(uiMajor), u16(uiMinor), u16(0)));
                break;
            case 0x01:
                clock = String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + ((p[0] & 0xFF) >> 2),
                        ((p[0] & 3) << 2) | ((p[1] & 0xFF) >> 6), (p[1] >> 1) & 0x1F, ((p[1] & 1) << 4) | ((p[2] & 0xFF) >> 4),
                        ((p[2] & 0xF) << 2) | ((p[3] & 0xFF) >> 6), p[3] & 0x3F);
                break;
            case 0x05:
                male = (p[0] & 0x80) != 0;
                age = p[0] & 0x7F;
                weight = (((p[1] & 0xFF) << 1) | ((p[2] & 0xFF) >> 7)) / 2f;
                height = (((p[2] & 0x7F) << 3) | ((p[3] & 0xFF) >> 5)) / 2f;
                break;
            case 0x06:
                stepGoal = toInt(p, 0, 4);
                distanceGoal = toInt(p, 4, 4);
                calorieGoal = toInt(p, 8, 4);
                break;
            case 0x3A:
                language = p[0] & 0xFF;
                break;
            case 0x02:
                alarms.clear();
                for (int at = 0; at + 6 <= p.length; at += 1 + (p[at] & 0xFF)) {
                    int hour = ((p[at + 2] & 1) << 4) | ((p[at + 3] & 0xFF) >> 4);
                    int minute = ((p[at + 3] & 0xF) << 2) | ((p[at + 4] & 0xFF) >> 6);
                    alarms.add(String.format(Locale.ROOT, "%d %02d:%02d %s %s %s", (p[at + 4] >> 3) & 7, hour, minute,
                            Integer.toBinaryString(p[at + 5] & 0x7F), (p[at + 5] & 0x80) != 0 ? "on" : "off",
                            new String(p, at + 6, (p[at] & 0xFF) - 5, StandardCharsets.UTF_8)));
                }
                break;
            case 0x12:
                if (p[0] == 1) {
                    notificationSwitches = toInt(p, 1, 4);
                } else {
                    functionSwitches = toInt(p, 1, 4);
                }
                break;
            case 0x28:
                int[] reminder = {p[1], toInt(p, 2, 2), toInt(p, 4, 2), p[6] & 0xFF};
                if (p[0] == 1) {
                    sedentary = reminder;
                } else {
                    drinkWater = reminder;
                }
                break;
            case 0x2B:
                int[] window = {p[1], toInt(p, 2, 2), toInt(p, 4, 2)};
                if (p[0] == 1) {
                    heartRateMonitor = window;
                } else {
                    wristLight = window;
                }
                break;
            case 0x25:
                weather = String.format(Locale.ROOT, "%d %d..%d code %d %s", p[0], p[1], p[2], p[3] & 0xFF,
                        new String(p, 5, p[4] & 0xFF, StandardCharsets.UTF_8));
                break;
            case 0x38:
                findCount++;
                break;
            case 0x3D:
                resetCount++;
                synchronized (this) {
                    factorySettings();
                }
                break;
            default:
                break;
        }
    }

    private byte[] config() {
        byte[] versionBytes = version.getBytes(StandardCharsets.US_ASCII);
        return concat(new byte[]{(byte) versionBytes.length}, versionBytes, u32(features), u32(notificationSwitches),
                u32(functionSwitches), window(heartRateMonitor), window(sedentary), new byte[]{(byte) sedentary[3]},
                window(drinkWater), new byte[]{(byte) drinkWater[3]}, window(wristLight));
    }

    private static byte[] window(int[] setting) {
        return concat(new byte[]{(byte) setting[0]}, u16(setting[1]), u16(setting[2]));
    }

    private String message(byte type, byte[] p) {
        String title;
        int at;
        if ((features & LONG_MESSAGES) != 0) {
            title = new String(p, 1, p[0] & 0xFF, StandardCharsets.UTF_8);
            at = 1 + (p[0] & 0xFF);
        } else {
            title = new String(p, 0, 20, StandardCharsets.UTF_8).trim();
            at = 20;
        }
        return type + "|" + title + "|" + new String(p, at + 2, toInt(p, at, 2), StandardCharsets.UTF_8);
    }

    private void realTime(final int type) {
        stopRealTime();
        if (type != 0) {
            realTime = timer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    processor.execute(new Runnable() {
                        @Override
                        public void run() {
                            send((byte) 0x05, (byte) 0x01, new byte[]{(byte) type, (byte) heartRate});
                        }
                    });
                }
            }, realTimeInterval / 2, realTimeInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void stopRealTime() {
        if (realTime != null) {
            realTime.cancel(false);
            realTime = null;
        }
    }

    /** The number of packets, then the packets; what the app took is no longer stored. */
    private void sendHistory() {
        List<byte[]> packets = new ArrayList<>();
        synchronized (this) {
            for (int type : HISTORY_ORDER) {
                List<byte[]> records = history.remove(type);
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                for (int i = 0; records != null && i < records.size(); i++) {
                    packet.write(records.get(i), 0, records.get(i).length);
                    if (i + 1 == records.size() || packet.size() + records.get(i + 1).length > PACKET_BYTES) {
                        packets.add(concat(new byte[]{(byte) type}, packet.toByteArray()));
                        packet.reset();
                    }
                }
            }
        }
        send((byte) 0x05, (byte) 0x06, u32(packets.size()));
        for (byte[] packet : packets) {
            send((byte) 0x08, packet[0], Arrays.copyOfRange(packet, 1, packet.length));
        }
    }

    // ---- bytes ----

    private static byte[] seconds(long millis) {
        return u32((int) (millis / 1000));
    }

    private static byte[] u32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    private static int toInt(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
