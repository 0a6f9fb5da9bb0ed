/*
 * Checks the drawer's privacy page against a seeded database. privacyPage seeds a bound watch, two
 * days of steps, a sport record and a weekly goal, then opens the page. confirm taps one of the
 * page's rows and then the confirm button of the dialog that row shows. One test clears the
 * records and checks what is gone and what stays; the other exports them and reads the shared file
 * back from the app's cache folder.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.SyncedData;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The drawer's privacy page: the user's own records are cleared or exported. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDataTest {

    /** A logged-in user with a bound watch and two days of records, on the privacy page. */
    private AuthorizationDetailAct privacyPage() {
        // SidePageApp is built first because its constructor resets the singletons and saves the
        // user. The seeding below then lands in that fresh database, and start() comes last so the
        // main screen sees it.
        SidePageApp side = new SidePageApp();
        SyncedData.bindWatch();
        // The step counts for today and yesterday, 4321 and 8765, are the values the export test
        // looks for in the file.
        SyncedData.steps(DateUtils.getToday(), 4321);
        SyncedData.steps(SyncedData.daysAgo(1), 8765);
        SyncedData.sport(SyncedData.daysAgo(1), 7, 1, 5000, 3600f, 1800, 250f);
        SyncedData.weeklyGoal(1, 10f, 0x7f);
        return side.start().open(R.id.rly_main_drawer_privacy_policy, AuthorizationDetailAct.class);
    }

    private static void confirm(AuthorizationDetailAct page, int row) {
        SidePageApp.click(page.findViewById(row));
        // The row's tap is expected to show a dialog, and the latest dialog is that confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SidePageApp.click(dialog.findViewById(R.id.rlay_confirm));
    }

    @Test
    public void clearingRemovesTheUsersRecordsAndKeepsTheAccountAndWatch() {
        AuthorizationDetailAct page = privacyPage();
        confirm(page, R.id.rlay_clearUserData);

        DatabaseManager db = DatabaseManager.getInstance();
        // Both days of steps, the sport record and the goals read back as gone, while the user and
        // the bound watch remain.
        assertNull(db.findDailySteps(DateUtils.getToday()));
        assertNull(db.findDailySteps(SyncedData.daysAgo(1)));
        assertEquals(0, db.findSportsForUser(SidePageApp.USER).size());
        assertEquals(0, db.findGoalsOfType(2).size());
        assertNotNull(db.loadUser(SidePageApp.USER));
        assertEquals(SyncedData.WATCH, db.findDefaultDevice().getName());
        // A freshly built main screen reads today's steps again and must show "0".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_step)).getText().toString());
    }

    @Test
    public void exportingWritesTheUsersRecordsToOneSharedFile() throws Exception {
        AuthorizationDetailAct page = privacyPage();
        confirm(page, R.id.rlay_exportUserData);

        // Export opens a chooser whose wrapped intent is a send carrying the file as its stream.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".fileprovider", so the file is served through
        // the app's FileProvider.
        assertEquals(page.getPackageName() + ".fileprovider", file.getAuthority());
        // The file is read straight from the cache folder under the URI's last path segment, so
        // the export must sit at the top of that folder under that name.
        String text = new String(Files.readAllBytes(new File(page.getCacheDir(), file.getLastPathSegment()).toPath()));
        // Values are written quoted, so the checks look for the quoted date and step count; the
        // whole text serves as the failure message.
        assertTrue(text, text.contains("\"" + DateUtils.getToday() + "\"") && text.contains("\"4321\""));
        assertTrue(text, text.contains("\"" + SyncedData.daysAgo(1) + "\"") && text.contains("\"8765\""));
        // The sport section opens with its own "ht_sport" line.
        assertTrue(text, text.contains("ht_sport\n") && text.contains("\"3600\",\"0\",\"500\""));
        // Exporting must leave the records in the database.
        assertNotNull(DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()));
    }
}
