/*
 * Turns one comma-separated sport data reply into database rows: summary items become sport
 * records, and delta (8) and GPS (9) items are paired by timestamp into sport segments. Everything
 * runs in the constructor in two phases. The first saves summaries while collecting deltas and GPS
 * samples, and the second merges them and saves the segments. The bound device address and current
 * user id are read from their singletons at the start and stored with each record. Parse errors
 * are not caught, so a bad item stops the constructor and rows already saved stay in place.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.BubbleManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser for sport data from comma-delimited return data.
 * Handles three data types: sport summary (0-5), delta record (8), GPS record (9).
 *
 * <ul>
 *   <li>Sport summary (0-5): sport mode summary for the activity</li>
 *   <li>Delta record (8): activity interval records</li>
 *   <li>GPS record (9): GPS coordinate samples</li>
 * </ul>
 */
public class SportDataParser {

    public static String[] rawValues;

    /**
     * Keyed by the raw timestamp string; each group holds at most one delta and one GPS record.
     */
    private Map<String, RecordGroup> recordGroups = new HashMap<>();    // Map of timestamps to (GPS, Delta) groups
    /**
     * GPS records are held here until every item is read and are merged afterwards. A delta put
     * later for the same timestamp therefore cannot replace a group that already holds GPS data.
     */
    private List<GpsRecord> gpsRecords = new ArrayList<>();             // List of GPS records from the data

    /**
     * Summaries must come before their delta and GPS items, because each segment takes the id of
     * the most recently saved summary. Segments are only written after all input is read, each
     * with the id of the summary that preceded its records.
     */
    public SportDataParser(String raw) {
        String wearableName = BoundDeviceManager.getInstance().getDeviceAddress();
        String userId = DatabaseManager.getInstance().getCurrentUserId();

        String[] rawData = raw.split(",");
        // Id of the latest saved summary. It is null until a summary is saved, and becomes null
        // again when saveSport returns null.
        Long sportId = null;
        // Maps each delta or GPS timestamp to the summary id current when the item was read. A
        // later item with the same timestamp overwrites the entry.
        Map<String, Long> groupSportIds = new HashMap<>();

        for (String rawSegment : rawData) {
            String[] segments = rawSegment.split("\\|");
            int mode = Integer.parseInt(segments[0]);
            // Every mode up to 5, negative values included, is a summary. Modes 6, 7 and above 9
            // are skipped without error.
            if (mode <= 5) {
                SportSummary summary = new SportSummary(segments);
                // The device sends seconds, e.g. 1700000000 becomes 1700000000000 ms before
                // DateUtils.adjustTimestamp runs on it.
                long startTime = DateUtils.adjustTimestamp(Long.parseLong(summary.getStartTime()) * 1000); // Seconds to milliseconds

                Date date = new Date(startTime);
                // Date counts years from 1900 and months from 0 in the default time zone, so
                // getYear 123 and getMonth 0 give year 2023 and month 1.
                int year = date.getYear() + 1900;
                int month = date.getMonth() + 1;
                int day = date.getDate();
                String dayOfMonth = DateUtils.formatDate(Long.valueOf(startTime), "yyyy-MM-dd");

                // The record stores the unadjusted start and end seconds, while year, month, day
                // and dayOfMonth come from the adjusted time.
                SportRecord sportRecord = new SportRecord(userId, wearableName,
                        Integer.parseInt(summary.getStep()),
                        Float.parseFloat(summary.getCalories()),
                        Float.parseFloat(summary.getDistance()),
                        Float.parseFloat(summary.getAvgAltitude()),
                        Float.parseFloat(summary.getAvgPace()),
                        Integer.parseInt(summary.getAvgHeartrate()),
                        Integer.parseInt(summary.getMaxHeartrate()),
                        Integer.parseInt(summary.getTimes()),
                        Long.parseLong(summary.getStartTime()),
                        Long.parseLong(summary.getEndTime()),
                        year, month, day, dayOfMonth, Integer.parseInt(summary.getMode()));

                sportId = DatabaseManager.getInstance().saveSport(sportRecord);
                // The insert notification fires only when saveSport returned an id.
                if (sportId != null) {
                    BubbleManager.getInstance().notifySportInserted();
                }

                Log.d("fitapp0907", "" + summary.toString());
            } else if (mode == 8) {
                DeltaRecord deltaRecord = new DeltaRecord(segments);
                Log.d("fitapp0907", "" + deltaRecord.toString());

                RecordGroup recordGroup = new RecordGroup();
                recordGroup.setDelta(deltaRecord);

                String deltaTimestamp = deltaRecord.getDeltaTimestamp();
                // A later delta with the same timestamp replaces the earlier group, so the earlier
                // delta is lost.
                recordGroups.put(deltaTimestamp, recordGroup);
                groupSportIds.put(deltaTimestamp, sportId);
            } else if (mode == 9) {
                GpsRecord gpsRecord = new GpsRecord(segments);
                Log.d("fitapp0907", "" + gpsRecord.toString());

                gpsRecords.add(gpsRecord);
                // A GPS item and a delta with the same timestamp share one entry here, so
                // whichever comes later in the input decides the segment's summary id.
                groupSportIds.put(gpsRecord.getGpsTimestamp(), sportId);
            }
        }

        // Attaches each GPS sample to the delta group with the same timestamp, or starts a
        // GPS-only group. When several samples share a timestamp, the last one in the input is
        // kept.
        for (GpsRecord record : gpsRecords) {
            String timestamp = record.getGpsTimestamp();
            if (recordGroups.keySet().contains(timestamp)) {
                recordGroups.get(timestamp).setGps(record);
            } else {
                RecordGroup recordGroup = new RecordGroup();
                recordGroup.setGps(record);
                recordGroups.put(record.getGpsTimestamp(), recordGroup);
            }
        }

        // HashMap iteration has no defined order, so segments are saved in no particular timestamp
        // order.
        for (String timestamp : recordGroups.keySet()) {
            RecordGroup recordGroup = recordGroups.get(timestamp);
            // From here sportId holds the per-segment value; its first-phase meaning as the latest
            // summary no longer applies.
            sportId = groupSportIds.get(timestamp);

            SportSegment sportSegment;

            if (recordGroup.getGps() != null && recordGroup.getDelta() != null) {
                // The map key is parsed as the segment time. A non-numeric timestamp throws
                // NumberFormatException here, after all summaries were already saved.
                sportSegment = new SportSegment(
                        sportId,
                        Long.parseLong(timestamp),
                        Integer.parseInt(recordGroup.getDelta().getDeltaStep()),
                        Float.parseFloat(recordGroup.getDelta().getDeltaCalorie()),
                        Float.parseFloat(recordGroup.getDelta().getDeltaDistance()),
                        Float.parseFloat(recordGroup.getDelta().getDeltaPace()),
                        Integer.parseInt(recordGroup.getDelta().getHeartrate()),
                        Float.parseFloat(recordGroup.getDelta().getAltitude()),
                        Float.parseFloat(recordGroup.getGps().getLatitude()),
                        Float.parseFloat(recordGroup.getGps().getLongitude()));
            } else {
                // Every group was created holding a delta or a GPS record, so when the delta is
                // missing the GPS record is present. GPS-only segments get zero steps, calories,
                // distance, pace, heart rate and altitude.
                if (recordGroup.getDelta() == null) {
                    sportSegment = new SportSegment(
                            sportId,
                            Long.parseLong(timestamp),
                            0,
                            0.0F,
                            0.0F,
                            0.0F,
                            0,
                            0.0F,
                            Float.parseFloat(recordGroup.getGps().getLatitude()),
                            Float.parseFloat(recordGroup.getGps().getLongitude()));
                } else {
                    // Delta-only segments get 0.0 latitude and longitude.
                    sportSegment = new SportSegment(
                            sportId,
                            Long.parseLong(timestamp),
                            Integer.parseInt(recordGroup.getDelta().getDeltaStep()),
                            Float.parseFloat(recordGroup.getDelta().getDeltaCalorie()),
                            Float.parseFloat(recordGroup.getDelta().getDeltaDistance()),
                            Float.parseFloat(recordGroup.getDelta().getDeltaPace()),
                            Integer.parseInt(recordGroup.getDelta().getHeartrate()),
                            Float.parseFloat(recordGroup.getDelta().getAltitude()),
                            0.0F,
                            0.0F);
                }
            }

            // Segments read before the first summary, or under a summary whose save returned null,
            // have no sport id and are dropped.
            if (sportSegment.getSportId() != null) {
                DatabaseManager.getInstance().saveSportSegment(sportSegment);
            }
        }
    }

    /**
     * Record group combining GPS and Delta records.
     */
    class RecordGroup {
        /**
         * Hold the delta and GPS record that share one timestamp. Either may be null, but a group
         * stored in recordGroups always has at least one.
         */
        private GpsRecord gps;
        private DeltaRecord delta;

        public GpsRecord getGps() {
            return gps;
        }

        public void setGps(GpsRecord gps) {
            this.gps = gps;
        }

        public DeltaRecord getDelta() {
            return delta;
        }

        public void setDelta(DeltaRecord delta) {
            this.delta = delta;
        }
    }

    /**
     * Sport summary model (modes 0-5). One summary per activity.
     * Fields include mode, goal, start/end times, distance/pace/heartrate, and average altitude.
     */
    class SportSummary {
        private String mode;
        private String goalMode;
        private String goal;
        private String startTime;
        private String endTime;
        private String times;
        private String step;
        private String distance;
        private String calories;
        private String avgPace;
        private String avgHeartrate;
        private String maxHeartrate;
        private String avgAltitude;

        /**
         * Needs at least 13 fields. startTime is in seconds, as the outer constructor multiplies
         * it by 1000.
         */
        public SportSummary(String[] raw) {
            // mode equals the item's first field, which the outer constructor already parsed to
            // choose this class.
            mode = raw[0];
            goalMode = raw[1];
            goal = raw[2];
            startTime = raw[3];
            endTime = raw[4];
            times = raw[5];
            step = raw[6];
            distance = raw[7];
            calories = raw[8];
            avgPace = raw[9];
            avgHeartrate = raw[10];
            maxHeartrate = raw[11];
            avgAltitude = raw[12];
        }

        @Override
        public String toString() {
            return "mode" + "\t" + getMode() + "\n" +
                    "goal_mode" + "\t" + getGoalMode() + "\n" +
                    "goal" + "\t" + getGoal() + "\n" +
                    "start_time" + "\t" + getStartTime() + "\n" +
                    "end_time" + "\t" + getEndTime() + "\n" +
                    "times" + "\t" + getTimes() + "\n" +
                    "step" + "\t" + getStep() + "\n" +
                    "distance" + "\t" + getDistance() + "\n" +
                    "calories" + "\t" + getCalories() + "\n" +
                    "avg_pace" + "\t" + getAvgPace() + "\n" +
                    "avg_heartrate" + "\t" + getAvgHeartrate() + "\n" +
                    "max_heartrate" + "\t" + getMaxHeartrate() + "\n" +
                    "avg_altitude" + "\t" + getAvgAltitude();
        }

        public String getMode() { return mode; }
        public String getGoalMode() { return goalMode; }
        public String getGoal() { return goal; }
        public String getStartTime() { return startTime; }
        public String getEndTime() { return endTime; }
        public String getTimes() { return times; }
        public String getStep() { return step; }
        public String getDistance() { return distance; }
        public String getCalories() { return calories; }
        public String getAvgPace() { return avgPace; }
        public String getAvgHeartrate() { return avgHeartrate; }
        public String getMaxHeartrate() { return maxHeartrate; }
        public String getAvgAltitude() { return avgAltitude; }
    }

    class DeltaRecord {
        private String timeMode;
        private String deltaTimestamp;
        private String deltaStep;
        private String deltaDistance;
        private String deltaCalorie;
        private String deltaPace;
        private String heartrate;
        private String altitude;

        /**
         * Needs at least eight fields. raw[0] is the item's mode, 8, and raw[1] is the timestamp
         * used as the group key.
         */
        public DeltaRecord(String[] raw) {
            timeMode = raw[0];
            deltaTimestamp = raw[1];
            deltaStep = raw[2];
            deltaDistance = raw[3];
            deltaCalorie = raw[4];
            deltaPace = raw[5];
            heartrate = raw[6];
            altitude = raw[7];
        }

        @Override
        public String toString() {
            return "time_mode" + "\t" + getTimeMode() + "\n" +
                    "delta_timestamp" + "\t" + getDeltaTimestamp() + "\n" +
                    "delta_step" + "\t" + getDeltaStep() + "\n" +
                    "delta_distance" + "\t" + getDeltaDistance() + "\n" +
                    "delta_calorie" + "\t" + getDeltaCalorie() + "\n" +
                    "delta_pace" + "\t" + getDeltaPace() + "\n" +
                    "heartrate" + "\t" + getHeartrate() + "\n" +
                    "altitude" + "\t" + getAltitude();
        }

        public String getTimeMode() { return timeMode; }
        public String getDeltaTimestamp() { return deltaTimestamp; }
        public String getDeltaStep() { return deltaStep; }
        public String getDeltaDistance() { return deltaDistance; }
        public String getDeltaCalorie() { return deltaCalorie; }
        public String getDeltaPace() { return deltaPace; }
        public String getHeartrate() { return heartrate; }
        public String getAltitude() { return altitude; }

    }

    class GpsRecord {
        private String gpsMode;
        private String gpsTimestamp;
        private String latitude;
        private String longitude;

        @Override
        public String toString() {
            return "gps_mode" + "\t" + getGpsMode() + "\n" +
                    "gps_timestamp" + "\t" + getGpsTimestamp() + "\n" +
                    "latitude" + "\t" + getLatitude() + "\n" +
                    "longitude" + "\t" + getLongitude();
        }

        /**
         * Needs at least four fields. raw[0] is the mode, 9, and raw[1] is matched against delta
         * timestamps as an exact string, so "0100" and "100" do not pair.
         */
        public GpsRecord(String[] raw) {
            gpsMode = raw[0];
            gpsTimestamp = raw[1];
            latitude = raw[2];
            longitude = raw[3];
        }

        public String getGpsMode() { return gpsMode; }
        public String getGpsTimestamp() { return gpsTimestamp; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }

    }

}
