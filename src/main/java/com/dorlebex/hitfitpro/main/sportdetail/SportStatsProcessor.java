/*
 * Turns a list of recorded sport segments into chart and map data and posts each result to a
 * Handler. processSegments clears the running extremes and walks the segments once. It collects
 * heart rate, distance bars, pace and altitude, track coordinates and per-kilometre split times,
 * then posts them under message codes 1003 to 1012. It returns four section sizes, with 0 for each
 * kind of data that is absent. processSimpleSegments is a heart-rate-only subset, and because
 * every result lives in fields of the shared instance, each call overwrites the previous one.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.CoordTransform;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.GcjPoint;
import com.dorlebex.hitfitpro.main.sportdetail.geofence.WgsPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportStatsProcessor {

    static SportStatsProcessor instance;
    /**
     * Bounding box of the latest track. Only updateBounds writes it, and resetStats does not clear
     * it.
     */
    double minLat, minLng, maxLat, maxLng;
    int avgHeartRate;
    float totalDistance;
    /**
     * For heart rate, segment distance and pace, zero doubles as "not set yet", so the first
     * non-zero sample seeds both the maximum and the minimum.
     */
    int maxHeartRate = 0;
    int minHeartRate = 0;

    int maxSegmentDistance = 0;
    int minSegmentDistance = 0;

    float maxPace = 0;
    float minPace = 0;

    float maxAltitude = 0;
    float minAltitude = 0;

    /**
     * Distance gathered for the current time-grouped bar and the time that bar started; used only
     * when isTypeA is set.
     */
    float pendingDistance = 0;
    long lastSegmentTime = 0;


    public static SportStatsProcessor getInstance() {

        if (instance == null) {
            instance = new SportStatsProcessor();
        }
        return instance;
    }

    public int[] processSegments(List<SportSegment> mSegments, int sportType, Handler handler, boolean isTypeA) {
        resetStats();
        int[] result = new int[4];

        List<Integer> heartRateList = new ArrayList<>();
        List<Integer> segmentDistanceList = new ArrayList<>();
        List<Float> paceList = new ArrayList<>();
        List<Float> altitudeList = new ArrayList<>();
        List<LatLng> latLngList = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        float[] heartRateLevelsCount = new float[4];
        int speedPreKmCount = 0;//已满的公里数
        List<Long> speedPreKm = new ArrayList<>();
        List<String> timePreKmLeftText = new ArrayList<>();
        List<String> timePreKmRightText = new ArrayList<>();
        if (mSegments != null && mSegments.size() > 0) {
            int heartRateSegmentCount = 0;
            int heartRateTotal = 0;
            SportSegment lastSegment = null;
            boolean hasHeartRate = false;
            boolean hasDistance = false;
            boolean hasSpeed = false;


            int latLngIsCorrected = -1;
            float segmentDistanceTotal = 0f;
            long segmentTimeTotal = 0;
            for (int i = 0; i < mSegments.size(); i++) {
                SportSegment segment = mSegments.get(i);
                // A heart rate of 0 counts as no reading and is left out of the list, the extremes
                // and the average.
                if (segment.getHeartRate() != 0) {
                    heartRateSegmentCount++;
                    heartRateTotal += segment.getHeartRate();
                    heartRateList.add(segment.getHeartRate());
                    if (maxHeartRate == 0 || maxHeartRate < segment.getHeartRate()) {
                        maxHeartRate = segment.getHeartRate();
                    }
                    if (minHeartRate == 0 || minHeartRate > segment.getHeartRate()) {
                        minHeartRate = segment.getHeartRate();
                    }
                    hasHeartRate = true;
                }
                if (segment.getDistance() != 0) {

                    if (isTypeA) {
                        // Flushes the open bar before adding this segment, so a segment at least
                        // 59 time units after the bar's start opens a new bar. For samples at
                        // times 100, 130, 160 and 170, the first two form one bar, and the last
                        // two form another that is flushed after the loop.
                        if (pendingDistance != 0 && Math.abs(segment.getTime() - lastSegmentTime) >= 59) {
                            segmentDistanceList.add((int) pendingDistance);
                            updateSegmentDistance(pendingDistance);
                            lastSegmentTime = segment.getTime();
                            pendingDistance = 0;
                        }

                        pendingDistance += segment.getDistance();
                        totalDistance += segment.getDistance();

                        if (lastSegmentTime == 0) {
                            lastSegmentTime = segment.getTime();
                        }


                    } else {
                        // Each distance sample becomes its own bar.
                        totalDistance += segment.getDistance();
                        updateSegmentDistance(segment.getDistance());
                        segmentDistanceList.add((int) segment.getDistance());
                    }

                    hasDistance = true;
                }
                if (lastSegment != null) {//累计每公里用时
                    // number is the time gap since the previous segment. The first segment
                    // contributes neither time nor distance to the splits.
                    long number = Math.abs(lastSegment.getTime() - segment.getTime());
                    segmentDistanceTotal += UnitConverter.convertUnit(segment.getMileage(), 6);
                    if (segmentDistanceTotal > 1000) {
                        segmentDistanceTotal = segmentDistanceTotal - 1000;
                        // On crossing a kilometre, the gap is split by the share of this segment's
                        // distance beyond 1000. With 950 counted over 300, a segment adding 100
                        // over 20 leaves an overflow of 50. It closes the split at 300 + 20 - 10 =
                        // 310 (labels 1.0 and 05:10) and carries 10 into the next kilometre. At
                        // most one kilometre closes per segment.
                        long lastSegmentTimeTotal = (long) (segmentTimeTotal + (number - (segmentDistanceTotal / UnitConverter.convertUnit(segment.getMileage(), 6)) * number));
                        speedPreKm.add(lastSegmentTimeTotal);
                        long minute = lastSegmentTimeTotal / 60;
                        long second = lastSegmentTimeTotal % 60;

                        segmentTimeTotal = (long) (segmentDistanceTotal / UnitConverter.convertUnit(segment.getMileage(), 6) * number);
                        speedPreKmCount += 1;
                        timePreKmLeftText.add(speedPreKmCount + ".0");
                        timePreKmRightText.add(DateUtils.formatTwoDigits((int) minute) + ":" + DateUtils.formatTwoDigits((int) second));
                    } else {
                        segmentTimeTotal += number;
                    }
                    // The last segment appends the unfinished kilometre, labelled in kilometres to
                    // one decimal; for example, 300 left over gives 0.3. A single-segment list
                    // never reaches this.
                    if (i == mSegments.size() - 1) {//最后
                        speedPreKm.add(segmentTimeTotal);
                        timePreKmLeftText.add("" + CommonUtils.roundToOneDecimal(segmentDistanceTotal / 1000f));
                        long minute = segmentTimeTotal / 60;
                        long second = segmentTimeTotal % 60;
                        timePreKmRightText.add(DateUtils.formatTwoDigits((int) minute) + ":" + DateUtils.formatTwoDigits((int) second));
                    }
                }
                if (segment.getSpeed() != 0) {//有配速 (速度)
                    float pace = 0;
                    // Types 2 and 3 compute 60 * 1000 / speed, so a speed of 5000 gives 12. Other
                    // types compute speed / 60, so 120 gives 2.
                    if (sportType == 2 || sportType == 3) {//使用公里配速
                        float pacePerSecond = segment.getSpeed() / 1000f;
                        pacePerSecond = 1 / pacePerSecond;//速度的倒数
                        pace = pacePerSecond * 60;//到每公里耗时的秒
                    } else {
                        pace = segment.getSpeed() / 60;
                        Log.d("sportstats1", "sportSegment2HeartRateCal: "+pace+"  "+segment.getMileage());
                    }
                    if (maxPace == 0 || maxPace < pace) {
                        maxPace = pace;
                    }
                    if (minPace == 0 || minPace > pace) {
                        minPace = pace;
                    }
                    // Pace, altitude and time labels are appended together, so the three lists
                    // stay index-aligned.
                    paceList.add(pace);//公里配速
                    altitudeList.add(segment.getAltitude());
                    // Altitude extremes are seeded by the first segment that has a speed.
                    if (altitudeList.size() == 1 || maxAltitude < segment.getAltitude()) {
                        maxAltitude = segment.getAltitude();
                    }
                    if (altitudeList.size() == 1 || minAltitude > segment.getAltitude()) {
                        minAltitude = segment.getAltitude();
                    }
                    String timeStr = DateUtils.format(DateUtils.toDate(segment.getTime() * 1000), "HH:mm");
                    timeList.add(timeStr);

                    hasSpeed = true;
                }
                if (segment.getLatitude() != 0 || segment.getLongitude() != 0) {//有坐标
                    // Whether to convert is decided once, from the first point that has
                    // coordinates, and applies to the whole track. A point at exactly 0,0 is
                    // treated as having no fix.
                    if (latLngIsCorrected == -1) {
                        if (!CoordTransform.isOutOfChina(segment.getLatitude(), segment.getLongitude())) {
                            latLngIsCorrected = 1;
                        } else {
                            latLngIsCorrected = 0;
                        }
                    }
                    if (latLngIsCorrected == 1) {
                        latLngList.add(toCorrectedLatLng(new LatLng(segment.getLatitude(), segment.getLongitude())));
                    } else {
                        latLngList.add(new LatLng(segment.getLatitude(), segment.getLongitude()));
                    }
                }
                lastSegment = segment;
            }

            // Flushes the last open time-grouped bar.
            if (pendingDistance > 0) {
                segmentDistanceList.add((int) pendingDistance);
                updateSegmentDistance(pendingDistance);
                pendingDistance = 0;
            }

            // Zones are taken against the final maximum, once it is known.
            for (int heartRate : heartRateList) {
                heartRateLevelsCount[paceZone(heartRate)] += 1;
            }
            //avgHeartRate
            avgHeartRate = heartRateSegmentCount == 0 ? 0 : heartRateTotal / heartRateSegmentCount;
            Map<String, Object> map = new HashMap<>();
            map.put("maxPace", maxPace);
            map.put("minPace", minPace);
            map.put("maxAlt", maxAltitude);
            map.put("minAlt", minAltitude);
            map.put("paceList", paceList);
            map.put("altitudeList", altitudeList);
            map.put("timeList", timeList);

            sendMessageWithArgs(1003, heartRateList, maxHeartRate, minHeartRate, handler);// HEART RATE LINE CHART DATA
            sendMessageWithArgs(1004, segmentDistanceList, maxSegmentDistance, minSegmentDistance == -1 ? 0 : minSegmentDistance, handler);// SEGMENT SPLIT BAR CHART DATA
            sendMessage(1005, map, handler);// altitude & Pace CHART DATA
            // avgHeartRate is an integer mean, so readings of 100 and 101 average to 100. Total
            // distance is truncated to int the same way.
            sendMessageWithArgs(1007, "", avgHeartRate, (int) totalDistance, handler);// AVG HEART RATE / DISTANCE
            sendMessage(1008, heartRateLevelsCount, handler);// HEART RATE LEVEL
            sendMessage(1009, latLngList, handler);// LAT LNG LIST DATA
            // If no full kilometre closed and no distance is left over, the single final entry
            // carries no distance, so all three split lists are emptied.
            if (speedPreKm.size() == 1 && segmentDistanceTotal == 0) {
                speedPreKm.clear();
                timePreKmLeftText.clear();
                timePreKmRightText.clear();
            }

            Map<String, Object> rtSpm = new HashMap<>();
            rtSpm.put("speedPreKm", speedPreKm);
            rtSpm.put("leftText", timePreKmLeftText);
            rtSpm.put("rightText", timePreKmRightText);
            // Splits are sent only for running types. For other types the list is cleared before
            // the return values are built, so result[2] becomes 0.
            if (sportType == SportType.RUN.value() || sportType == SportType.RUNINDOOR.value() || sportType == SportType.TRAILRUN.value()) {
                sendMessage(1012, rtSpm, handler);// SPEED PRE KM DATA
            } else {
                speedPreKm.clear();
                sendMessage(1012, "", handler);// SPEED PRE KM DATA
            }

            // Bounds must be updated before the next two messages read them. With no coordinates,
            // they keep their values from an earlier call.
            updateBounds(latLngList);
            sendMessage(1011, distanceMeters(minLat, minLng, maxLat, maxLng), handler);// MAX DISTANCE DATA
            // The camera targets the southern edge of the box, centered in longitude.
            sendMessage(1010, new LatLng(minLat, (minLng + maxLng) / 2), handler);// CAMERA POSITION DATA
            int i = 0;
            // Each section that is present gets a fixed size. The split size grows by 10 per
            // entry, so three entries give 206.
            result[i++] = hasHeartRate ? 542 : 0;
            result[i++] = hasDistance ? 276 : 0;
            result[i++] = speedPreKm.size() > 0 ? 176 + speedPreKm.size() * 10 : 0;
            result[i++] = hasSpeed ? 470 : 0;
        } else {
            // Empty input posts only the empty coordinate list and returns all zeros, because
            // speedPreKm is still empty.
            sendMessage(1009, latLngList, handler);// LAT LNG LIST DATA
            result[2] = speedPreKm.size() > 0 ? 176 + speedPreKm.size() * 10 : 0;
        }

        return result;
    }

    /**
     * Converts through WgsPoint.forceToGcj02, whereas toRawLatLng uses toGcj02.
     */
    public LatLng toCorrectedLatLng(LatLng srcLatLng) {
        WgsPoint wgsPoint = new WgsPoint(srcLatLng.latitude, srcLatLng.longitude);
        GcjPoint gcjPoint = wgsPoint.forceToGcj02();
        return new LatLng(gcjPoint.getLatitude(), gcjPoint.getLongitude());
    }

    /**
     * Uses the same zero-as-unset seeding as the other extremes. Values are stored truncated to
     * int, so 1250.7 becomes 1250.
     */
    private void updateSegmentDistance(float segment) {
        if (maxSegmentDistance == 0 || maxSegmentDistance < segment) {
            maxSegmentDistance = (int) segment;
        }

        if (minSegmentDistance == 0 || minSegmentDistance > segment) {
            minSegmentDistance = (int) segment;
        }
    }

    /**
     * Clears every running extreme and the pending bar, but not the bounding-box fields.
     */
    private void resetStats() {
        avgHeartRate = 0;
        totalDistance = 0;

        maxHeartRate = 0;
        minHeartRate = 0;

        maxSegmentDistance = 0;
        minSegmentDistance = 0;

        maxPace = 0;
        minPace = 0;

        maxAltitude = 0;
        minAltitude = 0;

        pendingDistance = 0;
        lastSegmentTime = 0;
    }

    /**
     * Help function - send message.
     *
     * @param what  - what field of the Message
     * @param obj   - message object get from obj field in Message
     */
    public void sendMessage(int what, Object obj, Handler mH) {
        // Message.obtain takes a message from the pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        mH.sendMessage(msg);
    }


    public void sendMessageWithArgs(int what, Object obj, int value1, int value2, Handler mH) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = value1;
        msg.arg2 = value2;
        mH.sendMessage(msg);
    }

    /**
     * Returns 0 for ≥90% of the max heart rate, 1 for ≥80%, 2 for ≥70%, otherwise 3.
     */
    private int paceZone(float heartRate) {

        // Ratios are taken against the current maxHeartRate: with a maximum of 180, a rate of 150
        // gives 0.83 and falls in zone 1. maxHeartRate is non-zero whenever a non-zero rate has
        // been recorded.
        if (heartRate / maxHeartRate >= 0.9f) {
            return 0;
        } else if (heartRate / maxHeartRate >= 0.8f) {
            return 1;
        } else if (heartRate / maxHeartRate >= 0.7f) {
            return 2;

        }
        return 3;
    }

    public LatLng toRawLatLng(LatLng correctLatLng) {
        WgsPoint wgsPoint = new WgsPoint(correctLatLng.latitude, correctLatLng.longitude);
        GcjPoint gcjPoint = wgsPoint.toGcj02();
        return new LatLng(gcjPoint.getLatitude(), gcjPoint.getLongitude());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) { // drawable 转换成bitmap

        // Uses the drawable's intrinsic size, and a drawable that reports -1 makes
        // Bitmap.createBitmap throw. Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones
        // get the smaller RGB_565.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * Location.distanceBetween writes the distance in metres into result[0]. The parameters shadow
     * the bounding-box fields.
     */
    public double distanceMeters(double minLat, double minLng, double maxLat, double maxLng) {
        float[] result = new float[1];
        Location.distanceBetween(minLat, minLng, maxLat, maxLng, result);
        return result[0];
    }

    /**
     * The first point seeds all four bounds, so an empty list leaves them unchanged.
     */
    public void updateBounds(List<LatLng> latLngList) {
        for (int i = 0; i < latLngList.size(); i++) {
            LatLng latLng = latLngList.get(i);
            if (i == 0) {
                minLat = latLng.latitude;
                maxLat = latLng.latitude;
                minLng = latLng.longitude;
                maxLng = latLng.longitude;
            } else {
                if (latLng.latitude < minLat) {
                    minLat = latLng.latitude;
                }
                if (latLng.latitude > maxLat) {
                    maxLat = latLng.latitude;
                }
                if (latLng.longitude < minLng) {
                    minLng = latLng.longitude;
                }
                if (latLng.longitude > maxLng) {
                    maxLng = latLng.longitude;
                }
            }
        }
    }

    /**
     * Thresholds ordered from largest to smallest; scaleLevel reads them from the end.
     */
    int[] distanceScaleLevels = {5000000, 2500000, 2000000, 1000000, 500000, 200000
            , 100000, 50000, 20000, 10000, 5000, 2000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5};

    /**
     * Finds the smallest threshold above the distance by scanning from the smallest entry, and
     * returns 22 for distances below 5. Otherwise it compares the distance with the midpoint
     * between that threshold and the next smaller one. For example, 700 meets 1000 at index 13
     * with midpoint 750 and returns 13 + 3 = 16, while 800 returns 15. Distances of 5,000,000 or
     * more return 2.
     */
    public int scaleLevel(double distanceMeters) {
        for (int i = distanceScaleLevels.length - 1; i >= 0; i--) {
            if (distanceMeters < distanceScaleLevels[i]) {
                if (i != distanceScaleLevels.length - 1) {
                    int half = ((distanceScaleLevels[i + 1] + distanceScaleLevels[i]) / 2);
                    boolean isHalf = half > distanceMeters;//小于一半
                    return i + (isHalf ? 3 : 2);
                } else {
                    return 22;
                }
            } else if (distanceMeters < distanceScaleLevels[i]) {
                return i + 1 + 2;// 此处不会执行
            }
        }
        return 2;
    }

    /**
     * Heart-rate-only variant that posts the line chart, the average and the zone counts. It posts
     * nothing for empty input and always returns 542.
     */
    public int processSimpleSegments(List<SportSegment> segments, Handler handler) {
        resetStats();

        List<Integer> heartRateList = new ArrayList<>();
        float[] heartRateLevelsCount = new float[4];
        if (segments != null && segments.size() > 0) {
            int heartRateSegmentCount = 0;
            int heartRateTotal = 0;
            for (int i = 0; i < segments.size(); i++) {
                SportSegment segment = segments.get(i);
                if (segment.getHeartRate() != 0) {
                    heartRateSegmentCount++;
                    heartRateTotal += segment.getHeartRate();
                    heartRateList.add(segment.getHeartRate());
                    if (maxHeartRate == 0 || maxHeartRate < segment.getHeartRate()) {
                        maxHeartRate = segment.getHeartRate();
                    }
                    if (minHeartRate == 0 || minHeartRate > segment.getHeartRate()) {
                        minHeartRate = segment.getHeartRate();
                    }
                    // Zones here are taken against the maximum seen so far rather than the final
                    // one. For readings of 120 then 180, the 120 is compared with 120 and counted
                    // in zone 0.
                    if (paceZone(segment.getHeartRate()) != 4) {
                        heartRateLevelsCount[paceZone(segment.getHeartRate())] += 1;
                    }
                }

            }

            //avgHeartRate
            avgHeartRate = heartRateSegmentCount == 0 ? 0 : heartRateTotal / heartRateSegmentCount;

            sendMessageWithArgs(1003, heartRateList, maxHeartRate, minHeartRate, handler);// HEART RATE LINE CHART DATA

            // Distance is always 0 here, since resetStats cleared it and this method never adds to
            // it.
            sendMessageWithArgs(1007, "", avgHeartRate, (int) totalDistance, handler);// AVG HEART RATE / DISTANCE
            sendMessage(1008, heartRateLevelsCount, handler);// HEART RATE LEVEL
        }

        return 542;
    }

}
