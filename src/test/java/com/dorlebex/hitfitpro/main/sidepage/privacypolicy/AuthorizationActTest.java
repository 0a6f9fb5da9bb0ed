/*
 * Covers consent to the privacy policy, reached from login, from the start page and from the
 * authorization detail screen. It uses AccountFlow's shared account server, the local database and
 * the stored preferences. The server is fetched once per class, and AccountFlow.reset runs before
 * each test. Screens are chained by taking the last started intent of an activity and opening it.
 * AuthorizationAct's result is handed back by hand with receiveResult. The first test accepts on
 * login, then declines later and expects the account gone everywhere. The second test expects a
 * stored user without consent to be held at the start page until accepting.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.login.AccountFlow;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationActTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountFlow.server();
    }

    @Before
    public void setUp() throws Exception {
        AccountFlow.reset();
    }

    @Test
    public void thePolicyIsAcceptedOnLoginAndDecliningItLaterDeletesTheAccount() throws Exception {
        // The account starts with Progress 4 and no Policy field, which is what sends the login to
        // the policy screen instead of the dashboard.
        server.addAccount("paula.policy@example.com", "policy1").info().put("Progress", 4);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.type(login, R.id.et_login_email, "paula.policy@example.com");
        AccountFlow.type(login, R.id.et_login_password, "policy1");
        AccountFlow.click(login, R.id.btn_login_hitfit);
        Intent policyIntent = AccountFlow.next(login);
        AuthorizationAct accept = AccountFlow.open(policyIntent);
        AccountFlow.click(accept, R.id.btn_radio);
        AccountFlow.click(accept, R.id.btn_confirm);
        // Waits for the accept request to finish before the server's Policy field is read.
        AccountFlow.awaitRequests();
        assertEquals(1, server.account("paula.policy@example.com").info().getInt("Policy"));
        // A canceled result is fed back, and the login still moves on to MainActivity. This shows
        // that the accepted policy, not the result code, decides the next screen.
        shadowOf(login).receiveResult(policyIntent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), AccountFlow.next(login).getComponent().getClassName());

        AuthorizationDetailAct detail = Robolectric.buildActivity(AuthorizationDetailAct.class).setup().get();
        AccountFlow.click(detail, R.id.rlay_authorizationDetail);
        AuthorizationAct review = AccountFlow.open(AccountFlow.next(detail));
        AccountFlow.click(review, R.id.btn_decline);
        // This is the decline confirmation. Its confirm button both starts the deletion and sends
        // the user to LoginAct.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();

        assertEquals(LoginAct.class.getName(), AccountFlow.next(review).getComponent().getClassName());
        AccountFlow.awaitRequests();
        // Once the requests end, the account must be gone from the server and from the local
        // database, and the stored user id must fall back to "".
        assertNull(server.account("paula.policy@example.com"));
        assertNull(DatabaseManager.getInstance().loadUser("paula.policy@example.com"));
        assertEquals("", PrefsStore.getString(review, PrefKeys.KEY_USER_ID, ""));
    }

    @Test
    public void aStoredUserWhoNeverAcceptedIsAskedAtTheStartAndAcceptingLeadsOnToTheDashboard() throws Exception {
        server.addAccount("sam.start@example.com", "start1").info().put("Progress", 4);
        // Granting these permissions first keeps the start page from stopping at a permission
        // request before it reaches the policy check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        // A saved user id and a local profile with progress 4 but no accepted policy make the
        // start page treat this as a returning user who still owes consent.
        PrefsStore.saveString(RuntimeEnvironment.getApplication(), PrefKeys.KEY_USER_ID, "sam.start@example.com");
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId("sam.start@example.com");
        user.setProgress(4);
        DatabaseManager.getInstance().saveUser(user);

        StartPageAct start = Robolectric.buildActivity(StartPageAct.class).setup().get();
        // Runs the main looper 1800 ms ahead so the start page's delayed navigation fires. Without
        // this, next() would find no started intent.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        Intent policyIntent = AccountFlow.next(start);
        assertEquals(AuthorizationAct.class.getName(), policyIntent.getComponent().getClassName());
        // The start page stays open while the policy screen is shown. It finishes only once it has
        // moved on to MainActivity below.
        assertFalse(start.isFinishing());
        AuthorizationAct policy = AccountFlow.open(policyIntent);
        AccountFlow.click(policy, R.id.btn_radio);
        AccountFlow.click(policy, R.id.btn_confirm);
        assertTrue(policy.isFinishing());
        shadowOf(start).receiveResult(policyIntent, Activity.RESULT_CANCELED, null);

        assertEquals(MainActivity.class.getName(), AccountFlow.next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Acceptance is stored on the local profile as policy 1. The final awaitRequests lets the
        // pending server calls end before the next test resets.
        assertEquals(1, DatabaseManager.getInstance().loadUser("sam.start@example.com").getPolicy());
        AccountFlow.awaitRequests();
    }
}
