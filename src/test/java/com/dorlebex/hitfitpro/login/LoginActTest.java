/*
 * Signs in against a local AppServer: each test puts an account with profile fields on the server,
 * logs in through AccountFlow and checks the started screen, the saved profile and the
 * preferences. The server starts once per class and AccountFlow.reset runs before every test, so
 * no test relies on accounts left by another.
 */
package com.dorlebex.hitfitpro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {
    /**
     * Filled once in startServer and shared by every test.
     */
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
    public void loginStoresTheProfileAndStepGoalAndOpensTheDashboard() throws Exception {
        // No step goal is put on the server, so the 10000 checked below is the app's own value.
        server.addAccount("lena.login@example.com", "secret1").info()
                .put("Policy", 1).put("Progress", 4).put("Last_name", "Lena").put("Gender", 0).put("Height", 181).put("Metric", 1);

        // The email is typed with capitals; the saved user id is still expected in lower case.
        assertEquals(MainActivity.class.getName(), AccountFlow.login("Lena.Login@example.com", "secret1").getComponent().getClassName());
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        assertEquals("lena.login@example.com", user.getUserId());
        assertEquals("Lena", user.getLastName());
        // Gender 0 from the server reads back as false.
        assertFalse(user.getGender());
        assertEquals(181f, user.getHeight(), 0.01f);
        assertEquals(1, UnitConverter.isImperial(HitFitApplication.getInstance()));
        assertEquals(10000, DatabaseManager.getInstance().getDailyStepGoal());
    }

    @Test
    public void aNameWithASquareBracketIsReadOnLogin() throws Exception {
        // The brackets must reach the saved name unchanged.
        server.addAccount("rita.bracket@example.com", "secret1").info()
                .put("Policy", 1).put("Progress", 4).put("Last_name", "Rita [run club]");

        assertEquals(MainActivity.class.getName(), AccountFlow.login("rita.bracket@example.com", "secret1").getComponent().getClassName());
        assertEquals("Rita [run club]", DatabaseManager.getInstance().getCurrentUser().getLastName());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
        server.addAccount("wes.wrong@example.com", "right1");
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.type(login, R.id.et_login_email, "wes.wrong@example.com");
        AccountFlow.type(login, R.id.et_login_password, "wrong1");
        AccountFlow.click(login, R.id.btn_login_hitfit);

        AccountFlow.awaitToast(login.getString(R.string.login_errorMatch));
        // Null means the wrong password started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty result means no user id was saved.
        assertEquals("", PrefsStore.getString(login, PrefKeys.KEY_USER_ID, ""));
    }
}
