/*
 * Turns reply packets from a connected device into ResultListener callbacks. parse hands each raw
 * packet to parseCommand, which strips the transport header and switches on the group byte at
 * index 0 and the command byte at index 2. Most branches read fixed offsets of the payload, which
 * starts at index 5, and call onResult with an ID and the decoded values. Some replies span
 * several packets, so state is kept on the shared instance between calls: the records accumulator,
 * the GPS summary and coordinate counters, the swim record counters, and a PacketAssembler that
 * joins chunked sport details and decodes their tagged blocks. Because that state outlives each
 * call, the packets of one transfer must pass through the same instance, in order.
 */
package com.valbelia.command;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Parser for BLE command responses and main response dispatcher
 */
public class CommandParser {

    /**
     * Created lazily by getInstance and reused afterwards, so every caller that goes through it
     * shares all the multi-packet state below.
     */
    private static CommandParser instance;
    /**
     * Scratch list that the list-returning branches of parseCommand fill and pass to the listener.
     * Each of those branches then swaps in a new list, so the listener keeps its own list and the
     * next reply starts from an empty one.
     */
    private ArrayList<HashMap<String, Object>> records;

    /**
     * Chunked packet assembler for multi-part device data
     */
    private static class PacketAssembler {

        /**
         * Holds the tail of one packet from a given offset, together with the kind byte taken from
         * that packet.
         */
        private static class PacketChunk {

            public final int kind;
            public final byte[] payload;

            /**
             * Takes everything from offset to the end of source.
             */
            public PacketChunk(int kind, byte[] source, int offset) {
                this(kind, source, offset, source.length - offset);
            }

            public PacketChunk(int kind, byte[] source, int offset, int length) {
                this.kind = kind;
                // When the slice is the whole array, the array itself is kept without copying, so
                // later writes to source would show through payload. Any narrower slice is copied
                // into a fresh array.
                if (offset == 0 && length == source.length) {
                    payload = source;
                    return;
                }
                byte[] tmp = new byte[length];
                System.arraycopy(source, offset, tmp, 0, tmp.length);
                payload = tmp;
            }
        }

        /**
         * Assembler for sport detail records from chunked packets
         */
        private static class SportDetailBuilder {

            /**
             * Chunks are kept in arrival order, and assemble concatenates them in that order, so
             * it must match the order in which the packets were sent.
             */
            private final List<PacketChunk> chunks = new ArrayList<>();

            /**
             * Empty payloads are skipped because they would add nothing to the joined buffer.
             */
            public void addChunk(PacketChunk chunk) {
                if (chunk.payload.length > 0) {
                    chunks.add(chunk);
                }
            }

            /**
             * Concatenates all chunk payloads into one buffer and decodes it. Fewer than 58 bytes
             * in total returns null without decoding. Any exception from decodeRecord is logged
             * and turned into null, for example an index running past the buffer when a block is
             * shorter than its counts say. Callers therefore only ever see a map or null.
             */
            private HashMap<String, Object> assemble() {
                int l = 0;
                for (PacketChunk pc : chunks) {
                    l += pc.payload.length;
                }
                if (l < 58) {
                    return null;
                }
                byte cache[] = new byte[l];
                int index = 0;
                // index advances by each payload length, so the chunks sit back to back. For
                // example, payloads of 7 and 60 bytes fill cache[0..6] and cache[7..66].
                for (int i = 0; i < chunks.size(); ++i) {
                    PacketChunk chunk = chunks.get(i);
                    System.arraycopy(chunk.payload, 0, cache, index, chunk.payload.length);
                    index += chunk.payload.length;
                }
                try {
                    return decodeRecord(cache);
                } catch (Exception ex) {
                    Log.w("KCTBluetoothCommand", "parse Sport", ex);
                    return null;
                }
            }

            /**
             * Walks the buffer as a series of tagged blocks, each made of one header byte followed
             * by a layout fixed by that header. The 0xaa block fills the summary keys of dst and
             * sets how many entries each list should have. The 0xb0 to 0xb4 blocks append entries
             * to their lists. An unknown header consumes only its own byte, and the loop moves on.
             * After the walk, every list's size must equal the count from the 0xaa block, or the
             * whole record is rejected with null.
             */
            private HashMap<String, Object> decodeRecord(byte[] data) {
                HashMap<String, Object> dst = new HashMap<>();
                int pos = 0;
                // Expected entry counts. They stay 0 if no 0xaa block appears, and validation then
                // passes only when every list is empty too.
                long gpsNumber = 0;
                long kilometerSignNumber = 0;
                long stepsNumber = 0;
                long heartRateNumber = 0;
                long swimDetailNumber = 0;
                ArrayList<HashMap<String, Object>> gpsList = null;
                ArrayList<HashMap<String, Object>> kilometerSignList = null;
                ArrayList<HashMap<String, Object>> stepsList = null;
                ArrayList<HashMap<String, Object>> hearRateList = null;
                ArrayList<HashMap<String, Object>> swimDetailList = null;
                // A do-while runs at least once; the caller's 58-byte minimum means the buffer is
                // never empty when it gets here.
                do {
                    int header = data[pos++] & 0xff;
                    switch (header) {
                        case 0xb0: {
                            // The entry count is a single unsigned byte, so one block carries at
                            // most 255 entries. Further 0xb0 blocks append to the same list.
                            int size = data[pos++] & 0xff;
                            if (size > 0) {
                                // Base time for the block. Each entry below carries only a
                                // one-byte seconds offset from the entry before it.
                                long timestamp = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                pos += 4;
                                Calendar calendar = DataUtils.toCalendar(timestamp);
                                for (int i = 0; i < size; i++) {
                                    int seconds = data[pos++] & 0xff;
                                    // A signed 4-byte value in millionths of a degree, so a raw
                                    // 31234567 becomes 31.234567.
                                    double latitude = ByteUtils.Reader.readIntSigned(data, pos) / 1000000.0;
                                    pos += 4;
                                    double longitude = ByteUtils.Reader.readIntSigned(data, pos) / 1000000.0;
                                    pos += 4;
                                    int altitude = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    // The calendar advances cumulatively: offsets of 5 and 3 from
                                    // base time T place the entries at T+5 and T+8 seconds. Each
                                    // entry uses 11 bytes (1+4+4+2).
                                    calendar.add(Calendar.SECOND, seconds);
                                    HashMap<String, Object> gps = new HashMap<>();
                                    // Stored as a Long in whole seconds, by dividing the
                                    // calendar's milliseconds by 1000.
                                    gps.put("timestamp", calendar.getTimeInMillis() / 1000);
                                    gps.put("latitude", latitude);
                                    gps.put("longitude", longitude);
                                    gps.put("altitude", altitude);
                                    if (gpsList == null) {
                                        gpsList = new ArrayList<>();
                                    }
                                    gpsList.add(gps);
                                }
                            }
                        }
                        break;
                        case 0xb1: {
                            int size = data[pos++] & 0xff;
                            if (size > 0) {
                                // The 4 bytes after the count are skipped, because each entry of
                                // this block carries its own absolute timestamp instead of an
                                // offset.
                                pos += 4;
                                for (int i = 0; i < size; i++) {
                                    // Each entry is 16 bytes: a timestamp, latitude, longitude and
                                    // steps, four bytes each.
                                    long timestamp = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                    pos += 4;
                                    double latitude = ByteUtils.Reader.readIntSigned(data, pos) / 1000000.0;
                                    pos += 4;
                                    double longitude = ByteUtils.Reader.readIntSigned(data, pos) / 1000000.0;
                                    pos += 4;
                                    long steps = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                    pos += 4;
                                    Calendar calendar = DataUtils.toCalendar(timestamp);
                                    HashMap<String, Object> kmSign = new HashMap<>();
                                    kmSign.put("timestamp", calendar.getTimeInMillis() / 1000);
                                    kmSign.put("latitude", latitude);
                                    kmSign.put("longitude", longitude);
                                    kmSign.put("steps", steps);
                                    if (kilometerSignList == null) {
                                        kilometerSignList = new ArrayList<>();
                                    }
                                    kilometerSignList.add(kmSign);
                                }
                            }
                        }
                        break;
                        case 0xb2: {
                            int size = data[pos++] & 0xff;
                            if (size > 0) {
                                long timestamp = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                pos += 4;
                                Calendar calendar = DataUtils.toCalendar(timestamp);
                                for (int i = 0; i < size; i++) {
                                    // Same offset-from-base time scheme as 0xb0, with 9-byte
                                    // entries (1+4+4) holding a steps value and a distance value.
                                    int seconds = data[pos++] & 0xff;
                                    long stepsDelta = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                    pos += 4;
                                    long distanceDelta = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                    pos += 4;
                                    calendar.add(Calendar.SECOND, seconds);
                                    HashMap<String, Object> step = new HashMap<>();
                                    step.put("timestamp", calendar.getTimeInMillis() / 1000);
                                    step.put("steps", stepsDelta);
                                    step.put("distance", distanceDelta);
                                    if (stepsList == null) {
                                        stepsList = new ArrayList<>();
                                    }
                                    stepsList.add(step);
                                }
                            }
                        }
                        break;
                        case 0xb3: {
                            int size = data[pos++] & 0xff;
                            if (size > 0) {
                                long timestamp = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                pos += 4;
                                Calendar calendar = DataUtils.toCalendar(timestamp);
                                for (int i = 0; i < size; i++) {
                                    // Entries are only two bytes: a seconds offset and one
                                    // unsigned byte, stored under the key hearRate.
                                    int seconds = data[pos++] & 0xff;
                                    int heartRate = data[pos++] & 0xff;
                                    calendar.add(Calendar.SECOND, seconds);
                                    HashMap<String, Object> hr = new HashMap<>();
                                    hr.put("timestamp", calendar.getTimeInMillis() / 1000);
                                    hr.put("hearRate", heartRate);
                                    if (hearRateList == null) {
                                        hearRateList = new ArrayList<>();
                                    }
                                    hearRateList.add(hr);
                                }
                            }
                        }
                        break;
                        case 0xb4: {
                            int size = data[pos++] & 0xff;
                            if (size > 0) {
                                // Like 0xb1, this skips 4 bytes after the count. Entries are 14
                                // bytes: a 4-byte timestamp followed by five 2-byte unsigned
                                // counters.
                                pos += 4;
                                for (int i = 0; i < size; i++) {
                                    long timestamp = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                                    pos += 4;
                                    int backPaddleNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    int breastPaddleNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    int butterflyPaddleNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    int freestylePaddleNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    int medleyPaddleNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                                    pos += 2;
                                    Calendar calendar = DataUtils.toCalendar(timestamp);
                                    HashMap<String, Object> swimDetail = new HashMap<>();
                                    swimDetail.put("timestamp", calendar.getTimeInMillis() / 1000);
                                    swimDetail.put("backPaddleNumber", backPaddleNumber);
                                    swimDetail.put("breastPaddleNumber", breastPaddleNumber);
                                    swimDetail.put("butterflyPaddleNumber", butterflyPaddleNumber);
                                    swimDetail.put("freestylePaddleNumber", freestylePaddleNumber);
                                    swimDetail.put("medleyPaddleNumber", medleyPaddleNumber);
                                    if (swimDetailList == null) {
                                        swimDetailList = new ArrayList<>();
                                    }
                                    swimDetailList.add(swimDetail);
                                }
                            }
                        }
                        break;
                        case 0xaa: {
                            // one byte after the header is skipped
                            pos++;
                            // After the skipped byte come seven single-byte fields, then 4-byte
                            // and 2-byte values at fixed positions, 57 bytes in all. With the
                            // header byte, the block is exactly 58 bytes, which is the minimum
                            // that assemble checks for.
                            int type = data[pos++] & 0xff;
                            int year = data[pos++] & 0xff;
                            int month = data[pos++] & 0xff;
                            int day = data[pos++] & 0xff;
                            int hour = data[pos++] & 0xff;
                            int minute = data[pos++] & 0xff;
                            int second = data[pos++] & 0xff;
                            long sportTime = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            long sportDistance = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            long sportCalorie = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            long sportStep = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            int maxHeart = data[pos++] & 0xff;
                            int avgHeart = data[pos++] & 0xff;
                            int minHeart = data[pos++] & 0xff;
                            int maxFrequency = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int avgFrequency = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int minFrequency = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int maxPace = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int avgPace = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int minPace = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int startAltitude = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            int endAltitude = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            // gpsNumber and heartRateNumber are 4-byte counts, while the other
                            // three counts are 2 bytes. All five feed the size check after the
                            // loop.
                            gpsNumber = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            int kilometerSignCount = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            kilometerSignNumber = kilometerSignCount;
                            int stepsCount = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            stepsNumber = stepsCount;
                            heartRateNumber = ByteUtils.Reader.readUnsignedIntAsLong(data, pos);
                            pos += 4;
                            int swimDetailCount = ByteUtils.Reader.readUnsignedShortAsInt(data, pos);
                            pos += 2;
                            swimDetailNumber = swimDetailCount;
                            dst.put("type", type);
                            // The year byte is an offset from 2000, and the same full year is
                            // passed to toTimestamp.
                            dst.put("year", 2000 + year);
                            dst.put("month", month);
                            dst.put("day", day);
                            dst.put("hour", hour);
                            dst.put("minute", minute);
                            dst.put("second", second);
                            dst.put("timestamp", DataUtils.toTimestamp(2000 + year, month, day, hour, minute, second));
                            dst.put("sportTime", sportTime);
                            dst.put("sportDistance", sportDistance);
                            dst.put("sportCalorie", sportCalorie);
                            dst.put("sportStep", sportStep);
                            dst.put("maxHeart", maxHeart);
                            dst.put("avgHeart", avgHeart);
                            dst.put("minHeart", minHeart);
                            dst.put("maxFrequency", maxFrequency);
                            dst.put("avgFrequency", avgFrequency);
                            dst.put("minFrequency", minFrequency);
                            dst.put("maxPace", maxPace);
                            dst.put("avgPace", avgPace);
                            dst.put("minPace", minPace);
                            dst.put("startAltitude", startAltitude);
                            dst.put("endAltitude", endAltitude);
                            dst.put("gpsNumber", gpsNumber);
                            dst.put("kilometerSignNumber", kilometerSignCount);
                            dst.put("stepsNumber", stepsCount);
                            dst.put("heartRateNumber", heartRateNumber);
                            // These five keys reuse values already stored above. paddlingNumber
                            // repeats sportStep; swimLength, swimSwolf and posture repeat the
                            // three frequency fields; swimDetailNumber repeats the 0xb4 count. The
                            // map therefore carries the same bytes under two sets of keys.
                            dst.put("paddlingNumber", sportStep);
                            dst.put("swimLength", maxFrequency);
                            dst.put("swimSwolf", avgFrequency);
                            dst.put("posture", minFrequency);
                            dst.put("swimDetailNumber", swimDetailCount);
                        }
                        break;
                    }
                } while (pos < data.length);
                // The lists are put into dst before the null replacement below, so a list with no
                // block stays null in the returned map rather than empty.
                dst.put("gpsList", gpsList);
                dst.put("kilometerSignList", kilometerSignList);
                dst.put("stepsList", stepsList);
                dst.put("hearRateList", hearRateList);
                dst.put("swimDetailList", swimDetailList);

                // These local empty lists exist only so the size comparison below can run without
                // null checks; they are never stored in dst.
                if (gpsList == null) {
                    gpsList = new ArrayList<>();
                }
                if (kilometerSignList == null) {
                    kilometerSignList = new ArrayList<>();
                }
                if (stepsList == null) {
                    stepsList = new ArrayList<>();
                }
                if (hearRateList == null) {
                    hearRateList = new ArrayList<>();
                }
                if (swimDetailList == null) {
                    swimDetailList = new ArrayList<>();
                }

                // A record is accepted only when every list matches its announced count exactly.
                // For example, gpsNumber 3 with only two 0xb0 entries rejects the whole record,
                // not just its GPS part. The long counts are compared with int sizes by widening.
                if (gpsList.size() != gpsNumber
                        || kilometerSignList.size() != kilometerSignNumber
                        || stepsList.size() != stepsNumber
                        || hearRateList.size() != heartRateNumber
                        || swimDetailList.size() != swimDetailNumber) {
                    Log.w("KCTBluetoothCommand", "some detail data number not correct!");
                    return null;
                }
                return dst;
            }
        }

        /**
         * Every raw packet fed during one transfer. assemble uses them only to tell an empty
         * transfer apart from one that carried other data.
         */
        private List<byte[]> cache = new ArrayList<>();
        /**
         * Builders whose records are closed, in the order they closed. assemble decodes each one
         * separately.
         */
        private List<SportDetailBuilder> sportDetailBuilders = new ArrayList<>();
        /**
         * The builder currently collecting chunks, or null between records.
         */
        private SportDetailBuilder sportDetailBuilder;
        /**
         * The 2-byte value from offset 6 of the packet that started this assembler.
         * handleChunkedPacket discards the assembler when a packet carries a different value.
         */
        private int packetsLength;

        /**
         * One assembler covers one chunked transfer: feed is called once per packet, and the final
         * call returns the assembled result. A sport detail may span packets. A packet longer than
         * 13 bytes whose byte 13 is 0xaa opens a record, later long packets extend it, and a short
         * packet or the end of the transfer closes it.
         */
        public PacketAssembler(int packetsLength) {
            this.packetsLength = packetsLength;
        }

        /**
         * Decodes every closed builder and keeps only the successes. If nothing decoded, it
         * returns an empty string when any record was attempted, when more than one packet
         * arrived, or when the single packet was longer than 13 bytes. An empty list comes back
         * only for a transfer of one packet of at most 13 bytes, or none. With at least one
         * success, the list is returned even if other records failed.
         */
        private Object assemble() {
            ArrayList<HashMap<String, Object>> sportDetailList = new ArrayList<>();
            for (int i = 0; i < sportDetailBuilders.size(); i++) {
                HashMap<String, Object> sportDetail = sportDetailBuilders.get(i).assemble();
                if (sportDetail != null) {
                    sportDetailList.add(sportDetail);
                }
            }
            if (sportDetailList.isEmpty()) {
                if (!sportDetailBuilders.isEmpty()) {
                    // no sport detail could be decoded
                    return "";
                }
                if (cache.size() > 1) {
                    return "";
                }
                if (!cache.isEmpty() && cache.get(0).length > 13) {
                    // the only packet is not a sport detail
                    return "";
                }
                return sportDetailList;
            }
            return sportDetailList;
        }

        /**
         * Synchronized because it updates cache and the builder fields. It returns null while more
         * packets are expected, and the assembled result for the packet whose flag bit is clear.
         */
        public synchronized Object feed(byte[] data) {
            cache.add(data);

            // A packet of 13 bytes or fewer has no payload past offset 13. It closes any open
            // record, so a record ends at the first such packet.
            if (data.length <= 13) {
                if (sportDetailBuilder != null) {
                    sportDetailBuilders.add(sportDetailBuilder);
                    sportDetailBuilder = null;
                }
            } else {
                // Byte 13 is the first payload byte. It becomes the chunk kind and, for the
                // opening packet, the 0xaa header that decodeRecord reads first.
                int detailType = data[13] & 0xff;
                // Only 0xaa opens a record. A long packet with any other first byte is dropped
                // when no record is open. A second 0xaa while a record is open is appended to the
                // current record rather than starting a new one.
                if (sportDetailBuilder == null && detailType == 0xaa) {
                    sportDetailBuilder = new SportDetailBuilder();
                }
                if (sportDetailBuilder != null) {
                    // The chunk keeps everything from offset 13 onward, so a 20-byte packet
                    // contributes 7 bytes.
                    sportDetailBuilder.addChunk(new PacketChunk(detailType, data, 13));
                }
            }

            // bit 0x40 of the second byte marks that more packets follow
            boolean hasMore = (data[1] & 0x40) != 0;
            if (hasMore) {
                return null;
            }
            // The last packet closes any open record so that it is decoded together with the
            // earlier ones.
            if (sportDetailBuilder != null) {
                sportDetailBuilders.add(sportDetailBuilder);
                sportDetailBuilder = null;
            }
            return assemble();
        }
    }

    private StringBuffer responseBuffer = new StringBuffer();
    private StringBuffer logBuffer = new StringBuffer();
    private StringBuffer noteBuffer = new StringBuffer();

    /**
     * Assembler for the chunked transfer in progress, or null when there is none.
     * handleChunkedPacket creates it and drops it.
     */
    private PacketAssembler assembler;
    /**
     * Set once a 0xa5 summary announces coordinates that have not all arrived. While it is true,
     * 0xa5 packets whose payload length is a multiple of 16 are read as coordinate entries instead
     * of sport entries.
     */
    private boolean gpsRecordPacketLengthIsOk = false;
    /**
     * Number of coordinate entries announced at offset 43 of the summary packet.
     */
    private int gpsRecordPacketNumber = 0;
    /**
     * Coordinate entries received so far across packets. It counts entries, not packets, and
     * reaching gpsRecordPacketNumber completes the record.
     */
    private int gpsRecordPacketCount = 0;
    /**
     * Set when a 0xb6 packet ended before all announced posture or number entries could be read,
     * so the next 0xb6 packet continues the same record.
     */
    private boolean swimRecordPacketLengthIsOk = false;
    /**
     * The ...Number fields count entries actually read for the current swim record, and the
     * ...Count fields hold the totals the first packet announced. The record completes when each
     * pair is equal.
     */
    private int swimPostureRecordPacketNumber = 0;
    private int swimPostureRecordPacketCount = 0;
    private int swimNumberRecordPacketNumber = 0;
    private int swimNumberRecordPacketCount = 0;
    /**
     * Swim record built over one or more 0xb6 packets. This same map instance is passed to the
     * listener and is cleared when the next record's first packet arrives.
     */
    private HashMap<String, Object> swimRecord = new HashMap<>();
    /**
     * gps记录集合
     */
    private ArrayList<String> gpsRecords = new ArrayList<>();
    /**
     * 查询gps运动记录最后返回数据
     */
    HashMap<String, Object> tempGpsHashMap = null;

    /**
     * Public, so instances other than the shared one can exist, each with its own multi-packet
     * state.
     */
    public CommandParser() {
        records = new ArrayList<>();
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static synchronized CommandParser getInstance() {
        if (instance == null) {
            synchronized (CommandParser.class) {
                if (instance == null) {
                    instance = new CommandParser();
                }
            }
        }
        return instance;
    }

    /**
     * Simulates one press of a media key: a key-down event (action 0 is ACTION_DOWN), then a copy
     * changed to key-up (action 1 is ACTION_UP). Both carry the same uptime stamp.
     */
    private void pressMediaKey(Context mContext, int keyEvent) {
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, 0, keyEvent, 0);
        dispatchMediaKeyEvent(mContext, downEvent);
        dispatchMediaKeyEvent(mContext, KeyEvent.changeAction(downEvent, 1));
    }

    /**
     * Sends the event through the system AudioManager. Below API 19 it only logs a warning, and
     * when the service is unavailable nothing happens, so a press can be lost without any error
     * reaching the caller.
     */
    private void dispatchMediaKeyEvent(Context mContext, KeyEvent event) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                am.dispatchMediaKeyEvent(event);
            } else {
                Log.w("KCTBluetoothCommand", "dispatchMediaKeyToAudioService failure: android api 18 not supported");
                return;
            }
        }
    }

    /**
     * Handles group 0x01 replies by switching on the command byte at index 2. Some branches report
     * under the bare command byte and others under the composed ID. Commands 0x14 and 0x15 only
     * store device values through DataUtils and make no callback.
     */
    private void fe(byte[] data, ResultListener resultListener) {
        switch (data[2]) {
            case (byte) 0x11:
                if (data.length >= 6) {
                    // The byte is passed as a signed int, so 0xff arrives as -1.
                    resultListener.onResult(data[2], true, (int) data[5]);
                    return;
                } else {
                    resultListener.onResult(data[2], true, "");
                    return;
                }
            case (byte) 0x19: {
                int errorCode = -1;
                int sportMode = -1;
                int times = -1;
                if (data.length >= 9) {
                    // A reply of at least 9 bytes gives a 2-byte code at 5 and unsigned bytes at 7
                    // and 8. Shorter replies report -1 for all three.
                    errorCode = ByteUtils.Reader.readUnsignedShortAsInt(data, 5);
                    sportMode = ByteUtils.Reader.readUnsignedByteAsShort(data, 7);
                    times = ByteUtils.Reader.readUnsignedByteAsShort(data, 8);
                }
                // The composed ID puts 0x01 in the top byte, the group byte in the next one and
                // the command byte in the third, so group 0x01 with command 0x19 gives 0x01011900.
                // Masking after each shift stops a negative byte from spreading sign bits.
                resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, errorCode, sportMode, times);
                break;
            }
            case (byte) 0x21:
            case (byte) 0x23: {
                // True only when byte 5 exists and equals 1. Any other value, or a short reply,
                // reports false.
                boolean status = data.length >= 6 && data[5] == 0x01;
                resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, status);
                break;
            }
            case (byte) 0x13:
                // Version
                if (data.length >= 12) {
                    // The bytes are concatenated as signed values, so 1, 2, 3 gives "v1.2.3" and a
                    // byte above 0x7f would print as negative. The packed form passed to
                    // saveFirmwareInfo masks them, giving 0x010203 (66051) for the same bytes.
                    String strVersion = "v" + data[5] + "." + data[6] + "." + data[7];
                    byte scheduleCount = data[8];
                    // Three bytes combined big-endian, so 0x00, 0x01, 0x02 gives 258.
                    int controlPanesCount = ((data[9] << 16) & 0xff0000) |
                            ((data[10] << 8) & 0xff00) |
                            (data[11] & 0xff);
                    DataUtils.saveFirmwareInfo(((data[5] & 0xff) << 16) |
                            ((data[6] & 0xff) << 8) |
                            (data[7] & 0xff),
                            scheduleCount, controlPanesCount);
                    if (data.length >= 16) {
                        // The fourth part is appended without a dot, so 1, 0, 2, 5 reads
                        // "v1.0.25". The packed int is 0x01000205; when byte 12 is 0x80 or more,
                        // both the int and its widened long are negative.
                        String strProtocolVersion = "v" + data[12] + "." + data[13] + "." + data[14] + ((int) data[15]);
                        int protocolVersion = (data[12] & 0xff) << 24 | (data[13] & 0xff) << 16 | (data[14] & 0xff) << 8 | (data[15] & 0xff);
                        DataUtils.saveProtocolVersion((long) protocolVersion);
                        resultListener.onResult(data[2], true, strVersion, (int) scheduleCount, controlPanesCount, strProtocolVersion);
                    } else {
                        // Replies without the four protocol bytes store -1 instead of leaving the
                        // earlier value in place.
                        DataUtils.saveProtocolVersion(-1L);
                        resultListener.onResult(data[2], true, strVersion, (int) scheduleCount, controlPanesCount);
                    }
                } else {
                    // Short replies store -1 for all three firmware values and report an empty
                    // string.
                    DataUtils.saveFirmwareInfo(-1, -1, -1);
                    resultListener.onResult(data[2], true, "");
                }
                break;
            case (byte) 0x14:
                // Resets all four stored values to -1 without a listener callback.
                DataUtils.saveDefaultMtu(-1);
                DataUtils.saveGpsType(-1);
                DataUtils.saveWeatherProtocol(-1);
                DataUtils.saveFlashTransmitMode(-1);
                break;
            case (byte) 0x15:
                int defMtu = -1; // Device default MTU
                int gpsSrc = -1; // GPS type
                int weatherGather = -1; // Weather protocol
                int transMode = -1; // Flash transmit mode
                // Each value is read only if its byte is present. A 9-byte reply therefore sets
                // MTU and GPS type and leaves the other two at -1. MTU bytes 0x00, 0xF7 give 247.
                if (data.length > 7) {
                    defMtu = (data[6] & 0xFF) << 8 | (data[7] & 0xFF);
                }
                if (data.length > 8) {
                    gpsSrc = data[8] & 0xFF;
                }
                if (data.length > 9) {
                    weatherGather = data[9] & 0xFF;
                }
                if (data.length > 10) {
                    transMode = data[10] & 0xFF;
                }
                DataUtils.saveDefaultMtu(defMtu);
                DataUtils.saveGpsType(gpsSrc);
                DataUtils.saveWeatherProtocol(weatherGather);
                DataUtils.saveFlashTransmitMode(transMode);
                Log.v("KCT", "DeviceDefaultMtu=" + defMtu + ", GPS Type=" + gpsSrc + ", WeatherProto=" + weatherGather + ", FlashTransmitMode=" + transMode);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the raw packet with its header still attached, unlike the other handlers, so its
     * offsets refer to the raw layout. Packets shorter than 11 bytes are ignored without a
     * callback.
     */
    private void handleChunkedPacket(byte[] data, ResultListener resultListener) {
        if (data.length < 11) {
            return;
        }
        int packetLength = ByteUtils.Reader.readUnsignedShortAsInt(data, 6);
        // A different value at offset 6 marks a new transfer, so any partial assembler is dropped
        // along with the packets it held.
        if (assembler != null && assembler.packetsLength != packetLength) {
            assembler = null;
        }
        if (assembler == null) {
            assembler = new PacketAssembler(packetLength);
        }
        Object result = assembler.feed(data);
        if (result == null) {
            // more packets later
            return;
        }
        // Cleared before the callback, so the next packet starts a fresh transfer even if the
        // listener throws.
        assembler = null;
        // The ID comes from raw bytes 8 and 10, so 0x0a and 0xba give 0x010aba00. The result is
        // either a list of decoded maps or an empty string.
        int commandID = 0x01000000 | ((data[8] << 16) & 0xff0000);
        int subCommandID = (data[10] << 8) & 0xff00;
        resultListener.onResult(commandID | subCommandID, true, result);
    }

    /**
     * Handles group 0x16. Results use the composed ID with the sub-command byte from index 6 in
     * the low byte, so command 0x02 with sub-command 1 gives 0x01160201. Replies too short for
     * their sub-command report an empty string, and commands other than 0x02 and 0x04 produce
     * nothing.
     */
    private void handleCustomClockDial(byte[] data, ResultListener resultListener) {
        int commandID = ((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00);
        switch (data[2]) {
            case (byte) 0x02: {
                // Without a sub-command byte there is nothing to route, so no callback is made.
                if (data.length <= 6) {
                    return;
                }
                int subCommandID = data[6] & 0xff;
                int returnID = commandID | subCommandID;
                int companyID = data[5];
                switch (data[6]) {
                    case 0: {
                        if (data.length > 13) {
                            // Any non-zero byte counts as true.
                            boolean currentDial = data[7] != 0;
                            boolean supportEvent = data[8] != 0;
                            boolean supportGesture = data[9] != 0;

                            // A big-endian address; a top byte of 0x80 or more makes it negative
                            // as an int.
                            int dialAddr = ((data[10] & 0xFF) << 24) | ((data[11] & 0xFF) << 16) | ((data[12] & 0xFF) << 8) | (data[13] & 0xFF);
                            resultListener.onResult(returnID, true, currentDial, supportEvent, supportGesture, dialAddr);
                        } else {
                            Log.e("KCTBluetoothCommand", "custom clock dial 表盘状态信息 invalid");
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }

                    case 1: {
                        if (data.length > 9) {
                            // Counts for the two address lists. In the packet, the list sized by
                            // byte 8 comes first, but the callback passes byte 7's count first.
                            int dialadd_len = data[7] & 0xFF;
                            int zgndial_len = data[8] & 0xFF;
                            int currentDial = data[9] & 0xFF;

                            // Both lists fit only if the last needed index, 9 + 4 × (sum of both
                            // counts), is inside the packet. With counts 2 and 1, the packet needs
                            // at least 22 bytes: the first list at 10–17 and the second at 18–21.
                            // Otherwise the counts are still reported, with empty arrays.
                            if (data.length > 9 + (zgndial_len * 4) + dialadd_len * 4) {
                                int[] dialAddressList = new int[zgndial_len];
                                int[] myDialAddressList = new int[dialadd_len];

                                for (int i = 0; i < zgndial_len; i++) {
                                    int position = 10 + i * 4;
                                    dialAddressList[i] = ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16) | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
                                }

                                for (int i = 0; i < dialadd_len; i++) {
                                    int position = 10 + (zgndial_len * 4) + i * 4;
                                    myDialAddressList[i] = ((data[position] & 0xFF) << 24) | ((data[position + 1] & 0xFF) << 16) | ((data[position + 2] & 0xFF) << 8) | (data[position + 3] & 0xFF);
                                }
                                resultListener.onResult(returnID, true, dialadd_len, zgndial_len, currentDial, dialAddressList, myDialAddressList);
                            } else {
                                resultListener.onResult(returnID, true, dialadd_len, zgndial_len, currentDial, new int[0], new int[0]);
                            }
                        } else {
                            Log.e("KCTBluetoothCommand", "custom clock dial 当前表盘列表 invalid");
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }

                    case 2: {
                        if (data.length > 21) {
                            int reflectAddress = ((data[7] & 0xFF) << 24) | ((data[8] & 0xFF) << 16) | ((data[9] & 0xFF) << 8) | (data[10] & 0xFF);
                            int extraBytes = ((data[11] & 0xFF) << 8) | (data[12] & 0xFF);
                            int colorBitmapW = ((data[13] & 0xFF) << 8) | (data[14] & 0xFF);
                            int colorBitmapH = ((data[15] & 0xFF) << 8) | (data[16] & 0xFF);
                            int reflectWidth = data[17] & 0xFF;
                            int reflectAddrSize = ((data[18] & 0xFF) << 24) | ((data[19] & 0xFF) << 16) | ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
                            // The size is widened to long from a signed int, so a top byte of 0x80
                            // or more still arrives negative.
                            resultListener.onResult(returnID, true, reflectAddress, extraBytes, colorBitmapW, colorBitmapH, reflectWidth, (long) reflectAddrSize);
                        } else {
                            Log.e("KCTBluetoothCommand", "custom clock dial 表盘兼容信息 invalid");
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }
                }
                break;
            }
            case (byte) 0x04: {
                if (data.length <= 6) {
                    return;
                }
                int subCommandID = data[6] & 0xff;
                int returnID = commandID | subCommandID;
                // Sub-commands 0 to 3 share one pattern. Byte 7 is a status that is logged for
                // values 0 to 3 and always reported unsigned, so values above 3 still reach the
                // listener. A sub-command above 3 produces no callback.
                switch (data[6]) {
                    case 0: {
                        if (data.length > 7) {
                            switch (data[7]) {
                                case 0: {
                                    Log.v("KCTBluetoothCommand", "设置使用表盘: 失败");
                                    break;
                                }
                                case 1: {
                                    Log.v("KCTBluetoothCommand", "设置使用表盘: 成功");
                                    break;
                                }
                                case 2: {
                                    Log.v("KCTBluetoothCommand", "设置使用表盘: 表盘已使用");
                                    break;
                                }
                                case 3: {
                                    Log.v("KCTBluetoothCommand", "设置使用表盘: 空间不足");
                                    break;
                                }
                            }
                            resultListener.onResult(returnID, true, data[7] & 0xFF);
                        } else {
                            Log.e("KCTBluetoothCommand", "custom clock dial 设置使用表盘 invalid");
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }

                    case 1: {
                        if (data.length > 7) {
                            switch (data[7]) {
                                case 0: {
                                    Log.v("KCTBluetoothCommand", "删除表盘: 失败");
                                    break;
                                }
                                case 1: {
                                    Log.v("KCTBluetoothCommand", "删除表盘: 成功");
                                    break;
                                }
                                case 2: {
                                    Log.v("KCTBluetoothCommand", "删除表盘: 表盘已使用");
                                    break;
                                }
                                case 3: {
                                    Log.v("KCTBluetoothCommand", "删除表盘: 空间不足");
                                    break;
                                }
                            }
                            resultListener.onResult(returnID, true, data[7] & 0xFF);
                        } else {
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }

                    case 2: {
                        if (data.length > 7) {
                            switch (data[7]) {
                                case 0: {
                                    Log.v("KCTBluetoothCommand", "设置背景图: 失败");
                                    break;
                                }
                                case 1: {
                                    Log.v("KCTBluetoothCommand", "设置背景图: 成功");
                                    break;
                                }
                                case 2: {
                                    Log.v("KCTBluetoothCommand", "设置背景图: 表盘已使用");
                                    break;
                                }
                                case 3: {
                                    Log.v("KCTBluetoothCommand", "设置背景图: 空间不足");
                                    break;
                                }
                            }
                            resultListener.onResult(returnID, true, data[7] & 0xFF);
                        } else {
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }

                    case 3: {
                        if (data.length > 7) {
                            switch (data[7]) {
                                case 0: {
                                    Log.v("KCTBluetoothCommand", "推送新表盘返回: 失败");
                                    break;
                                }
                                case 1: {
                                    Log.v("KCTBluetoothCommand", "推送新表盘返回: 成功");
                                    break;
                                }
                                case 2: {
                                    Log.v("KCTBluetoothCommand", "推送新表盘返回: 表盘已使用");
                                    break;
                                }
                                case 3: {
                                    Log.v("KCTBluetoothCommand", "推送新表盘返回: 空间不足");
                                    break;
                                }
                            }
                            resultListener.onResult(returnID, true, data[7] & 0xFF);
                        } else {
                            resultListener.onResult(returnID, true, "");
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Central dispatcher. After the header is stripped, index 0 is the group, index 2 the command,
     * indices 3–4 a big-endian payload length, and the payload starts at 5; shorter packets are
     * dropped for that reason. Results go to the listener either under data[2] as a signed byte
     * (0xa2 becomes -94) or under the composed ID. The fixed IDs -94 and -91 are the signed values
     * of 0xa2 and 0xa5. The unchecked warning covers the casts of the swimRecord lists.
     */
    @SuppressWarnings("unchecked")
    private void parseCommand(Context mContext, byte[] dataSrc, ResultListener resultListener) {
        // Returns null for packets it cannot unwrap, and the raw bytes are then logged in hex.
        byte[] data = PacketHeader.stripHeader(dataSrc);
        if (data == null) {
            Log.d("KCTBluetoothCommand", "d2a_command_Parse: wrong data: " + DataUtils.bytesToHex(dataSrc));
            return;
        }
        if (data.length < 5) {
            Log.d("KCTBluetoothCommand", "d2a_command_Parse: wrong l2 data: " + DataUtils.bytesToHex(data));
            return;
        }

        switch (data[0]) {
            case 0x01:
                fe(data, resultListener);
                break;
            case 0x02: {
                // Only 0x2f is decoded. Every other command in this group is acknowledged with an
                // empty string under the composed ID.
                if (data[2] != 0x2f) {
                    resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                    break;
                }
                // 79 bytes cover the fixed blocks copied below, which end at index 78. The three
                // optional maps that follow need 80, 86 and 91 bytes and stay null in shorter
                // replies.
                if (data.length < 79) {
                    resultListener.onResult(data[2], true, "");
                    break;
                }
                byte[] alarm_settings = new byte[25];
                byte[] health_paramaters = new byte[8];
                byte[] user_paramaters = new byte[8];
                byte[] data_unit = new byte[1];
                byte[] vibration_settings = new byte[5];
                byte[] auto_sleep_settings = new byte[6];
                byte[] system_settings = new byte[4];
                byte[] heart_interval_settings = new byte[8];
                byte[] sedentary_reminder_settings = new byte[2];
                byte[] goal_completion_reminder = new byte[4];
                byte[] rlh = new byte[3];

                // The copy offsets run back to back from 5: 25 alarm bytes up to index 29, then
                // blocks of 8, 8, 1, 5, 6, 4, 8, 2, 4 and 3 bytes, ending at 78.
                System.arraycopy(data, 5, alarm_settings, 0, alarm_settings.length);
                System.arraycopy(data, 30, health_paramaters, 0, health_paramaters.length);
                System.arraycopy(data, 38, user_paramaters, 0, user_paramaters.length);
                System.arraycopy(data, 46, data_unit, 0, data_unit.length);
                System.arraycopy(data, 47, vibration_settings, 0, vibration_settings.length);
                System.arraycopy(data, 52, auto_sleep_settings, 0, auto_sleep_settings.length);
                System.arraycopy(data, 58, system_settings, 0, system_settings.length);
                System.arraycopy(data, 62, heart_interval_settings, 0, heart_interval_settings.length);
                System.arraycopy(data, 70, sedentary_reminder_settings, 0, sedentary_reminder_settings.length);
                System.arraycopy(data, 72, goal_completion_reminder, 0, goal_completion_reminder.length);
                System.arraycopy(data, 76, rlh, 0, rlh.length);
                HashMap<String, Object> eh = null;
                if (data.length >= 80) {
                    eh = new HashMap<>();
                    eh.put("mins", data[79] & 0xff);
                }
                HashMap<String, Object> dt = null;
                if (data.length >= 86) {
                    dt = new HashMap<>();
                    dt.put("spStartHour", data[80] & 0xff);
                    dt.put("spStartMin", data[81] & 0xff);
                    dt.put("spStartSec", data[82] & 0xff);
                    dt.put("spEndHour", data[83] & 0xff);
                    dt.put("spEndMin", data[84] & 0xff);
                    dt.put("spEndSec", data[85] & 0xff);}
                HashMap<String, Object> nd  = null;
                if (data.length >= 91) {
                    nd = new HashMap<>();
                    nd.put("enable", data[86] != 0);
                    nd.put("startHour", data[87] & 0xff);
                    nd.put("startMin", data[88] & 0xff);
                    nd.put("endHour", data[89] & 0xff);
                    nd.put("endMin", data[90] & 0xff);}

                // Five alarm slots of five bytes each. Every slot becomes one map in records,
                // disabled ones included.
                for (int i = 0; i < alarm_settings.length / 5; i++) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("hour", alarm_settings[5 * i] & 0xff);
                    hashMap.put("minute", alarm_settings[5 * i + 1] & 0xff);
                    hashMap.put("repeat", DataUtils.parseRepeat(alarm_settings[5 * i + 2]));
                    hashMap.put("type", alarm_settings[5 * i + 3] & 0xff);
                    hashMap.put("enable", alarm_settings[5 * i + 4] != (byte) 0x00);
                    records.add(hashMap);
                }

                HashMap<String, Object> hashMapHM = new HashMap<>();
                hashMapHM.put("enable", health_paramaters[0] != (byte) 0x00);
                hashMapHM.put("start", health_paramaters[1] & 0xff);
                hashMapHM.put("end", health_paramaters[2] & 0xff);
                hashMapHM.put("repeat", DataUtils.parseRepeat(health_paramaters[3]));
                // Two-byte big-endian values, so bytes 0x01, 0x2c give 300.
                hashMapHM.put("time", ((health_paramaters[4] << 8) & 0xff00) | (health_paramaters[5] & 0xff));
                hashMapHM.put("threshold", ((health_paramaters[6] << 8) & 0xff00) | (health_paramaters[7] & 0xff));

                HashMap<String, Object> user = new HashMap<>();
                user.put("sex", user_paramaters[0] & 0xff);
                user.put("age", user_paramaters[1] & 0xff);
                user.put("height", user_paramaters[2] & 0xff);
                user.put("weight", user_paramaters[3] & 0xff);
                // Three-byte big-endian value, so 0x00, 0x27, 0x10 gives 10000.
                user.put("goal", ((user_paramaters[4] << 16) & 0xff0000) |
                        ((user_paramaters[5] << 8) & 0xff00) |
                        (user_paramaters[6] & 0xff));
                byte units = data_unit[0];

                HashMap<String, Object> dnd = new HashMap<>();
                dnd.put("enable", vibration_settings[0] != (byte) 0x00);
                dnd.put("startHour", vibration_settings[1] & 0xff);
                dnd.put("startMin", vibration_settings[2] & 0xff);
                dnd.put("endHour", vibration_settings[3] & 0xff);
                dnd.put("endMin", vibration_settings[4] & 0xff);

                HashMap<String, Object> asrHM = new HashMap<>();
                asrHM.put("enable", auto_sleep_settings[0] != (byte) 0x00);
                asrHM.put("startHour", auto_sleep_settings[1] & 0xff);
                asrHM.put("startMin", auto_sleep_settings[2] & 0xff);
                asrHM.put("endHour", auto_sleep_settings[3] & 0xff);
                asrHM.put("endMin", auto_sleep_settings[4] & 0xff);
                asrHM.put("interval", auto_sleep_settings[5] & 0xff);

                HashMap<String, Object> ddHM = new HashMap<>();
                ddHM.put("language", system_settings[0] & 0xff);
                ddHM.put("hour", system_settings[1] & 0xff);
                ddHM.put("screen", system_settings[2] & 0xff);
                ddHM.put("pair", system_settings[3] & 0xff);

                HashMap<String, Object> his = new HashMap<>();
                his.put("enable", heart_interval_settings[0] != (byte) 0x00);
                his.put("startHour", heart_interval_settings[1] & 0xff);
                his.put("startMin", heart_interval_settings[2] & 0xff);
                his.put("endHour", heart_interval_settings[3] & 0xff);
                his.put("endMin", heart_interval_settings[4] & 0xff);
                his.put("repeat", DataUtils.parseRepeat(heart_interval_settings[5]));
                his.put("interval", ((heart_interval_settings[6] << 8) & 0xff00) | (heart_interval_settings[7] & 0xff));
                // Built big-endian from the first three reminder bytes.
                int sleepRemind = ((goal_completion_reminder[0] << 16) & 0xff0000) | ((goal_completion_reminder[1] << 8) & 0xff00);
                sleepRemind = (goal_completion_reminder[2] & 0xff) | sleepRemind;

                HashMap<String, Object> rlhHM = new HashMap<>();
                rlhHM.put("hand", rlh[0] & 0xff);
                rlhHM.put("raise", rlh[1] != 0);
                rlhHM.put("wrist", rlh[2] != 0);

                // The listener receives the records list itself. records is then replaced, so
                // later replies never clear or refill the delivered list.
                resultListener.onResult(data[2], true, records, hashMapHM, user, (int) units, dnd, asrHM, ddHM, his, sleepRemind, rlhHM, eh, dt, nd);
                records = new ArrayList<>();
                break;
            }
            case 0x03:
                // Only 0x30 is acknowledged; other commands in this group produce no callback.
                if (data[2] == (byte) 0x30) {
                    resultListener.onResult(data[2], true, "");
                }
                break;
            case 0x04: {
                switch (data[2]) {
                    case 0x41: {
                        if (data.length < 7) {
                            resultListener.onResult(data[2], true, "");
                        } else {
                            // Both bytes are passed as signed values.
                            resultListener.onResult(data[2], true, (int) data[5], (int) data[6]);
                        }
                        break;
                    }
                    case 0x43:
                    case 0x45: {
                        if (data.length < 6) {
                            resultListener.onResult(data[2], true, "");
                        } else {
                            resultListener.onResult(data[2], true, data[5] & 0xff);
                        }
                        break;
                    }
                    default:
                        resultListener.onResult(data[2], true, "");
                        break;
                }
                break;
            }
            case 0x05:
            case 0x06:
            case 0x07:
            case 0x09:
            case 0x0c:
            case 0x0e:
            case 0x0f:
                // Acknowledgement-only groups: any command in them reports an empty string under
                // the bare command byte.
                resultListener.onResult(data[2], true, "");
                break;
            case 0x08: {
                // Other commands in this group are acknowledged; only 0x81 carries entries.
                if (data[2] != (byte) 0x81) {
                    resultListener.onResult(data[2], true, "");
                    break;
                }
                if (data.length > 8) {
                    int year = (data[5] & 0xff) + 2000;
                    int month = data[6] & 0xff;
                    int day = data[7] & 0xff;
                    int count = data[8] & 0xff;
                    // The declared length minus 4 must split into whole 3-byte entries. For
                    // example, a declared length of 10 leaves 6, which is two entries.
                    if (((((data[3] << 8) & 0xff00) | (data[4] & 0xff)) - 4) % 3 != 0) {
                        resultListener.onResult(-94, true, "");
                        return;
                    }
                    // The count byte must also fit inside the packet: count 2 needs 15 bytes, with
                    // entries at 9 and 12.
                    if (count * 3 + 9 > data.length) {
                        resultListener.onResult(-94, true, "");
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        HashMap<String, Object> map = new HashMap<>();
                        int offset = i * 3 + 9;
                        map.put("sleepMode", data[offset] & 0xff);
                        map.put("sleepHour", data[offset + 1] & 0xff);
                        map.put("sleepMinute", data[offset + 2] & 0xff);
                        records.add(map);
                    }
                    // Reported under -94, the signed value of 0xa2, so it arrives under the same
                    // ID as the group 0x0a command 0xa2 reply below.
                    resultListener.onResult(-94, true, year, month, day, records);
                    records = new ArrayList<>();
                } else {
                    resultListener.onResult(-94, true, "");
                }
                break;
            }
            case 0x0a: {
                switch (data[2]) {
                    case (byte) 0xa2: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // Declared payload length. The packet must hold it plus the 5 leading
                        // bytes, and also at least 8 bytes so the three date bytes exist.
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        if (data.length < 8 || data.length < length + 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // The year is built by putting the digits 20 in front of the zero-padded
                        // byte and parsing the text back. A byte of 100 or more gives a five-digit
                        // number.
                        int year = Integer.parseInt(String.format("20%02d", data[5] & 0xff));
                        int month = Integer.parseInt(String.format("%02d", data[6] & 0xff));
                        int day = Integer.parseInt(String.format("%02d", data[7] & 0xff));
                        // Three payload bytes are the date, and the rest must be whole 3-byte
                        // entries starting at index 8. A length of 9 gives two entries, at 8 and
                        // 11.
                        int count = (length - 3) / 3;
                        if ((length - 3) % 3 != 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        for (int i = 0; i < count; i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int offset = i * 3 + 8;
                            map.put("sleepMode", data[offset] & 0xff);
                            map.put("sleepHour", data[offset + 1] & 0xff);
                            map.put("sleepMinute", data[offset + 2] & 0xff);
                            records.add(map);
                        }
                        resultListener.onResult(data[2], true, year, month, day, records);
                        records = new ArrayList<>();
                        break;
                    }
                    case (byte) 0xa3: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        if (data.length < length + 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // Four payload bytes come before the entries, which start at index 9. The
                        // position of each 4-byte entry is used as its hour.
                        int count = (length - 4) / 4;
                        if ((length - 4) % 4 != 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        for (int hour = 0; hour < count; hour++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int step = DataUtils.readInt(data, hour * 4 + 9);
                            // When no user values are stored, the estimate assumes a height of 170
                            // and a weight of 60.
                            int height = DataUtils.getUserInfo(mContext, "height") == null ? 170
                                    : ((Integer) DataUtils.getUserInfo(mContext, "height")).intValue();
                            int weight = DataUtils.getUserInfo(mContext, "weight") == null ? 60
                                    : ((Integer) DataUtils.getUserInfo(mContext, "weight")).intValue();
                            double steps = step;
                            // The per-step factor grows with weight: for weight 60, 2000 steps
                            // give 2000 × (45 × 0.000693 + 0.005895) = 74.16. Formatting with an
                            // English locale keeps a dot as the decimal separator, so parseDouble
                            // accepts the text whatever the default locale is. The round trip
                            // rounds to two decimals.
                            Double calorie = Double.parseDouble(String.format(Locale.ENGLISH, "%1$.2f",
                                    steps * ((weight - 15.0F) * 0.000693 + 0.005895)));
                            // Distance multiplies height by 0.415 per step and divides by 100000.
                            // Height 170 and 2000 steps give 1.411, stored as 1.41.
                            Double distance = Double.parseDouble(String.format(Locale.ENGLISH, "%.2f",
                                    (float) height * 0.415 * steps / 100000.0));
                            map.put("year", Integer.parseInt(String.format("20%02d", data[5] & 0xff)));
                            map.put("month", Integer.parseInt(String.format("%02d", data[6] & 0xff)));
                            map.put("day", Integer.parseInt(String.format("%02d", data[7] & 0xff)));
                            map.put("hour", hour);
                            map.put("step", step);
                            map.put("calorie", calorie);
                            map.put("distance", distance);
                            records.add(map);
                        }
                        resultListener.onResult(data[2], true, records);
                        records = new ArrayList<>();
                        break;
                    }
                    case (byte) 0xa4: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        if (data.length < length + 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // Seven-byte entries fill the whole payload with no header in front. A
                        // length of 14 gives two entries starting at 5 and 12, and any remainder
                        // rejects the packet.
                        int count = length / 7;
                        if (length % 7 != 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        for (int i = 0; i < count; i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int offset = i * 7;
                            map.put("year", Integer.parseInt(String.format("20%02d", data[offset + 5] & 0xff)));
                            map.put("month", Integer.parseInt(String.format("%02d", data[offset + 6] & 0xff)));
                            map.put("day", Integer.parseInt(String.format("%02d", data[offset + 7] & 0xff)));
                            map.put("hour", Integer.parseInt(String.format("%02d", data[offset + 8] & 0xff)));
                            map.put("minute", Integer.parseInt(String.format("%02d", data[offset + 9] & 0xff)));
                            map.put("second", Integer.parseInt(String.format("%02d", data[offset + 10] & 0xff)));
                            map.put("heart", data[offset + 11] & 0xff);
                            records.add(map);
                        }
                        resultListener.onResult(data[2], true, records);
                        records = new ArrayList<>();
                        break;
                    }
                    case (byte) 0xa5: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        if (data.length < length + 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // 0xa5 replies are routed by payload length and gpsRecordPacketLengthIsOk.
                        // A multiple of 16 with no record pending is a list of 16-byte sport
                        // entries. A multiple of 16 while a record is pending is a batch of
                        // 16-byte coordinate entries. Any other length of at least 49 is a record
                        // summary, and all remaining lengths are dropped without a callback.
                        if (length % 16 == 0) {
                            if (!gpsRecordPacketLengthIsOk) {
                                int count = length / 16;
                                for (int i = 0; i < count; i++) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    int offset = i * 16;
                                    map.put("year", Integer.parseInt(String.format("20%02d", data[offset + 5] & 0xff)));
                                    map.put("month", Integer.parseInt(String.format("%02d", data[offset + 6] & 0xff)));
                                    map.put("day", Integer.parseInt(String.format("%02d", data[offset + 7] & 0xff)));
                                    map.put("startHour", data[offset + 8] & 0xff);
                                    map.put("startMin", data[offset + 9] & 0xff);
                                    map.put("endHour", data[offset + 10] & 0xff);
                                    map.put("endMin", data[offset + 11] & 0xff);
                                    map.put("type", data[offset + 12] & 0xff);
                                    map.put("step", DataUtils.readInt(data, offset + 13));
                                    // Rounded to two decimals by scaling: 12.3456 becomes 1234.56,
                                    // rounds to 1235 and divides back to 12.35.
                                    map.put("calorie", Math.round(DataUtils.readFloat(data, offset + 17) * 100.0F) / 100.0F);
                                    records.add(map);
                                }
                                resultListener.onResult(data[2], true, records);
                                records = new ArrayList<>();
                                return;
                            }
                            // follow-up packets of a gps sport record
                            byte[] coordinate = new byte[4];
                            // Coordinate entries: latitude and longitude are 4-byte values at
                            // positions 13 and 17 of each entry, in millionths of a degree. The
                            // entry's earlier bytes become the text fields.
                            int count = length / 16;
                            for (int i = 0; i < count; i++) {
                                int offset = i * 16;
                                System.arraycopy(data, offset + 13, coordinate, 0, 4);
                                double latitude = DataUtils.bytesToInt(coordinate) / 1E06;
                                System.arraycopy(data, offset + 17, coordinate, 0, 4);
                                double longitude = DataUtils.bytesToInt(coordinate) / 1E06;
                                // Each coordinate becomes one string of nine pipe-separated
                                // fields: a 20-prefixed byte, five two-digit bytes, a 2-byte
                                // big-endian value, then latitude and longitude.
                                String record = String.format("20%02d", data[offset + 5])
                                        + "|" + String.format("%02d", data[offset + 6])
                                        + "|" + String.format("%02d", data[offset + 7])
                                        + "|" + String.format("%02d", data[offset + 8])
                                        + "|" + String.format("%02d", data[offset + 9])
                                        + "|" + String.format("%02d", data[offset + 10])
                                        + "|" + (((data[offset + 11] << 8) & 0xff00) | (data[offset + 12] & 0xff))
                                        + "|" + latitude + "|" + longitude;
                                gpsRecords.add(record);
                                gpsRecordPacketCount++;
                                // Checked after every entry, so the record is delivered at the
                                // entry that reaches the announced number rather than at the end
                                // of a packet.
                                if (gpsRecordPacketCount == gpsRecordPacketNumber) {
                                    gpsRecordPacketCount = 0;
                                    gpsRecordPacketNumber = 0;
                                    gpsRecordPacketLengthIsOk = false;
                                    if (tempGpsHashMap != null) {
                                        tempGpsHashMap.put("gpsList", gpsRecords);
                                        resultListener.onResult(data[2], true, tempGpsHashMap);
                                    }
                                    gpsRecords = new ArrayList<>();
                                    tempGpsHashMap = null;
                                }
                            }
                            return;
                        }
                        // Summary layout: type at 5, six date-time bytes, four 4-byte values
                        // starting at 12, three heart bytes at 28–30, six 2-byte values starting
                        // at 31, and the coordinate count at 43. The summary fills indices 5 to
                        // 53, 49 payload bytes, before any coordinates.
                        if (length >= 49) {
                            tempGpsHashMap = new HashMap<>();
                            tempGpsHashMap.put("type", data[5] & 0xff);
                            tempGpsHashMap.put("year", Integer.parseInt(String.format("20%02d", data[6] & 0xff)));
                            tempGpsHashMap.put("month", Integer.parseInt(String.format("%02d", data[7] & 0xff)));
                            tempGpsHashMap.put("day", Integer.parseInt(String.format("%02d", data[8] & 0xff)));
                            tempGpsHashMap.put("hour", Integer.parseInt(String.format("%02d", data[9] & 0xff)));
                            tempGpsHashMap.put("minute", Integer.parseInt(String.format("%02d", data[10] & 0xff)));
                            tempGpsHashMap.put("second", Integer.parseInt(String.format("%02d", data[11] & 0xff)));
                            tempGpsHashMap.put("sportTime", DataUtils.readInt(data, 12));
                            tempGpsHashMap.put("sportDistance", DataUtils.readInt(data, 16));
                            tempGpsHashMap.put("sportCalorie", DataUtils.readInt(data, 20));
                            tempGpsHashMap.put("sportStep", DataUtils.readInt(data, 24));
                            tempGpsHashMap.put("maxHeart", data[28] & 0xff);
                            tempGpsHashMap.put("avgHeart", data[29] & 0xff);
                            tempGpsHashMap.put("minHeart", data[30] & 0xff);
                            tempGpsHashMap.put("maxFrequency", ((data[31] << 8) & 0xff00) | (data[32] & 0xff));
                            tempGpsHashMap.put("avgFrequency", ((data[33] << 8) & 0xff00) | (data[34] & 0xff));
                            tempGpsHashMap.put("minFrequency", ((data[35] << 8) & 0xff00) | (data[36] & 0xff));
                            tempGpsHashMap.put("maxPace", ((data[37] << 8) & 0xff00) | (data[38] & 0xff));
                            tempGpsHashMap.put("avgPace", ((data[39] << 8) & 0xff00) | (data[40] & 0xff));
                            tempGpsHashMap.put("minPace", ((data[41] << 8) & 0xff00) | (data[42] & 0xff));
                            tempGpsHashMap.put("gpsNumber", DataUtils.readInt(data, 43));
                            // The count is stored both in the summary and as the target for later
                            // packets. A count of 0 delivers the summary at once, without a
                            // coordinate list.
                            gpsRecordPacketNumber = DataUtils.readInt(data, 43);
                            if (gpsRecordPacketNumber > 0) {
                                gpsRecordPacketLengthIsOk = true;
                                // Coordinates that fit after the summary in this packet are read
                                // here. For example, a length of 81 holds (81 − 49) / 16 = 2
                                // entries, and the rest arrive in later packets whose length is a
                                // multiple of 16.
                                int count = (length - 49) / 16;
                                byte[] coordinate = new byte[4];
                                for (int i = 0; i < count; i++) {
                                    int offset = i * 16 + 49;
                                    System.arraycopy(data, offset + 13, coordinate, 0, 4);
                                    double latitude = DataUtils.bytesToInt(coordinate) / 1E06;
                                    System.arraycopy(data, offset + 17, coordinate, 0, 4);
                                    double longitude = DataUtils.bytesToInt(coordinate) / 1E06;
                                    String record = String.format("20%02d", data[offset + 5])
                                            + "|" + String.format("%02d", data[offset + 6])
                                            + "|" + String.format("%02d", data[offset + 7])
                                            + "|" + String.format("%02d", data[offset + 8])
                                            + "|" + String.format("%02d", data[offset + 9])
                                            + "|" + String.format("%02d", data[offset + 10])
                                            + "|" + (((data[offset + 11] << 8) & 0xff00) | (data[offset + 12] & 0xff))
                                            + "|" + latitude + "|" + longitude;
                                    gpsRecords.add(record);
                                    gpsRecordPacketCount++;
                                    if (gpsRecordPacketCount == gpsRecordPacketNumber) {
                                        gpsRecordPacketCount = 0;
                                        gpsRecordPacketNumber = 0;
                                        gpsRecordPacketLengthIsOk = false;
                                        if (tempGpsHashMap != null) {
                                            tempGpsHashMap.put("gpsList", gpsRecords);
                                            resultListener.onResult(data[2], true, tempGpsHashMap);
                                        }
                                        gpsRecords = new ArrayList<>();
                                        tempGpsHashMap = null;
                                        return;
                                    }
                                }
                                return;
                            }
                            // No coordinates announced: the summary is delivered alone, without a
                            // gpsList key, and all GPS state is reset.
                            resultListener.onResult(data[2], true, tempGpsHashMap);
                            gpsRecordPacketCount = 0;
                            gpsRecordPacketNumber = 0;
                            gpsRecordPacketLengthIsOk = false;
                            gpsRecords = new ArrayList<>();
                            tempGpsHashMap = null;
                            return;
                        }
                        return;
                    }
                    case (byte) 0xa7: {
                        if (data.length >= 6) {
                            resultListener.onResult(data[2], true, data[5] & 0xff);
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    case (byte) 0xab: {
                        // Up to three values, each added only if its bytes are present: byte 5,
                        // byte 6, and a readLong value at 7 once the packet reaches 13 bytes.
                        List<Object> values = new ArrayList<>();
                        if (data.length >= 6) {
                            values.add(data[5] & 0xff);
                        }
                        if (data.length >= 7) {
                            values.add(data[6] & 0xff);
                        }
                        if (data.length >= 13) {
                            values.add(DataUtils.readLong(data, 7));
                        }
                        if (values.isEmpty()) {
                            resultListener.onResult(data[2], true, "");
                        } else {
                            resultListener.onResult(data[2], true, values.toArray());
                        }
                        break;
                    }
                    case (byte) 0xac: {
                        // An int at 5 and two floats at 9 and 13, which need the packet to reach
                        // index 16.
                        if (data.length >= 17) {
                            int intValue = DataUtils.readInt(data, 5);
                            float firstFloat = DataUtils.readFloatValue(data, 9);
                            float secondFloat = DataUtils.readFloatValue(data, 13);
                            resultListener.onResult(data[2], true, intValue, firstFloat, secondFloat);
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    case (byte) 0xad: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        if (data.length < length + 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // Eight-byte entries with no header in front. A trailing partial entry is
                        // left out of the count rather than rejecting the packet.
                        int count = length / 8;
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                int offset = i * 8;
                                map.put("year", Integer.parseInt(String.format("20%02d", data[offset + 5] & 0xff)));
                                map.put("month", Integer.parseInt(String.format("%02d", data[offset + 6] & 0xff)));
                                map.put("day", Integer.parseInt(String.format("%02d", data[offset + 7] & 0xff)));
                                map.put("hour", Integer.parseInt(String.format("%02d", data[offset + 8] & 0xff)));
                                map.put("minute", Integer.parseInt(String.format("%02d", data[offset + 9] & 0xff)));
                                map.put("second", Integer.parseInt(String.format("%02d", data[offset + 10] & 0xff)));
                                // Building a string and parsing it back gives the same unsigned
                                // value as the mask alone.
                                map.put("heightBlood", Integer.parseInt("" + (data[offset + 11] & 0xff)));
                                map.put("minBlood", Integer.parseInt("" + (data[offset + 12] & 0xff)));
                                records.add(map);
                            }
                            if (records.size() > 0) {
                                resultListener.onResult(data[2], true, records);
                                records = new ArrayList<>();
                            } else {
                                resultListener.onResult(data[2], true, "");
                            }
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    case (byte) 0xaf:
                        // No callback for this command.
                        return;
                    case (byte) 0xb1:
                    case (byte) 0xb4: {
                        if (data.length >= 7) {
                            resultListener.onResult(data[2], true, data[5] & 0xff, data[6] & 0xff);
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    case (byte) 0xb2: {
                        if (data.length >= 6) {
                            resultListener.onResult(data[2], true, data[5] & 0xff);
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    case (byte) 0xb3:
                        resultListener.onResult(data[2], true, "");
                        break;
                    case (byte) 0xb6: {
                        if (data.length <= 5) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // A declared payload length of 0 is reported as an empty result.
                        if ((((data[3] << 8) & 0xff00) | (data[4] & 0xff)) == 0) {
                            resultListener.onResult(data[2], true, "");
                            return;
                        }
                        // The first packet of a swim record holds a summary plus as many posture
                        // and number entries as fit. If some are missing, the flag stays set, and
                        // later 0xb6 packets supply the rest from offset 5, postures first. The
                        // record is delivered once both read counters equal their announced
                        // totals.
                        if (swimRecordPacketLengthIsOk) {
                            // continuation of a swim record split over several packets
                            if (swimNumberRecordPacketNumber != swimNumberRecordPacketCount
                                    || swimPostureRecordPacketNumber != swimPostureRecordPacketCount) {
                                int postureRemain;
                                // Postures still missing are read as 3-byte entries from offset 5.
                                // An entry that does not fit keeps the flag set, so another packet
                                // is awaited.
                                if (swimPostureRecordPacketNumber < swimPostureRecordPacketCount) {
                                    postureRemain = swimPostureRecordPacketCount - swimPostureRecordPacketNumber;
                                    List<Object> postureList = new ArrayList<>();
                                    if (swimRecord.containsKey("swimPostureList")) {
                                        postureList = (List<Object>) swimRecord.get("swimPostureList");
                                    }
                                    for (int i = 0; i < postureRemain; i++) {
                                        int offset = i * 3 + 5;
                                        // The last test alone implies the first two; together they
                                        // require all three bytes of the entry to be inside the
                                        // packet.
                                        if (offset < data.length && offset + 1 < data.length && offset + 2 < data.length) {
                                            HashMap<String, Object> posture = new HashMap<>();
                                            posture.put("posture", data[offset] & 0xff);
                                            posture.put("paddlingNumber", ((data[offset + 1] << 8) & 0xff00) | (data[offset + 2] & 0xff));
                                            postureList.add(posture);
                                            swimRecord.put("swimPostureList", postureList);
                                            swimPostureRecordPacketNumber++;
                                        } else {
                                            swimRecordPacketLengthIsOk = true;
                                        }
                                    }
                                } else {
                                    postureRemain = 0;
                                }
                                if (swimNumberRecordPacketNumber < swimNumberRecordPacketCount) {
                                    int numberRemain = swimNumberRecordPacketCount - swimNumberRecordPacketNumber;
                                    List<Object> numberList = new ArrayList<>();
                                    if (swimRecord.containsKey("swimNumberList")) {
                                        numberList = (List<Object>) swimRecord.get("swimNumberList");
                                    }
                                    for (int i = 0; i < numberRemain; i++) {
                                        // Number entries start after this packet's posture
                                        // entries, at 5 + 3 × postureRemain, four bytes each. Two
                                        // remaining postures put the first number at 11, and each
                                        // one needs its fourth byte inside the packet.
                                        if (postureRemain * 3 + 5 + i * 4 + 3 < data.length) {
                                            numberList.add(DataUtils.readInt(data, postureRemain * 3 + 5 + i * 4));
                                            swimRecord.put("swimNumberList", numberList);
                                            swimNumberRecordPacketNumber++;
                                        } else {
                                            swimRecordPacketLengthIsOk = true;
                                        }
                                    }
                                }
                                // Still incomplete, so the method returns and waits for the next
                                // packet without a callback.
                                if (swimNumberRecordPacketNumber != swimNumberRecordPacketCount
                                        || swimPostureRecordPacketNumber != swimPostureRecordPacketCount) {
                                    return;
                                }
                            }
                        } else {
                            // A first packet needs at least 35 bytes, enough for the summary up to
                            // the posture count at 34.
                            if (data.length < 35) {
                                resultListener.onResult(data[2], true, "");
                                return;
                            }
                            // A new record resets the map and all four counters, discarding any
                            // unfinished record.
                            swimRecord.clear();
                            swimPostureRecordPacketCount = 0;
                            swimNumberRecordPacketCount = 0;
                            swimPostureRecordPacketNumber = 0;
                            swimNumberRecordPacketNumber = 0;
                            swimRecord.put("swimType", data[5] & 0xff);
                            swimRecord.put("swimYear", data[6] & 0xff);
                            swimRecord.put("swimMonth", data[7] & 0xff);
                            swimRecord.put("swimDay", data[8] & 0xff);
                            swimRecord.put("swimHour", data[9] & 0xff);
                            swimRecord.put("swimMinute", data[10] & 0xff);
                            swimRecord.put("swimSecond", data[11] & 0xff);
                            swimRecord.put("swimTime", DataUtils.readInt(data, 12));
                            swimRecord.put("swimCalorie", DataUtils.readInt(data, 16));
                            swimRecord.put("swimLength", ((data[20] << 8) & 0xff00) | (data[21] & 0xff));
                            int swimNumber = ((data[22] << 8) & 0xff00) | (data[23] & 0xff);
                            swimRecord.put("swimNumber", swimNumber);
                            swimNumberRecordPacketCount = swimNumber;
                            swimRecord.put("swimSwolf", DataUtils.readInt(data, 24));
                            swimRecord.put("swimMaxPace", ((data[28] << 8) & 0xff00) | (data[29] & 0xff));
                            swimRecord.put("swimAvgPace", ((data[30] << 8) & 0xff00) | (data[31] & 0xff));
                            swimRecord.put("swimMinPace", ((data[32] << 8) & 0xff00) | (data[33] & 0xff));
                            // Posture entries start at 39, three bytes each, and number entries of
                            // four bytes follow them; bytes 35 to 38 are skipped. With 4 postures
                            // and 3 numbers, a complete first packet needs 39 + 12 + 12 = 63
                            // bytes.
                            int swimPosture = data[34] & 0xff;
                            swimRecord.put("swimPosture", swimPosture);
                            swimPostureRecordPacketCount = swimPosture;
                            List<Object> postureList = new ArrayList<>();
                            for (int i = 0; i < swimPosture; i++) {
                                int offset = i * 3 + 39;
                                if (offset < data.length && offset + 1 < data.length && offset + 2 < data.length) {
                                    HashMap<String, Object> posture = new HashMap<>();
                                    posture.put("posture", (int) data[offset]);
                                    // A 2-byte big-endian count following the posture byte.
                                    posture.put("paddlingNumber", ((data[offset + 1] << 8) & 0xff00) | (data[offset + 2] & 0xff));
                                    postureList.add(posture);
                                    swimRecord.put("swimPostureList", postureList);
                                    swimPostureRecordPacketNumber++;
                                } else {
                                    swimRecordPacketLengthIsOk = true;
                                }
                            }
                            List<Object> numberList = new ArrayList<>();
                            for (int i = 0; i < swimNumber; i++) {
                                int offset = swimPosture * 3 + 39 + i * 4;
                                if (offset + 3 < data.length) {
                                    numberList.add(DataUtils.readInt(data, offset));
                                    swimRecord.put("swimNumberList", numberList);
                                    swimNumberRecordPacketNumber++;
                                } else {
                                    swimRecordPacketLengthIsOk = true;
                                }
                            }
                            if (swimNumberRecordPacketNumber != swimNumberRecordPacketCount
                                    || swimPostureRecordPacketNumber != swimPostureRecordPacketCount) {
                                return;
                            }
                        }
                        // Delivered once complete. The flag is cleared so the next 0xb6 packet is
                        // read as a new record.
                        resultListener.onResult(data[2], true, swimRecord);
                        swimRecordPacketLengthIsOk = false;
                        return;
                    }
                    case (byte) 0xb7: {
                        if (data.length <= 5) {
                            // Reported under -91, the signed value of 0xa5, so these replies share
                            // their ID with the 0xa5 replies above.
                            resultListener.onResult(-91, true, "");
                            return;
                        }
                        int length = ((data[3] << 8) & 0xff00) | (data[4] & 0xff);
                        if (length == 0) {
                            resultListener.onResult(-91, true, "");
                            return;
                        }
                        if (data.length < length + 5) {
                            resultListener.onResult(-91, true, "");
                            return;
                        }
                        // 18-byte entries: date, start and end times with seconds, type, a 4-byte
                        // step value at 15, and a float at 19 rounded to two decimals. A trailing
                        // partial entry is ignored.
                        int count = length / 18;
                        for (int i = 0; i < count; i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            int offset = i * 18;
                            map.put("year", Integer.parseInt(String.format("20%02d", data[offset + 5] & 0xff)));
                            map.put("month", Integer.parseInt(String.format("%02d", data[offset + 6] & 0xff)));
                            map.put("day", Integer.parseInt(String.format("%02d", data[offset + 7] & 0xff)));
                            map.put("startHour", data[offset + 8] & 0xff);
                            map.put("startMin", data[offset + 9] & 0xff);
                            map.put("startSec", data[offset + 10] & 0xff);
                            map.put("endHour", data[offset + 11] & 0xff);
                            map.put("endMin", data[offset + 12] & 0xff);
                            map.put("endSec", data[offset + 13] & 0xff);
                            map.put("type", data[offset + 14] & 0xff);
                            map.put("step", DataUtils.readInt(data, offset + 15));
                            map.put("calorie", Math.round(DataUtils.readFloat(data, offset + 19) * 100.0F) / 100.0F);
                            records.add(map);
                        }
                        resultListener.onResult(-91, true, records);
                        records = new ArrayList<>();
                        break;
                    }
                    case (byte) 0xba:
                        // Passes the raw packet rather than the stripped one, because
                        // handleChunkedPacket and feed read fixed offsets of the raw layout.
                        handleChunkedPacket(dataSrc, resultListener);
                        return;
                    default:
                        // Unknown commands in this group produce no callback.
                        return;
                }
                break;
            }
            case 0x0b: {
                switch (data[2]) {
                    case (byte) 0xb1: {
                        // Unlike most groups, short replies here produce no callback at all.
                        if (data.length >= 7) {
                            resultListener.onResult(data[2], true, data[5] & 0xff, data[6] & 0xff);
                        }
                        break;
                    }
                    case (byte) 0xb2: {
                        if (data.length >= 6) {
                            resultListener.onResult(data[2], true, data[5] & 0xff);
                        }
                        break;
                    }
                    default:
                        resultListener.onResult(data[2], true, "");
                        break;
                }
                break;
            }
            case 0x0d: {
                switch (data[2]) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                        resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                        break;
                    case 0x04:
                        // Both 0x04 and 0x05 press play/pause. The key is dispatched before the
                        // acknowledgement is sent.
                        pressMediaKey(mContext, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                        break;
                    case 0x05:
                        pressMediaKey(mContext, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                        break;
                    case 0x06: // previous
                        pressMediaKey(mContext, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                        break;
                    case 0x07: // next
                        pressMediaKey(mContext, KeyEvent.KEYCODE_MEDIA_NEXT);
                        resultListener.onResult(((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00), true, "");
                        break;
                    default:
                        break;
                }
                break;
            }
            case 0x14: {
                switch (data[2]) {
                    case 0x02: {
                        if (data.length < 11) {
                            resultListener.onResult(data[2], true, "");
                            break;
                        }
                        // Byte 5 is passed signed. Bytes 6–9 form a big-endian int, so 0x00, 0x00,
                        // 0x01, 0x2c give 300. Byte 10 must be exactly 1 for true.
                        int value = ((data[6] << 24) & 0xff000000) | ((data[7] << 16) & 0xff0000)
                                | ((data[8] << 8) & 0xff00) | (data[9] & 0xff);
                        boolean enabled = data[10] == 1;
                        resultListener.onResult(data[2], true, (int) data[5], value, enabled);
                        break;
                    }
                    case 0x04: {
                        if (data.length < 10) {
                            resultListener.onResult(data[2], true, "");
                            break;
                        }
                        // Two 2-byte big-endian values at 5 and 7, followed by a flag that is true
                        // only for 1 at index 9.
                        int firstValue = ((data[5] << 8) & 0xff00) | (data[6] & 0xff);
                        int secondValue = ((data[7] << 8) & 0xff00) | (data[8] & 0xff);
                        boolean enabled = data[9] == 1;
                        resultListener.onResult(data[2], true, firstValue, secondValue, enabled);
                        break;
                    }
                    case 0x06: {
                        if (data.length >= 10) {
                            int value = ((data[6] << 24) & 0xff000000) | ((data[7] << 16) & 0xff0000)
                                    | ((data[8] << 8) & 0xff00) | (data[9] & 0xff);
                            resultListener.onResult(data[2], true, (int) data[5], value);
                        } else {
                            resultListener.onResult(data[2], true, "");
                        }
                        break;
                    }
                    default:
                        // Other commands in this group produce no callback.
                        break;
                }
                break;
            }
            case 0x15:
                if (data[2] == 0x01) {
                    resultListener.onResult(data[2], true, "");
                }
                break;
            case 0x16:
                handleCustomClockDial(data, resultListener);
                break;
            case 0x19:
                handleStatusReply(data, resultListener);
                break;
            case (byte) 0xfe: {
                // Here data[0] is the byte value -2. The mask keeps only 0xfe, so the composed ID
                // starts with 0x01fe.
                int commandID = ((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00);
                switch (data[2]) {
                    case (byte) 0xf1:
                        // 0xf1 is answered under the 0xf2 ID, 0x01fef200, with the value true.
                        resultListener.onResult(0x01000000 | ((data[0] << 16) & 0xff0000) | 0xf200, true, true);
                        break;
                    case (byte) 0xf2:
                        // True only when a status byte exists and is 0.
                        resultListener.onResult(commandID, true, data.length > 5 && data[5] == 0x00);
                        break;
                    default:
                        break;
                }
                break;
            }
            default: {
                // Any other group passes its payload from index 5 as a fresh copy. A reply of
                // exactly 5 bytes reports an empty string.
                if (data.length > 5) {
                    // Remove the l3 protocol header and pass the data section
                    byte[] payload = new byte[data.length - 5];
                    System.arraycopy(data, 5, payload, 0, payload.length);
                    resultListener.onResult(data[2], true, payload);
                } else {
                    resultListener.onResult(data[2], true, "");
                }
                break;
            }
        }
    }

    /**
     * Handles group 0x19. Both decoded commands read a 2-byte count at 13. A reply too short for
     * its fields is reported with the ID alone, and command 0x03 and any others produce nothing.
     */
    private void handleStatusReply(byte[] data, ResultListener resultListener) {
        int commandID = ((data[0] << 16) & 0xff0000) | 0x01000000 | ((data[2] << 8) & 0xff00);
        switch (data[2]) {
            case 0x04:
                if (data.length >= 16) {
                    int stepNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, 13);
                    // Running state is true when byte 15 is 0.
                    boolean runningState = data[15] == 0x00;
                    resultListener.onResult(commandID, true, stepNumber, runningState);
                } else {
                    resultListener.onResult(commandID, true);
                }
                break;
            case 0x01:
                if (data.length >= 17) {
                    int stepNumber = ByteUtils.Reader.readUnsignedShortAsInt(data, 13);
                    // Two unsigned bytes, so each value runs from 0 to 255.
                    int temperatureHigh = data[15] & 0xFF;
                    int temperatureLow = data[16] & 0xFF;
                    resultListener.onResult(commandID, true, stepNumber, temperatureHigh, temperatureLow);
                } else {
                    // Wrong data length
                    resultListener.onResult(commandID, true);
                }
                break;
            case 0x03:
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point: pass each packet as received, header included. Packets of multi-packet
     * replies must arrive in order, and calls must not interleave across threads, because only
     * PacketAssembler.feed is synchronized.
     */
    public void parse(Context context, byte[] data, ResultListener resultListener) {
        parseCommand(context, data, resultListener);
    }
}
