/*
 * Exercises the friend features against a fresh local AppServer per test. Other users are created
 * and act through `call`, a signed HTTP post made directly to the server. The signed-in app user
 * acts only through FriendActivity, AddFriendActivity and FriendInfoActivity. The single test runs
 * in a fixed order: accept a pending request, search for and ask another user, see the ranking,
 * open a friend, and delete one. Every screen step waits on an adapter or on the server, because
 * replies arrive asynchronously.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.rank.AddFriendActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendInfoActivity;

import localserver.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private AppServer server;
    /**
     * Base address of this test's server, also placed in NetworkHelper.serverUrl so the app's
     * requests reach the same server that `call` uses.
     */
    private String url;

    @Before
    public void startServer() throws Exception {
        // The secret given here must be the same one `call` uses to compute its auth value.
        server = new AppServer("YOUR_API_SECRET");
        url = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchAskAcceptRankAndDeleteAgainstTheServer() throws Exception {
        SidePageApp app = new SidePageApp();
        NetworkHelper.serverUrl = url;
        UserProfile me = DatabaseManager.getInstance().getCurrentUser();
        // The app user is signed up on the server so the saved profile carries a token that the
        // server recognises.
        me.setLoginToken(signUp(SidePageApp.USER));
        DatabaseManager.getInstance().saveUser(me);
        // Stores 5000 steps for today for the app user, which the ranking later shows as that
        // user's value.
        DatabaseManager.getInstance().saveDailySteps(new DailySteps(SidePageApp.USER, BoundDeviceManager.getInstance().getDeviceAddress(),
                DateUtils.getCurrentDate(), 2026, 1, 1, 5000, 200f, 3500, 3600));
        String alice = signUp("alice@example.com");
        // This account reports 8000 steps and distance 6000. Later the ranking shows 8000 and the
        // friend page shows 6.00.
        call("sport_day", "Login_token", alice, "Steps", 8000, "Distance", 6000);
        String bob = signUp("bob@example.com");
        // A friend_oper call with Oper 3 from the second account leaves a request that the app
        // lists as pending.
        call("friend_oper", "Login_token", bob, "Account", SidePageApp.USER, "Oper", 3);
        app.start();

        FriendActivity friends = app.open(R.id.rly_main_drawer_friend, FriendActivity.class);
        RecyclerView ranking = friends.findViewById(R.id.srlv_friendList);
        // Before any friendship exists, the ranking holds a single row.
        SidePageApp.waitFor(() -> ranking.getAdapter().getItemCount() == 1);
        SidePageApp.click(friends.findViewById(R.id.rlay_detailed));
        ListView requests = friends.findViewById(R.id.request_friend_list);
        SidePageApp.waitFor(() -> requests.getAdapter().getCount() == 1);
        View bobRow = requests.getAdapter().getView(0, null, requests);
        assertEquals("bob", ((TextView) bobRow.findViewById(R.id.tv_name)).getText().toString());
        // Agreeing must empty the request list, and from the other side the server then reports
        // mark 0 for the app user.
        SidePageApp.click(bobRow.findViewById(R.id.btn_agree));
        SidePageApp.waitFor(() -> requests.getAdapter().getCount() == 0);
        assertTrue(call("search_user", "Login_token", bob, "Name", "walker").toString()
                .contains("\"mark\":0"));

        SidePageApp.click(friends.findViewById(R.id.iv_add_friend));
        AddFriendActivity add = SidePageApp.follow(friends, AddFriendActivity.class);
        EditText search = add.findViewById(R.id.et_find_friend);
        search.setText("alice");
        // The search runs on the keyboard's search action, not on a button, so the editor action
        // is fired directly.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.findViewById(R.id.find_friend_list);
        SidePageApp.waitFor(() -> found.getAdapter().getCount() == 1);
        View aliceRow = found.getAdapter().getView(0, null, found);
        SidePageApp.click(aliceRow.findViewById(R.id.btn_addFriend));
        // Polls the server from the app user's side until the search reports mark 2 for the
        // searched account, which confirms the add request arrived. That account then answers with
        // Oper 1.
        SidePageApp.waitFor(() -> call("search_user", "Login_token", me.getLoginToken(), "Name", "alice")
                .toString().contains("\"mark\":2"));
        call("friend_oper", "Login_token", alice, "Account", SidePageApp.USER, "Oper", 1);

        SidePageApp.click(friends.findViewById(R.id.rlay_routine));
        // After switching back to the ranking tab, reflash reloads the list. The three rows must
        // come out sorted by steps: 8000, then 5000, then 0.
        friends.reflash();
        SidePageApp.waitFor(() -> ranking.getAdapter().getItemCount() == 3);
        assertEquals("alice 8000|walker 5000|bob 0", rows(ranking));

        // A RecyclerView creates child views only when it is laid out, so each getChildAt is
        // preceded by a layout pass.
        layOut(ranking);
        // Inside the swipe library's row, swipe_content holds the visible row, and its first child
        // is the view that opens the friend page.
        ViewGroup firstRow = ranking.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_content);
        SidePageApp.click(firstRow.getChildAt(0));
        FriendInfoActivity info = SidePageApp.follow(friends, FriendInfoActivity.class);
        assertEquals("6.00", ((TextView) info.findViewById(R.id.today_distance)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.user_number)).getText().toString());

        layOut(ranking);
        // Row 2 is the friend with 0 steps. The first item of its right swipe menu deletes the
        // friend, which leaves 2 rows and removes the friend from the server's friend list.
        ViewGroup menu = ranking.getChildAt(2).findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right);
        SidePageApp.click(menu.getChildAt(0));
        SidePageApp.waitFor(() -> ranking.getAdapter().getItemCount() == 2);
        assertTrue(!call("friend_list", "Login_token", me.getLoginToken()).toString().contains("bob"));
    }

    /**
     * Measures with zero specs, which Android reads as unspecified, and then lays out in a 1000 by
     * 2000 box so that rows attach as children.
     */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    /**
     * Joins each attached row's name and value, separated by "|", for example "alice 8000|walker
     * 5000|bob 0". Only rows attached after the layout pass are included.
     */
    private static String rows(RecyclerView list) {
        layOut(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            text.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.tv_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.tv_value)).getText());
        }
        return text.toString();
    }

    /** An account made the way the app makes one: e-mail code, register, log in; returns its token. */
    private String signUp(String email) throws Exception {
        // Requests an e-mail code and then registers with the code the server recorded for that
        // address, so no real mail is needed.
        call("email_code", "Email", email, "Oper", 0);
        call("register", "Email", email, "Code", server.lastEmailCode(email), "Password", "pw");
        return call("login", "Email", email, "Password", "pw", "Login_type", 0)
                .getJSONObject("data").getString("token");
    }

    /** A signed call to the server, as another phone makes it. */
    private JSONObject call(String method, Object... pairs) {
        try {
            JSONObject content = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                content.put((String) pairs[i], pairs[i + 1]);
            }
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String body = "method=" + method + "&time=" + time + "&auth="
                    + AppServer.md5(AppServer.md5(time + "|" + method + "|YOUR_API_SECRET"))
                    + "&content=" + URLEncoder.encode(content.toString(), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(reply);
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
