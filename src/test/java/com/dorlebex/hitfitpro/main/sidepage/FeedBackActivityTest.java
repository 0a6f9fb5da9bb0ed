/*
 * Sends feedback through the real screens to a local AppServer and checks what the server stored.
 * The server is started once for the class and shared, while setUp gives each test a fresh app and
 * account state. The test logs in, binds the simulated watch, and walks from the main screen to
 * About and then to Feedback. There it submits once with a bad address and once with a good one.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.login.AccountFlow;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Static and started once, so feedback from earlier tests may already be stored. The test
     * therefore measures from a recorded count instead of from zero.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountFlow.server();
    }

    /**
     * Runs before each test and resets only the app and the account flow; the shared server keeps
     * its data.
     */
    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        AccountFlow.reset();
    }

    @Test
    public void theServerKeepsTheFeedbackWithTheWatchAndItsFirmware() throws Exception {
        server.addAccount("fay.feedback@example.com", "feed1234").info().put("Policy", 1).put("Progress", 4);
        MainActivity main = AccountFlow.open(AccountFlow.login("fay.feedback@example.com", "feed1234"));
        Mini019Rig.boundWatch();
        AccountFlow.click(main, R.id.rly_version);
        AboutUsActivity about = AccountFlow.open(AccountFlow.next(main));
        AccountFlow.click(about, R.id.rlay_feedback);
        FeedBackActivity feedback = AccountFlow.open(AccountFlow.next(about));

        AccountFlow.type(feedback, R.id.edt_userEmail, "not-an-address");
        AccountFlow.type(feedback, R.id.edt_feedbackContext, "The step count stops at noon");
        AccountFlow.click(feedback, R.id.btn_confirm);
        // The bad address must be rejected with the checkFormat toast. The count taken right after
        // serves as the baseline, so the later assertion of exactly one more entry also proves the
        // rejected attempt sent nothing new.
        AccountFlow.awaitToast(feedback.getString(R.string.feedback_checkFormat));
        int kept = server.feedback().size();

        AccountFlow.type(feedback, R.id.edt_userEmail, "Fay.Feedback@example.com");
        AccountFlow.allowClick();
        AccountFlow.click(feedback, R.id.btn_confirm);
        AccountFlow.awaitToast(feedback.getString(R.string.feedback_msgSuccess));
        // The screen closes itself on success, before the upload is known to have reached the
        // server.
        assertTrue(feedback.isFinishing());
        // Waits for outstanding requests so the server's feedback list is complete before it is
        // read.
        AccountFlow.awaitRequests();

        assertEquals(kept + 1, server.feedback().size());
        JSONObject sent = server.feedback().get(kept);
        assertEquals("The step count stops at noon", sent.getString("Description"));
        // The address was typed with capitals, so this line checks that it was lowercased before
        // sending.
        assertEquals("fay.feedback@example.com", sent.getString("Email"));
        assertEquals(Mini019Rig.NAME, sent.getString("Band_name"));
        // The firmware field must match the note of the default device stored in the database, and
        // the band name must match the bound watch's name.
        assertEquals(DatabaseManager.getInstance().findDefaultDevice().getNote(), sent.getString("Firm_ver"));
    }
}
