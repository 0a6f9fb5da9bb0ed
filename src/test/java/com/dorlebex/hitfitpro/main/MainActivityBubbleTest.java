/*
 * Saves a user and a bubble message before MainActivity is built, so the main page has something
 * to show when it starts, then taps the bubble and builds the page the tap starts.
 */
package com.dorlebex.hitfitpro.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.Main3Activity;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main page's marquee bubble: a saved message is shown again and a tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBubbleTest {

    @Test
    public void anOfficialMessageShowsInTheBubbleAndATapOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.saveString(app, PrefKeys.USER_EMAIL, "runner@example.com");
        // The user id, the USER_EMAIL preference and the message's user id are all the same
        // address.
        UserProfile user = DatabaseManager.getInstance().createDefaultUser();
        user.setUserId("runner@example.com");
        DatabaseManager.getInstance().saveUser(user);
        BubbleMessage message = new BubbleMessage("Welcome to the new season");
        message.setUserId("runner@example.com");
        // The message is stored in preferences under LAST_BUBBLE_MESSAGE, not posted as an event,
        // so only the saved copy can fill the bubble.
        PrefsStore.saveObject(app, PrefKeys.LAST_BUBBLE_MESSAGE, message);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bubble = main.findViewById(R.id.ly_msg_bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("Welcome to the new season", main.tvMsgBubble.getText().toString());

        bubble.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), opened.getComponent().getClassName());
        // The page is built from the same intent, so it gets whatever extras the tap put on it.
        Main3Activity page = Robolectric.buildActivity(Main3Activity.class, opened).setup().get();
        // The bubble on the main page is expected hidden once its message was opened.
        assertEquals(View.GONE, bubble.getVisibility());
        // One child in the content frame shows that the page set a layout.
        assertEquals(1, ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount());
    }
}
