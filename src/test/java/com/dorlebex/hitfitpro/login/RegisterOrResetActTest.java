/*
 * Walks the register and reset forms against a local AppServer that mails verification codes:
 * submit types the email, asks for the code, waits until the server holds one for that address and
 * enters it digit by digit with the new password. Registration goes through the login screen and
 * the policy screen, while the failure tests start the form directly through screen. Each test
 * then checks the next started screen, the server's account store and the saved user id, with
 * AccountFlow.reset clearing state before every test.
 */
package com.dorlebex.hitfitpro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.guidesettings.FirstUseActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterOrResetActTest {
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
    public void registerWithTheMailedCodeOpensTheAccountAndTheSetupGuide() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.click(login, R.id.tv_login_register);
        // Each AccountFlow.next reads the intent the previous screen started and open builds that
        // screen, so every step needs the tap before it.
        AuthorizationAct policy = AccountFlow.open(AccountFlow.next(login));
        AccountFlow.click(policy, R.id.btn_radio);
        AccountFlow.click(policy, R.id.btn_confirm);
        RegisterOrResetAct register = AccountFlow.open(AccountFlow.next(policy));

        submit(register, "rita.register@example.com", false, "pass1234");

        Intent guide = AccountFlow.next(register);
        assertEquals(FirstUseActivity.class.getName(), guide.getComponent().getClassName());
        assertNotNull(server.account("rita.register@example.com"));
        // awaitRequests runs before each server read so the account reflects every request the
        // screens sent.
        AccountFlow.awaitRequests();
        AccountFlow.click(AccountFlow.open(guide), R.id.rly_confirm);
        AccountFlow.awaitRequests();
        // Both fields are expected at 1 once the guide is confirmed.
        assertEquals(1, server.account("rita.register@example.com").info().getInt("Policy"));
        assertEquals(1, server.account("rita.register@example.com").info().getInt("Progress"));
        assertEquals("rita.register@example.com", PrefsStore.getString(register, PrefKeys.KEY_USER_ID, ""));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersReason() throws Exception {
        RegisterOrResetAct register = screen(0);
        submit(register, "walt.wrong@example.com", true, "pass1234");

        // The toast shows the server's own text, not an app string.
        AccountFlow.awaitToast("The verification code is wrong");
        assertNull(server.account("walt.wrong@example.com"));
        assertEquals("", PrefsStore.getString(register, PrefKeys.KEY_USER_ID, ""));
    }

    @Test
    public void aRegistrationTheServerNeverAnsweredSavesNoUser() throws Exception {
        RegisterOrResetAct register = screen(0);
        // a URL of the server where no API answers: the call fails with HTTP 404
        NetworkHelper.serverUrl = server.baseUrl() + "/none";
        AccountFlow.type(register, R.id.et_login_email, "nora.noserver@example.com");
        AccountFlow.type(register, R.id.et_login_password, "pass1234");
        // Typing 1 into each box sends the code 1111 without asking for one; the confirm request
        // still goes to the dead URL.
        for (int id : new int[]{R.id.et_register_or_reset_verify_1, R.id.et_register_or_reset_verify_2,
                R.id.et_register_or_reset_verify_3, R.id.et_register_or_reset_verify_4}) {
            AccountFlow.type(register, id, "1");
        }
        AccountFlow.click(register, R.id.btn_register_or_reset_confirm);
        AccountFlow.awaitRequests();

        assertEquals("", PrefsStore.getString(register, PrefKeys.KEY_USER_ID, ""));
        // A failed request leaves neither a saved user id nor a started screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resetWithTheMailedCodeLetsTheNewPasswordInAndNotTheOldOne() throws Exception {
        server.addAccount("rob.reset@example.com", "oldpass1").info().put("Policy", 1).put("Progress", 4);
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.click(login, R.id.tv_login_forgot_password);
        RegisterOrResetAct reset = AccountFlow.open(AccountFlow.next(login));

        submit(reset, "rob.reset@example.com", false, "newpass1");

        // After a reset the form goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), AccountFlow.next(reset).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), AccountFlow.login("rob.reset@example.com", "newpass1").getComponent().getClassName());
        LoginAct again = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.type(again, R.id.et_login_email, "rob.reset@example.com");
        AccountFlow.type(again, R.id.et_login_password, "oldpass1");
        // allowClick comes before every confirm or login tap that follows an earlier tap in the
        // same test.
        AccountFlow.allowClick();
        AccountFlow.click(again, R.id.btn_login_hitfit);
        AccountFlow.awaitToast(again.getString(R.string.login_errorMatch));
    }

    /**
     * Starts the form directly with the given DESTINATION_MARK, skipping the login and policy
     * screens.
     */
    private RegisterOrResetAct screen(int mark) {
        return AccountFlow.open(RegisterOrResetAct.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterOrResetAct.class).putExtra(RegisterOrResetAct.DESTINATION_MARK, mark));
    }

    /** Asks for the mailed code, then sends the form with it (or with one digit changed). */
    private void submit(RegisterOrResetAct screen, String email, boolean wrongCode, String password) throws Exception {
        AccountFlow.type(screen, R.id.et_login_email, email);
        AccountFlow.click(screen, R.id.btn_get_verify);
        // The code is read only after the server has recorded a mail for this address, so the wait
        // must come between the tap and the read.
        AccountFlow.await(() -> server.lastEmailCode(email) != null);
        String code = server.lastEmailCode(email);
        if (wrongCode) {
            // Only the first digit changes, to 9 or, if it already is 9, to 0, so the code always
            // differs: 4821 becomes 9821 and 9310 becomes 0310.
            code = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        }
        int[] boxes = {R.id.et_register_or_reset_verify_1, R.id.et_register_or_reset_verify_2,
                R.id.et_register_or_reset_verify_3, R.id.et_register_or_reset_verify_4};
        // Each of the four boxes takes one character; a code shorter than four characters would
        // make substring throw.
        for (int i = 0; i < boxes.length; i++) {
            AccountFlow.type(screen, boxes[i], code.substring(i, i + 1));
        }
        AccountFlow.type(screen, R.id.et_login_password, password);
        AccountFlow.allowClick();
        AccountFlow.click(screen, R.id.btn_register_or_reset_confirm);
    }
}
