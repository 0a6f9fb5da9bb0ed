/*
 * Drives the 019 mini firmware update from the drawer's firmware row against a local AppServer and
 * a Mini019Watch bound through Mini019Rig. Each test checks the tip in the final dialog and the
 * version the watch reports. setUp starts a fresh app, points NetworkHelper.serverUrl at the newly
 * started server and then binds the watch. tearDown stops the server and leaves the rig. Every
 * test registers version 106 and calls update() to accept the offer. When the install does not
 * happen, the watch keeps version 105.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.neoon.watch.Mini019Watch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CheckFirmware019MiniActivityTest {
    private final AppServer server = new AppServer("YOUR_API_SECRET");
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        // start() returns the server's URL. It is assigned before the watch is bound and before
        // any screen opens, so every request the test causes goes to this server.
        NetworkHelper.serverUrl = server.start();
        watch = Mini019Rig.boundWatch();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Mini019Rig.leave();
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndInstalledOnTheWatch() throws Exception {
        // The header begins with "019MINI", which this test expects the watch to accept. The await
        // then polls until the latest dialog shows the update tip.
        server.addFirmware("iCon_Acti", "106", "mini019_106.bin", image("019MINI 106\n"));
        update();
        Mini019Rig.await(() -> RuntimeEnvironment.getApplication().getString(R.string.firm_firmwareUpdateTip)
                .equals(text(ShadowDialog.getLatestDialog(), R.id.tv_tipMessageMain)));
        assertEquals(106, watch.getVersion());
    }

    @Test
    public void anImageTheWatchRejectsEndsInTheFailureDialog() throws Exception {
        // The version matches the first test, but this header begins with "OTHER". The test
        // expects the watch to reject it, show the upgrade error tip and stay at 105.
        server.addFirmware("iCon_Acti", "106", "mini019_106.bin", image("OTHER 106\n"));
        update();
        Mini019Rig.await(() -> RuntimeEnvironment.getApplication().getString(R.string.OTAUpgrade_upgradeError)
                .equals(text(ShadowDialog.getLatestDialog(), R.id.tv_tipMessageMain)));
        assertEquals(105, watch.getVersion());
    }

    @Test
    public void aWatchBelowThirtyPercentIsNotUpdated() throws Exception {
        server.addFirmware("iCon_Acti", "106", "mini019_106.bin", image("019MINI 106\n"));
        // 29 is one below the thirty percent in the test name, so the update must stop at the
        // battery message.
        watch.setBattery(29);
        update();
        Mini019Rig.await(() -> RuntimeEnvironment.getApplication().getString(R.string.OTAupgrade_batteryMessage)
                .equals(text(ShadowDialog.getLatestDialog(), R.id.tv_tipMessageMain)));
        assertEquals(105, watch.getVersion());
    }

    /** From the drawer's firmware row: check, confirm the newer version. */
    private void update() throws Exception {
        // The offer dialog is recognised by having tv_newVersion, because an earlier dialog may
        // already be the latest one. Confirming it with rlay_confirm starts the download and
        // install that each test then awaits.
        CheckFirmware019MiniActivity screen = Mini019Rig.openFromMain(R.id.rly_firmware, CheckFirmware019MiniActivity.class);
        screen.findViewById(R.id.tv_click).performClick();
        Mini019Rig.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_newVersion) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("V106", text(offer, R.id.tv_newVersion));
        assertEquals("V105", text(offer, R.id.tv_currentVersion));
        offer.findViewById(R.id.rlay_confirm).performClick();
    }

    private static byte[] image(String header) {
        // ISO-8859-1 writes one byte per character, so header.length() is also the header's byte
        // count. The 0x5A padding therefore begins right after the header: for "019MINI 106\n" (12
        // characters), bytes 12 to 999 are 0x5A.
        byte[] image = Arrays.copyOf(header.getBytes(StandardCharsets.ISO_8859_1), 1000);
        Arrays.fill(image, header.length(), image.length, (byte) 0x5A);
        return image;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returns "" when the dialog lacks the view, so an await on an unrelated dialog keeps
        // polling instead of throwing.
        return view == null ? "" : view.getText().toString();
    }
}
