/*
 * Opens a seeded 2.5 km run from the sport list into its detail screen. The first test checks what
 * the detail derives from the record and its 26 segments: totals, pace, charts, per-km splits,
 * heart-rate zones and the map route. The second test walks the share flow: picking an album
 * picture as background, cropping it, composing the poster and handing it to the system share
 * sheet. Each screen's started intent or result is passed on by hand.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.build;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.click;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.open;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.seedRun;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.startApp;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.text;
import static com.dorlebex.hitfitpro.main.sportdetail.GpsTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest {

    @Test
    public void detailShowsTotalsPaceAltitudeSplitsZonesAndRoute() throws Exception {
        final SportDetailActivity detail = openDetail();

        assertEquals("2.5", text(detail, R.id.tv_distance));
        // 750 s shows as 00:12:30 and 300 s per km as 5'00"; 218.75 kcal shows as 218.
        assertEquals("00:12:30", text(detail, R.id.tv_time));
        assertEquals("5'00\"", text(detail, R.id.tv_pace));
        assertEquals("/km", text(detail, R.id.tv_paceUnit));
        assertEquals("218", text(detail, R.id.tv_calorie));
        assertEquals("25", text(detail, R.id.tv_altitude));
        // 125 is the mean of the 26 heart rates from 100 to 150 in steps of 2, the start point
        // included.
        assertEquals("125", text(detail, R.id.tv_heartRate));
        // The chart has 25 entries, one per point after the start, and 100 m in 30 s is 5.0
        // minutes per km. Index 23 is therefore point 24, with altitude 400 + 24 = 424.
        assertEquals(25, detail.speedAltitudeChart.speedData.size());
        assertEquals(5.0f, detail.speedAltitudeChart.speedData.get(0), 0.001f);
        assertEquals(424f, detail.speedAltitudeChart.altitudeData.get(23), 0.001f);
        // per-km splits at a steady 5'00" per km, the last half km in half the time
        assertArrayEquals(new float[]{5f, 5f, 2.5f}, (float[]) field(detail.speedPreKmBarView, "values"), 0.001f);
        assertArrayEquals(new String[]{"05:00", "05:00", "02:30"}, (String[]) field(detail.speedPreKmBarView, "rightLabels"));
        // heart rate 100..150: 8 samples from 90 % of the top, 8 from 80 %, 7 from 70 %, 3 below
        assertArrayEquals(new float[]{1f, 1f, 0.875f, 0.375f}, detail.heartRateTimeZoneView.ratios, 0.001f);
        // The map's internal fields are read by reflection: one polyline through all 26 points,
        // and two markers.
        List<?> polylines = (List<?>) field(detail.googleMap, "polylines");
        assertEquals(1, polylines.size());
        assertEquals(26, ((List<?>) field(polylines.get(0), "points")).size());
        assertEquals(2, ((List<?>) field(detail.googleMap, "markers")).size());
    }

    @Test
    public void shareComposesThePosterOnACroppedAlbumPictureAndHandsItToTheShareIntent() throws Exception {
        SportDetailActivity detail = openDetail();
        SportRecord record = detail.record;
        click(detail, R.id.iv_share);
        // Share starts the background screen for a result, with the 26 route points as an extra.
        // Peeking leaves the intent in place for build to take.
        Intent background = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(26, background.getParcelableArrayListExtra(PrefKeys.EXTRA_ROUTE_POINTS).size());
        ChangeGPSBGActivity change = build(detail, ChangeGPSBGActivity.class);

        click(change, R.id.lly_album);
        // The album's answer is a 300 × 200 red PNG in the cache directory, returned as a file
        // URI.
        File picked = picture(new File(change.getCacheDir(), "album.png"), 300, 200);
        answer(change, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(change).peekNextStartedActivityForResult();
        // After the album result, the screen requests a crop. The test writes the cropped picture
        // itself at the EXTRA_OUTPUT path and answers OK with no data.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
        answer(change, Activity.RESULT_OK, null);
        click(change, R.id.rlay_confirm);

        // The background screen's result code and intent reach the detail as the answer to its
        // request, and the detail then starts the share screen.
        shadowOf(detail).receiveResult(background, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        ShareSportActivity share = build(detail, ShareSportActivity.class);
        Bitmap poster = BitmapFactory.decodeFile(SportShareImageBuilder.getSharePath(share, record.getId(), 0));
        View charts = detail.findViewById(R.id.layout_charts);
        View totals = detail.findViewById(R.id.layout_totals);
        assertEquals(charts.getWidth(), poster.getWidth());
        // The poster is as wide as the charts, and its height is the 200 px picture, a 10 dp gap,
        // the totals and the charts. The pixel at y 190 lies inside the picture band, so it must
        // be the picture's red.
        assertEquals(200 + DensityUtils.dpToPx(10, detail) + totals.getHeight() + charts.getHeight(), poster.getHeight());
        assertEquals(Color.RED, poster.getPixel(poster.getWidth() / 2, 190));

        // Tapping share opens a chooser that wraps ACTION_SEND. Its stream is a FileProvider URI
        // whose path ends with the record id and index 0, matching the file getSharePath names.
        click(share, R.id.share_layout);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dorlebex.hitfitpro.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("_" + record.getId() + "_0.png"));
    }

    private static SportDetailActivity openDetail() throws Exception {
        MainActivity main = startApp(true);
        seedRun();
        final GPSSportListActivity list = open(main, R.id.ly_sportIcon, GPSSportListActivity.class);
        final SwipeRecyclerView rows = list.findViewById(R.id.srlv_sportGpsList);
        View row = waitFor(new Callable<View>() {
            @Override
            public View call() {
                return rows.getChildAt(0);
            }
        });
        // the swipe menu wraps the row; the row's own view takes the tap
        ((View) row.findViewById(R.id.sport_value).getParent()).performClick();
        final SportDetailActivity detail = build(list, SportDetailActivity.class);
        // The map fills asynchronously, so the detail is returned only once markers exist and the
        // route has been drawn.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return detail.googleMap != null && !((List<?>) field(detail.googleMap, "markers")).isEmpty();
            }
        });
        return detail;
    }

    /**
     * The picker or cropper answers the screen's last request.
     */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // Takes the pending request off the queue, so each answer goes to the request made just
        // before it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        GpsTestSupport.idle(0);
    }

    private static File picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // try-with-resources closes the stream, so the PNG is fully written before the app reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
