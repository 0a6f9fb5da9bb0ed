/*
 * Exercises the profile editor opened from the dashboard's account row. Each row opens a dialog
 * that edits one field. The test checks the result in the local database, on the screen's labels,
 * on the server account and in the settings of a bound Mini019Watch. The server comes from
 * AccountFlow once per class, and setUp resets the app and the account state before each test. The
 * first test also follows a portrait from album pick through the crop screen and the upload to the
 * download on the next login. The other tests set exact picker values, and check that a session
 * the server rejects leads back to login.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.login.AccountFlow;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.PortraitUploader;
import com.dorlebex.hitfitpro.main.sportdetail.CustomCropImgActivity;
import com.neoon.watch.Mini019Watch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static final String EMAIL = "eddie.edit@example.com";
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountFlow.server();
    }

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        AccountFlow.reset();
    }

    @Test
    public void theEditedProfileIsSavedSentToTheServerAndTheWatchAndThePortraitComesBackOnLogin() throws Exception {
        // Policy 1 and Progress 4 make login go straight to the dashboard. Height 170 and weight
        // 60 are the values the pickers start from.
        server.addAccount(EMAIL, "edit1234").info().put("Policy", 1).put("Progress", 4).put("Height", 170).put("Weight", 60);
        Intent mainIntent = AccountFlow.login(EMAIL, "edit1234");
        // The watch is bound after login and before the edits, so each saved row has a connected
        // watch to send the profile to.
        Mini019Watch watch = Mini019Rig.boundWatch();
        MainActivity main = AccountFlow.open(mainIntent);
        AccountFlow.click(main, R.id.ll_account_management);
        UserInfoActivity info = AccountFlow.open(AccountFlow.next(main));

        AccountFlow.click(info, R.id.rlay_userNickname);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_userName)).setText("Eddie");
        name.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(info, R.id.rlay_userGender);
        // tv_tipTop picks the option that the asserts below read as female: getGender() false
        // locally and Gender 0 on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipTop).performClick();
        AccountFlow.click(info, R.id.rlay_userBirthday);
        Dialog birthday = ShadowDialog.getLatestDialog();
        // The birthday that two rows on the year picker produce is not fixed here. It is read back
        // from the profile and compared with the server and the watch instead.
        AccountFlow.tap(birthday.findViewById(R.id.picker_year), 2);
        birthday.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(info, R.id.rlay_userHeight);
        Dialog height = ShadowDialog.getLatestDialog();
        // Two rows on the metric height picker move 170 to 172, the value asserted locally, on the
        // server and on the watch.
        AccountFlow.tap(height.findViewById(R.id.picker_viewMetric), 2);
        height.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(info, R.id.rlay_userWeight);
        Dialog weight = ShadowDialog.getLatestDialog();
        // Switching the weight dialog to imperial also changes the app's unit setting. That is why
        // isImperial returns 1, the label shows lbs and the server receives Metric 1.
        weight.findViewById(R.id.tv_imperial).performClick();
        AccountFlow.tap(weight.findViewById(R.id.picker_viewImetric), 2);
        weight.findViewById(R.id.btn_confirm).performClick();
        // All five rows send requests, and waiting for them keeps the server asserts from reading
        // stale fields.
        AccountFlow.awaitRequests();

        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        assertEquals("Eddie", user.getLastName());
        assertFalse(user.getGender());
        assertEquals(172f, user.getHeight(), 0.01f);
        assertEquals(1, UnitConverter.isImperial(info));
        assertEquals("Eddie", ((TextView) info.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals(info.getString(R.string.commonUnit_lbs), ((TextView) info.findViewById(R.id.tv_weightUnit)).getText().toString());
        JSONObject onServer = server.account(EMAIL).info();
        assertEquals("Eddie", onServer.getString("Last_name"));
        assertEquals(0, onServer.getInt("Gender"));
        assertEquals(DateUtils.formatDate(user.getBirthday()), onServer.getString("Birth"));
        assertEquals(172.0, onServer.getDouble("Height"), 0.01);
        // The weight picked in pounds is compared between the database and the server rather than
        // against a fixed number.
        assertEquals(user.getWeight(), onServer.getDouble("Weight"), 0.01);
        assertEquals(1, onServer.getInt("Metric"));
        // The watch keeps the last setDeviceUserInfo arguments as strings. The age is checked as
        // the current year minus the birth year, so a birth year of Y gives that difference
        // whether or not the birthday has passed.
        String[] onWatch = watch.getSetting("setDeviceUserInfo");
        // each row sends the profile to the connected watch (female is 2 there), the height included
        assertArrayEquals(new String[]{"2", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - birthYear(user))},
                Arrays.copyOf(onWatch, 2));
        // Parsing the string as a float lets both "172" and "172.0" pass.
        assertEquals(172f, Float.parseFloat(onWatch[2]), 0.01f);

        // a new portrait: picked from the album, cropped, uploaded, and downloaded again on the next login
        AccountFlow.click(info, R.id.iv_userIcon);
        // The album row starts an activity for result. answer() below returns the picked file as
        // if the album had replied.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_album).performClick();
        File picked = new File(info.getCacheDir(), "album.jpg");
        // A real 120 by 120 blue JPEG in the cache dir gives the crop screen an image it can
        // decode.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(info, new Intent().setData(Uri.fromFile(picked)));
        // The album reply makes the info screen start the crop screen for result. That request is
        // taken from the shadow and opened directly.
        ShadowActivity.IntentForResult cropRequest = shadowOf(info).getNextStartedActivityForResult();
        CustomCropImgActivity crop = AccountFlow.open(CustomCropImgActivity.class, cropRequest.intent);
        AccountFlow.click(crop, R.id.iv_choice);
        // Passing the crop screen's own result code and intent back to the info screen is what
        // starts the portrait upload.
        shadowOf(info).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // optString avoids a throw while Head_url is still absent. A value containing "/portrait/"
        // means the upload has landed.
        AccountFlow.await(() -> server.account(EMAIL).info().optString("Head_url").contains("/portrait/"));
        AccountFlow.awaitRequests();
        assertEquals(server.account(EMAIL).info().getString("Head_url"), DatabaseManager.getInstance().getCurrentUser().getIconUrl());

        File portrait = new File(PortraitUploader.PORTRAIT_PATH);
        // The portrait file is absent before the next login, so a non-empty file afterwards can
        // only come from the download.
        assertFalse(portrait.exists());
        AccountFlow.login(EMAIL, "edit1234");
        AccountFlow.await(() -> portrait.length() > 0);
        String cropped = shadowOf(crop).getResultIntent().getStringExtra(PrefKeys.EXTRA_CROP_PATH);
        // The crop result carries the cropped file's path under EXTRA_CROP_PATH. The downloaded
        // portrait must match that file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), Files.readAllBytes(portrait.toPath()));
    }

    @Test
    public void aHeightOfExactly175CmAndAWeightOfExactly70KgArePickedAndSaved() throws Exception {
        server.addAccount("tina.tall@example.com", "tall1234").info().put("Policy", 1).put("Progress", 4).put("Height", 170).put("Weight", 60);
        MainActivity main = AccountFlow.open(AccountFlow.login("tina.tall@example.com", "tall1234"));
        AccountFlow.click(main, R.id.ll_account_management);
        UserInfoActivity info = AccountFlow.open(AccountFlow.next(main));
        AccountFlow.click(info, R.id.rlay_userHeight);
        Dialog height = ShadowDialog.getLatestDialog();
        // In the first test, two rows moved 170 to 172, so taps of 2, 2 and 1 rows move 170 by 5
        // to exactly 175.
        for (int rows : new int[]{2, 2, 1}) {
            AccountFlow.tap(height.findViewById(R.id.picker_viewMetric), rows);
        }
        height.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(info, R.id.rlay_userWeight);
        Dialog weight = ShadowDialog.getLatestDialog();
        // Five taps of 2 rows move the weight from 60 to exactly 70. The dialog stays metric here,
        // so picker_viewMetric is used.
        for (int rows : new int[]{2, 2, 2, 2, 2}) {
            AccountFlow.tap(weight.findViewById(R.id.picker_viewMetric), rows);
        }
        weight.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.awaitRequests();

        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        assertEquals(175f, user.getHeight(), 0.01f);
        assertEquals(70f, user.getWeight(), 0.01f);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToLogInAgain() throws Exception {
        server.addAccount("sid.session@example.com", "sess1234").info().put("Policy", 1).put("Progress", 4);
        MainActivity main = AccountFlow.open(AccountFlow.login("sid.session@example.com", "sess1234"));
        // the server restarts and has forgotten its login tokens
        AppServer restarted = new AppServer("YOUR_API_SECRET");
        restarted.addAccount("sid.session@example.com", "sess1234");
        // From here the app talks only to the restarted server, which did not issue the session
        // token held since login, so the nickname save is refused.
        NetworkHelper.serverUrl = restarted.start();
        try {
            AccountFlow.click(main, R.id.ll_account_management);
            UserInfoActivity info = AccountFlow.open(AccountFlow.next(main));
            AccountFlow.click(info, R.id.rlay_userNickname);
            Dialog name = ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.edt_userName)).setText("Sid");
            name.findViewById(R.id.btn_confirm).performClick();
            // Waits for a newly shown dialog other than the name dialog. Its confirm button ends
            // the session and opens LoginAct.
            AccountFlow.await(() -> ShadowDialog.getLatestDialog() != name && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();

            assertEquals(LoginAct.class.getName(), AccountFlow.next(info).getComponent().getClassName());
            // The current user key is cleared, so the default "" comes back.
            assertEquals("", PrefsStore.getString(info, PrefKeys.KEY_CURRENT_USER, ""));
            // Last_name still holds the part of the address before the @, showing that the refused
            // save changed nothing on the server.
            assertEquals("sid.session", restarted.account("sid.session@example.com").info().getString("Last_name"));
        } finally {
            // Stopped in finally so the extra server does not outlive a failed assert.
            restarted.stop();
        }
    }

    private static int birthYear(UserProfile user) {
        // Reads the birthday's year through a default Calendar, for the age the watch check
        // expects.
        Calendar birth = Calendar.getInstance();
        birth.setTime(user.getBirthday());
        return birth.get(Calendar.YEAR);
    }

    /** The album answers the screen's last request with the picked picture. */
    private static void answer(Activity activity, Intent data) {
        // getNextStartedActivityForResult removes the request from the shadow's queue, so a second
        // call would answer the next started request instead.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }
}
