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
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** FileProvider keeps each authority's roots for the JVM; every test has its own data folder. */
    @Before
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aboutShowsTheVersionOpensFeedbackAndMailsTheDatabaseCopy() {
        SidePageApp app = new SidePageApp().start();
        AboutUsActivity about = app.open(R.id.rly_version, AboutUsActivity.class);
        assertEquals(about.getString(R.string.app_name) + " 1.0.5.2(31)",
                ((TextView) about.findViewById(R.id.tv_hitfitVersion)).getText().toString());
        SidePageApp.click(about.findViewById(R.id.rlay_feedback));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        View icon = about.findViewById(R.id.iv_iconHitfit);
        for (int i = 0; i < 9; i++) {
            press(about, icon, 0);
        }
        assertTrue(PrefsStore.getBoolean2(about, "logcat_helper", false));

        press(about, icon, 10100);
        SidePageApp.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        List<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dorlebex.hitfitpro.fileprovider/cache/dorlebex.db", attachments.get(0).toString());
        assertTrue(new File(about.getCacheDir(), "dorlebex.db").length() > 0);
    }

    @Test
    public void faqLoadsTheDeviceFamilysPageFromTheSetHost() {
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
        PhoneFinder.getInstance().handleCommand("1");
        FindPhoneActivity screen = SidePageApp.follow(app.app, FindPhoneActivity.class);
        Vibrator vibrator = (Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(PrefsStore.getBoolean2(app.app, "find_it", false));

        SidePageApp.click(screen.findViewById(R.id.rlay_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(screen.isFinishing());
    }

    /** A finger on the view for that long (the screen times the press from lastTouchTime, set on the touch down). */
    private static void press(AboutUsActivity about, View view, long heldMillis) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        about.lastTouchTime -= heldMillis;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
