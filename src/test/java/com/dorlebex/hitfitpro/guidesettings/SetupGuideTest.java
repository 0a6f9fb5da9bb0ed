/*
 * Walks the first-run guide end to end against a local account server and checks what it saves
 * locally and remotely. The server starts once per class, so its URL is set before the app reads
 * it, and each test resets the singletons through AccountFlow. walkTheGuide drives the four guide
 * screens in order, opening each from the intent the previous one started, and returns whatever
 * the last screen starts. The guest test shows that no request left the app. The account test
 * checks the server's copy of the profile and then that a fresh login restores it.
 */
package com.dorlebex.hitfitpro.guidesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.login.AccountFlow;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SetupGuideTest {
    /**
     * The server is shared by every test in the class and its log only grows, so the tests compare
     * counts rather than absolute sizes.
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
    public void aGuestSkipsLoginAndSetsUpWithoutTheServer() throws Exception {
        // The count is taken before any screen runs, so the later equality shows the guest path
        // added no server calls.
        int calls = server.log().size();
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        AccountFlow.click(login, R.id.tv_login_skip);
        Intent policyIntent = AccountFlow.next(login);
        AuthorizationAct policy = AccountFlow.open(policyIntent);
        AccountFlow.click(policy, R.id.btn_radio);
        AccountFlow.click(policy, R.id.btn_confirm);
        // This hands the policy screen's result back to LoginAct, which then starts the first
        // guide screen that next() picks up.
        shadowOf(login).receiveResult(policyIntent, Activity.RESULT_CANCELED, null);

        assertEquals(MainActivity.class.getName(), walkTheGuide(AccountFlow.next(login), false).getComponent().getClassName());
        UserProfile guest = DatabaseManager.getInstance().getCurrentUser();
        assertEquals(PrefKeys.GUEST_USER_ID, guest.getUserId());
        assertEquals(4, guest.getProgress());
        assertEquals("Gwen", guest.getLastName());
        assertEquals(177f, guest.getHeight(), 0.01f);
        assertEquals(10000, DatabaseManager.getInstance().getDailyStepGoal());
        // Pending dispatches must end before the log is counted again, or a late request would
        // slip past the check.
        AccountFlow.awaitRequests();
        assertEquals(calls, server.log().size());
    }

    @Test
    public void theProfileGoesToTheServerAndComesBackOnTheNextLogin() throws Exception {
        // Policy is set to 1 in the account info before logging in. The intent login returns is
        // then walked as the guide's first screen.
        server.addAccount("sam.setup@example.com", "setup123").info().put("Policy", 1);
        Intent guide = AccountFlow.login("sam.setup@example.com", "setup123");

        assertEquals(MainActivity.class.getName(), walkTheGuide(guide, true).getComponent().getClassName());
        AccountFlow.awaitRequests();
        UserProfile set = DatabaseManager.getInstance().getCurrentUser();
        JSONObject onServer = server.account("sam.setup@example.com").info();
        assertEquals(4, onServer.getInt("Progress"));
        assertEquals("Gwen", onServer.getString("Last_name"));
        assertEquals(0, onServer.getInt("Gender"));
        assertEquals(2, onServer.getInt("Exercise_type"));
        assertEquals(set.getWeight(), onServer.getDouble("Weight"), 0.01);
        assertEquals(1, onServer.getInt("Metric"));

        // The local user is removed and the unit preference reset to metric. After that, the
        // profile and the imperial flag checked below can only come back from the server.
        DatabaseManager.getInstance().deleteUser("sam.setup@example.com");
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_IMPERIAL_UNIT, false);
        assertEquals(MainActivity.class.getName(), AccountFlow.login("sam.setup@example.com", "setup123").getComponent().getClassName());
        UserProfile back = DatabaseManager.getInstance().getCurrentUser();
        assertEquals("Gwen", back.getLastName());
        assertFalse(back.getGender());
        assertEquals(2, back.getExerciseType());
        assertEquals(172f, back.getHeight(), 0.01f);
        assertEquals(set.getWeight(), back.getWeight(), 0.01f);
        // Birthdays are compared as whole days since the epoch, 86400000 ms each, so any time of
        // day either Date carries is ignored.
        assertEquals(set.getBirthday().getTime() / 86400000, back.getBirthday().getTime() / 86400000);
        assertEquals(1, UnitConverter.isImperial(HitFitApplication.getInstance()));
        assertEquals(10000, DatabaseManager.getInstance().getDailyStepGoal());
    }

    @Test
    public void tappingTheGenderRowSavesTheGender() {
        UserInfoSettingActivity info = AccountFlow.open(UserInfoSettingActivity.class, new Intent());
        AccountFlow.click(info, R.id.rlay_intro_person_info_gender_female);
        // Idling lets work the click posted to the main looper finish before the stored gender is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DatabaseManager.getInstance().getCurrentUser().getGender());
    }

    /**
     * Exercise type 2; name Gwen, female, born two years later; 2 cm taller than before (and the
     * weight picked in pounds when imperial); 10000 steps. Returns where the last step goes.
     */
    private Intent walkTheGuide(Intent firstUseIntent, boolean imperial) throws Exception {
        // Each screen is opened from the intent its predecessor started, so a step that starts
        // some other screen fails here.
        FirstUseActivity firstUse = AccountFlow.open(firstUseIntent);
        AccountFlow.click(firstUse, R.id.tv_exerciseType2);
        AccountFlow.click(firstUse, R.id.rly_confirm);

        UserInfoSettingActivity info = AccountFlow.open(AccountFlow.next(firstUse));
        AccountFlow.type(info, R.id.edt_userName, "Gwen");
        AccountFlow.click(info, R.id.iv_female);
        AccountFlow.click(info, R.id.rlay_userBirth);
        Dialog birthday = ShadowDialog.getLatestDialog();
        // Each tap moves its picker two rows from the current selection. The check at the end
        // makes sure the stored birth year is not 1990.
        AccountFlow.tap(birthday.findViewById(R.id.picker_year), 2);
        birthday.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(info, R.id.rly_confirm);

        UserHWeightActivity heightWeight = AccountFlow.open(AccountFlow.next(info));
        AccountFlow.click(heightWeight, R.id.rlay_userHeight);
        Dialog height = ShadowDialog.getLatestDialog();
        AccountFlow.tap(height.findViewById(R.id.picker_viewMetric), 2);
        height.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(heightWeight, R.id.rlay_userWeight);
        Dialog weight = ShadowDialog.getLatestDialog();
        if (imperial) {
            // Switching to pounds brings up the imperial picker, so the tap below targets that
            // view instead of the metric one.
            weight.findViewById(R.id.tv_imperial).performClick();
        }
        AccountFlow.tap(weight.findViewById(imperial ? R.id.picker_viewImetric : R.id.picker_viewMetric), 2);
        weight.findViewById(R.id.btn_confirm).performClick();
        AccountFlow.click(heightWeight, R.id.rly_confirm);

        StepsGoalsSettingsActivity goal = AccountFlow.open(AccountFlow.next(heightWeight));
        AccountFlow.tap(goal.findViewById(R.id.picker_stepGoal), 2);
        AccountFlow.click(goal, R.id.rly_confirm);
        Intent last = AccountFlow.next(goal);
        assertNotEquals(1990, birthYear());
        return last;
    }

    private int birthYear() {
        // The year is read through the default Calendar, so it depends on the default time zone.
        Calendar birth = Calendar.getInstance();
        birth.setTime(DatabaseManager.getInstance().getCurrentUser().getBirthday());
        return birth.get(Calendar.YEAR);
    }
}
