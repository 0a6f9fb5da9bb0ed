package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.login.AccountFlow;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        server.addAccount("paula.policy@example.com", "policy1").info().put("Progress", 4);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.type(login, R.id.et_login_email, "paula.policy@example.com");
        AccountFlow.type(login, R.id.et_login_password, "policy1");
        AccountFlow.click(login, R.id.btn_login_hitfit);
        Intent policyIntent = AccountFlow.next(login);
        AuthorizationAct accept = AccountFlow.open(policyIntent);
        AccountFlow.click(accept, R.id.btn_radio);
        AccountFlow.click(accept, R.id.btn_confirm);
        AccountFlow.awaitRequests();
        assertEquals(1, server.account("paula.policy@example.com").info().getInt("Policy"));
        shadowOf(login).receiveResult(policyIntent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), AccountFlow.next(login).getComponent().getClassName());

        AuthorizationDetailAct detail = Robolectric.buildActivity(AuthorizationDetailAct.class).setup().get();
        AccountFlow.click(detail, R.id.rlay_authorizationDetail);
        AuthorizationAct review = AccountFlow.open(AccountFlow.next(detail));
        AccountFlow.click(review, R.id.btn_decline);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();

        assertEquals(LoginAct.class.getName(), AccountFlow.next(review).getComponent().getClassName());
        AccountFlow.awaitRequests();
        assertNull(server.account("paula.policy@example.com"));
        assertNull(DatabaseManager.getInstance().loadUser("paula.policy@example.com"));
        assertEquals("", PrefsStore.getString2(review, PrefKeys.KEY_USER_ID, ""));
    }
}
