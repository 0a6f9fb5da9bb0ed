/*
 * Checks the personal centre opened from the drawer head. The first test stores two phone workouts
 * and a nickname on the session, then checks the totals, the nickname and the medal list, both
 * through the centre and directly from the drawer. The second test replaces the portrait by
 * walking the album and crop flow: it plays the part of the picker and the cropper by delivering
 * results and writing the crop output file. It then checks that the new path reaches the view, the
 * session and the database.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyCenterActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.MyMedalListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @After
    public void forgetFileProviderRoots() {
        SidePageApp.forgetFileProviderRoots();
    }

    @Test
    public void totalsNicknameAndMedalsFromTheDrawer() {
        SidePageApp app = new SidePageApp();
        // two phone GPS workouts of today
        String today = DateUtils.getCurrentDate();
        long now = System.currentTimeMillis();
        // The two workouts carry 1800 and 1200, which add up to the shown time of 3000. Their
        // calories, 150.5 and 100, add up to 250.5.
        DatabaseManager.getInstance().saveSportIfAbsent(new SportRecord(SidePageApp.USER, "PHONE", 3000, 150.5f, 2.5f, 0f, 0f, 0, 0,
                1800, now - 7200000, now - 5400000, 2026, 1, 1, today, 1));
        DatabaseManager.getInstance().saveSportIfAbsent(new SportRecord(SidePageApp.USER, "PHONE", 2000, 100f, 1.5f, 0f, 0f, 0, 0,
                1200, now - 3600000, now - 2400000, 2026, 1, 1, today, 2));
        // The nickname is set only on the session, yet both the centre and the medal list must
        // show it.
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setNick_name("Walker");
        HitFitApplication.getInstance().setSession(session);
        app.start();

        MyCenterActivity center = app.open(R.id.layout_head, MyCenterActivity.class);
        TextView time = center.findViewById(R.id.tv_timeValue);
        SidePageApp.waitFor(() -> time.getText().length() > 0);
        assertEquals("3000", time.getText().toString());
        assertEquals("250.5", ((TextView) center.findViewById(R.id.tv_calValue)).getText().toString());
        assertEquals("Walker", ((TextView) center.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals(5, ((RecyclerView) center.findViewById(R.id.recycler_medal)).getAdapter().getItemCount());

        SidePageApp.click(center.findViewById(R.id.tv_medalDetail));
        MyMedalListActivity medals = SidePageApp.follow(center, MyMedalListActivity.class);
        assertEquals("Walker", ((TextView) medals.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals("Walker", ((TextView) app.open(R.id.rlay_myMedal, MyMedalListActivity.class)
                .findViewById(R.id.tv_userNickName)).getText().toString());
    }

    @Test
    public void portraitFromTheAlbumIsCroppedShownAndKept() throws Exception {
        SidePageApp app = new SidePageApp();
        // The album flow runs with read-storage permission granted and external storage reported
        // as mounted.
        shadowOf(app.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.dorlebex.hitfitpro.common.model.UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        user.setIconUrl(picture(new File(app.app.getCacheDir(), "old.png"), 100));
        DatabaseManager.getInstance().saveUser(user);
        app.start();
        MyCenterActivity center = app.open(R.id.layout_head, MyCenterActivity.class);
        ImageView portrait = center.findViewById(R.id.civ_userIcon);
        // A 100-pixel old portrait is saved as the icon URL. Waiting for width 100 confirms the
        // screen loaded it before the change.
        SidePageApp.waitFor(() -> width(portrait) == 100);

        SidePageApp.click(portrait);
        SidePageApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_album));
        ShadowActivity.IntentForResult album = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        String picked = picture(new File(app.app.getCacheDir(), "picked.png"), 900);
        // Returns the 900-pixel picture as the album result. The screen must then ask for a crop
        // with outputX 480.
        shadowOf(center).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(480, crop.intent.getIntExtra("outputX", 0));
        // the cropper writes its 480 x 480 result where the screen asked
        String cropped = picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 480);
        shadowOf(center).receiveResult(crop.intent, Activity.RESULT_OK, null);

        assertEquals(480, width(portrait));
        // The cropped file's path must end up both in the session and in the stored user.
        assertEquals(cropped, HitFitApplication.getInstance().getSession().getUserPortraitUri());
        assertEquals(cropped, DatabaseManager.getInstance().getCurrentUser().getIconUrl());
    }

    /**
     * Writes a blank square PNG of the given size in pixels and returns its absolute path.
     */
    private static String picture(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static int width(ImageView view) {
        // Reports 0 when the view's drawable is not a bitmap, so the waits above keep polling
        // until a picture is shown.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
