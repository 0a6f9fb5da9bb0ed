/*
 * Exercises the side-page info screens under Robolectric: the about screen's version text, its
 * hidden test mode and database mail, feedback sent to a local AppServer, the FAQ page address and
 * the find-phone screen. Each test builds its own SidePageApp and opens the screen from the main
 * drawer or through its trigger. press stands in for a finger held for a set time. The local
 * server is stopped and the faq.host property cleared in finally blocks, so a failing assertion
 * still undoes them.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import localserver.AppServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @After
    public void forgetFileProviderRoots() {
        // Runs after every test, pass or fail.
        SidePageApp.forgetFileProviderRoots();
    }

    @Test
    public void aboutShowsTheVersionTogglesTestModeAndMailsTheDatabaseCopy() {
        SidePageApp app = new SidePageApp().start();
        AboutUsActivity about = app.open(R.id.rly_version, AboutUsActivity.class);
        assertEquals(about.getString(R.string.app_name) + " 1.0.5.2(31)",
                ((TextView) about.findViewById(R.id.tv_hitfitVersion)).getText().toString());

        View icon = about.findViewById(R.id.iv_iconHitfit);
        // Nine presses of no length on the icon must turn on the "logcat_helper" preference.
        for (int i = 0; i < 9; i++) {
            press(about, icon, 0);
        }
        assertTrue(PrefsStore.getBoolean(about, "logcat_helper", false));

        // A press held 10100 ms must copy the database into the cache and offer it for mailing.
        press(about, icon, 10100);
        SidePageApp.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        // The started activity wraps the mail intent, which is read from its EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachment points at the cache copy through the app's FileProvider, and that copy
        // must not be empty.
        assertEquals("content://com.dorlebex.hitfitpro.fileprovider/cache/dorlebex.db", attachments.get(0).toString());
        assertTrue(new File(about.getCacheDir(), "dorlebex.db").length() > 0);
    }

    @Test
    public void testModeSurvivesTheServiceStartingAgain() {
        SidePageApp app = new SidePageApp().start();
        AboutUsActivity about = app.open(R.id.rly_version, AboutUsActivity.class);
        View icon = about.findViewById(R.id.iv_iconHitfit);
        for (int i = 0; i < 9; i++) {
            press(about, icon, 0);
        }
        // No assertion: the test passes when MainService can be created and destroyed twice with
        // test mode on without throwing.
        Robolectric.buildService(MainService.class).create().destroy();
        Robolectric.buildService(MainService.class).create().destroy();
    }

    @Test
    public void feedbackFromAboutReachesTheServerOnlyWithAValidAddress() throws Exception {
        AppServer server = new AppServer("YOUR_API_SECRET");
        // start returns the local server's address, and the app's feedback request is sent there.
        NetworkHelper.serverUrl = server.start();
        try {
            AboutUsActivity about = new SidePageApp().start().open(R.id.rly_version, AboutUsActivity.class);
            SidePageApp.click(about.findViewById(R.id.rlay_feedback));
            FeedBackActivity feedback = SidePageApp.follow(about, FeedBackActivity.class);
            ((EditText) feedback.findViewById(R.id.edt_feedbackContext)).setText("The strap came loose");
            ((EditText) feedback.findViewById(R.id.edt_userEmail)).setText("walker@");
            SidePageApp.click(feedback.findViewById(R.id.btn_confirm));
            // An address with nothing after the @ is rejected with the format toast and the screen
            // stays open.
            assertEquals(feedback.getString(R.string.feedback_checkFormat), ShadowToast.getTextOfLatestToast());
            assertFalse(feedback.isFinishing());

            ((EditText) feedback.findViewById(R.id.edt_userEmail)).setText("Walker@Example.com");
            SidePageApp.click(feedback.findViewById(R.id.btn_confirm));
            assertTrue(feedback.isFinishing());
            SidePageApp.waitFor(() -> server.feedback().size() == 1);
            JSONObject sent = server.feedback().get(0);
            assertEquals("walker@example.com The strap came loose", sent.getString("Email") + " " + sent.getString("Description"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void faqLoadsTheDeviceFamilysPageFromTheSetHost() {
        // Points FAQActivity at a local host; cleared in finally so later tests see no override.
        System.setProperty("faq.host", "http://127.0.0.1:8089");
        try {
            FAQActivity faq = new SidePageApp().start().open(R.id.rly_main_drawer_faq, FAQActivity.class);
            assertEquals("http://127.0.0.1:8089/index.php?s=/page/611",
                    shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            System.clearProperty("faq.host");
        }
    }

    @Test
    public void watchFindsThePhoneAndTheScreenStopsTheRinging() {
        SidePageApp app = new SidePageApp().start();
        // Hands the find-phone command to PhoneFinder as if it came from the watch; it must start
        // the screen, vibrate and set "find_it".
        PhoneFinder.getInstance().handleCommand("1");
        FindPhoneActivity screen = SidePageApp.follow(app.app, FindPhoneActivity.class);
        Vibrator vibrator = (Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(PrefsStore.getBoolean(app.app, "find_it", false));

        SidePageApp.click(screen.findViewById(R.id.rlay_confirm));
        // One simulated second lets the stop take effect before the vibrator is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
    }

    /** A finger on the view for that long (the screen times the press from lastTouchTime, set on the touch down). */
    private static void press(AboutUsActivity about, View view, long heldMillis) {
        // Moving lastTouchTime back by heldMillis between down and up makes the screen measure a
        // press that long; 0 gives a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        about.lastTouchTime -= heldMillis;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
