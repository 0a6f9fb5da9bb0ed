/*
 * Stores a first-in, first-out queue of download reports as one JSON array under one key in
 * PrefsHelper. saveReport appends to it. reportTask sends the entries in order through
 * HttpTools.reportDownResult and writes back what remains. Both methods are synchronized on the
 * singleton, so their read-change-write steps never interleave.
 */
package com.beltefen.iport.report;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.beltefen.iport.info.DownloadResultInfo;
import com.beltefen.iport.keys.ParamKeys;
import com.beltefen.iport.service.DLService;
import com.beltefen.iport.utils.HttpTools;
import com.beltefen.iport.utils.LogUtils;
import com.beltefen.iport.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps download reports in the preferences until the server has taken them, so a report made
 * without network goes out with a later one.
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final String KEY_REPORTS = "key_download_reports";
    private static ReportManager instance;
    private final Context context;

    private ReportManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for good; contexts passed in later calls are ignored.
     */
    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    /**
     * Reads the whole array, appends and writes it all back; the same report saved twice becomes
     * two entries.
     */
    public synchronized void saveReport(DownloadResultInfo info) {
        List<DownloadResultInfo> reports = load();
        reports.add(info);
        store(reports);
    }

    /**
     * Posts the queued reports in order and keeps those the server did not answer with 200. The
     * network may not be used on the main thread, so from there the service's report task does
     * it instead.
     */
    public synchronized void reportTask() {
        // From the main thread it hands off to DLService and returns without touching the queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DLService.startReportTask(context);
            return;
        }
        List<DownloadResultInfo> left = new ArrayList<>();
        for (DownloadResultInfo info : load()) {
            // A null answer counts as not taken. Once one report is kept, all later ones are kept
            // unsent, so order holds: with A, B, C and B failing, A is sent and B, C stay.
            if (!left.isEmpty() || HttpTools.getInstance().reportDownResult(info) == null) {
                left.add(info);
            }
        }
        LogUtils.log(TAG, "reportTask() left: " + left.size());
        // Written back even when empty, leaving an empty array under the key.
        store(left);
    }

    private List<DownloadResultInfo> load() {
        List<DownloadResultInfo> reports = new ArrayList<>();
        // With no stored value this gives "", and an empty list comes back.
        String json = PrefsHelper.loadString(context, KEY_REPORTS, "");
        if (TextUtils.isEmpty(json)) {
            return reports;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // mid, token and deltaID come back null when absent; the other three come back as
                // "" from optString.
                reports.add(new DownloadResultInfo(item.optString(ParamKeys.keyMid, null), item.optString(ParamKeys.keyToken, null),
                        item.optString("deltaID", null), item.optString("downloadStatus"),
                        item.optString("downStart"), item.optString("downEnd")));
            }
        } catch (JSONException e) {
            // A malformed array stops the read; the reports parsed before the bad item are still
            // returned.
            LogUtils.log(TAG, "load() exception:" + e.toString());
        }
        return reports;
    }

    private void store(List<DownloadResultInfo> reports) {
        JSONArray array = new JSONArray();
        try {
            for (DownloadResultInfo info : reports) {
                JSONObject item = new JSONObject();
                // JSONObject.put with a null value leaves the key out, which load then reads back
                // as null for mid, token and deltaID.
                item.put(ParamKeys.keyMid, info.mid);
                item.put(ParamKeys.keyToken, info.token);
                item.put("deltaID", info.deltaId);
                item.put("downloadStatus", info.downloadStatus);
                item.put("downStart", info.downStart);
                item.put("downEnd", info.downEnd);
                array.put(item);
            }
        } catch (JSONException e) {
            // Nothing is written on error, so the stored queue stays as it was.
            LogUtils.log(TAG, "store() exception:" + e.toString());
            return;
        }
        PrefsHelper.saveString(context, KEY_REPORTS, array.toString());
    }
}
