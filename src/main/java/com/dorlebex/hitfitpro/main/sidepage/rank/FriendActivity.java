/*
 * Shows the friend screen with two tabs, a friend ranking list and a friend request list, each
 * held in a fragment that is added on first use and then shown or hidden. On creation it shows a
 * loading dialog and sends a token check. A code 0 reply triggers a friend list request, and code
 * 1 opens a session-expired dialog that leads to logout. The friend list reply is merged with an
 * entry built from the local user's stored data, sorted by today's steps, saved to preferences and
 * pushed to whichever fragments exist. Every reply reaches the activity through one main-looper
 * Handler, keyed by the message what value.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.main.sidepage.PortraitUploader;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FriendListRequest;
import com.dorlebex.hitfitpro.protocol.command.TokenVerifyRequest;
import com.dorlebex.hitfitpro.net.response.MessageResponse;
import com.dorlebex.hitfitpro.net.response.RankListResponse;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FriendActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;
    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;
    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;
    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;
    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.layout_contentList)
    RelativeLayout layoutContentList;

    private FriendListFragment friendListFragment;
    private FriendRequestFragment friendRequestFragment;
    /**
     * Index of the shown tab: 0 is the friend list and 1 the request list. Only switchTab changes
     * it.
     */
    private int currentTab = 0;

    /**
     * Message what value that routes the token check reply to its branch in handler. It must
     * differ from MSG_WHAT_FRIEND_LIST (12) so the two replies are told apart.
     */
    private final int selfInfoWhat = 0x123456;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        ButterKnife.bind(this);
        // The request goes out before any fragment exists. Its reply arrives later through the
        // Handler, by which time only the fragment of the tab opened below has been created; the
        // other is still null and is skipped in handler.
        initData();
        // A true "bubble" extra opens the request tab first; otherwise currentTab, still 0 here,
        // opens the friend list.
        if (getIntent().getBooleanExtra("bubble", false)) {
            switchTab(1);
        } else {
            switchTab(currentTab);
        }

    }

    private void initData() {
        showLoading();
        loadRankInfo();
    }

    /**
     * Sets currentTab, makes the chosen tab's indicator visible and the other's invisible, then
     * shows the matching fragment. Any value other than 0 or 1 changes nothing.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case 0:
                currentTab = 0;
                viewChoiceDetailed.setVisibility(View.INVISIBLE);
                viewChoiceRoutine.setVisibility(View.VISIBLE);
                showFragment("TAG_FRIEND_LIST");
                break;
            case 1:
                currentTab = 1;
                viewChoiceRoutine.setVisibility(View.INVISIBLE);
                viewChoiceDetailed.setVisibility(View.VISIBLE);
                showFragment("TAG_FRIEND_REQUEST");
                break;
            default:
                break;
        }
    }

    /**
     * iv_add_friend has no bound field, but its click is still routed here.
     */
    @OnClick({R.id.iv_add_friend, R.id.iv_back, R.id.rlay_detailed, R.id.rlay_routine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_friend:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rlay_detailed:
                switchTab(1);
                break;
            case R.id.rlay_routine:
                switchTab(0);
                break;
        }
    }

    /**
     * Builds one transaction that first hides every attached fragment. It then adds the requested
     * fragment on first use, with its tag stored under KEY_FRAGMENT_TAG in the arguments, and
     * shows it. An unknown tag leaves both fragments hidden. commitAllowingStateLoss lets the
     * switch commit even after the activity state has been saved.
     */
    private void showFragment(String tag) {
        FragmentTransaction ft;
        ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        hideFragments(ft);
        if ("TAG_FRIEND_LIST".equals(tag)) {
            if (friendListFragment == null) {
                friendListFragment = new FriendListFragment();
                bundle.putString(PrefKeys.KEY_FRAGMENT_TAG, "TAG_FRIEND_LIST");
                friendListFragment.setArguments(bundle);
                ft.add(R.id.layout_contentList, friendListFragment, "TAG_FRIEND_LIST");
            }
            ft.show(friendListFragment);
        } else if ("TAG_FRIEND_REQUEST".equals(tag)) {
            if (friendRequestFragment == null) {
                friendRequestFragment = new FriendRequestFragment();
                bundle.putString(PrefKeys.KEY_FRAGMENT_TAG, "TAG_FRIEND_REQUEST");
                friendRequestFragment.setArguments(bundle);
                ft.add(R.id.layout_contentList, friendRequestFragment, "TAG_FRIEND_REQUEST");
            }
            ft.show(friendRequestFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        // Only fragments already attached are hidden; one whose add has not yet executed is
        // skipped.
        if ((friendListFragment != null) && friendListFragment.isAdded()) {
            ft.hide(friendListFragment);
        }
        if ((friendRequestFragment != null) && friendRequestFragment.isAdded()) {
            ft.hide(friendRequestFragment);
        }
    }

    LoadingDialog loadingDialog;
    /**
     * Bound to the main looper, so every message it receives is handled on the UI thread. It also
     * carries the posted timeoutRunnable.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_FRIEND_LIST:
                    //普通好友
                    if (msg.obj instanceof RankListResponse) {
                        RankListResponse response = (RankListResponse) msg.obj;
                        RankListResponse.logException(response, context);
                        RankListResponse.showToast(response, context);
                        // Only code 0 updates the lists; code 1 and any other code just fall
                        // through to hideLoading.
                        switch (response.getCode()) {
                            case 1:
                                break;
                            case 0:
                                List<FriendEntity> rankList = response.getRankList();
                                List<FriendEntity> requestList = response.getRequestList();

                                FriendEntity self = buildSelfItem();
                                // The user's own entry is appended to the response's list in
                                // place, so it is ranked among the friends.
                                rankList.add(self);
                                // Sorts in place by today's steps, highest first: todayStep 5000,
                                // 12000 and 800 end up as 12000, 5000, 800.
                                sortByTodayStep(rankList);

                                //1 Save to local
                                PrefsStore.saveObject(
                                        HitFitApplication.getInstance(),
                                        "FRIEND_LIST",
                                        rankList);
                                // A fragment not yet created receives nothing here.
                                if (friendListFragment != null)
                                    friendListFragment.updateFriendList(rankList);

                                PrefsStore.saveObject(
                                        HitFitApplication.getInstance(),
                                        "REQUEST_LIST",
                                        requestList);

                                if (friendRequestFragment != null)
                                    friendRequestFragment.updateRequests(requestList);
                                break;
                            default:
                                break;
                        }
                        // The loading dialog and its timeout are cleared only by a friend list
                        // reply. The token check branch below leaves them running until that reply
                        // arrives or the 6 second timeout fires.
                        hideLoading();
                    }
                    break;
                // Token check reply: code 1 shows the session-expired dialog, and code 0 starts
                // the friend list request.
                case selfInfoWhat:
                    if (msg.obj instanceof MessageResponse) {
                        MessageResponse response = (MessageResponse) msg.obj;
                        MessageResponse.logException(response, context);
                        MessageResponse.showToast(response, context);
                        switch (response.getCode()) {
                            case 1:
                                showSessionExpired();
                                break;
                            case 0:
                                reflash();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Builds the user's own ranking entry from the local database. Id, last name and icon are set
     * only when a current user exists, and today's values only when a latest DailySteps row
     * exists; totals always come from getTotalSummary. Distances are divided by 1000, so 5230
     * becomes 5.23.
     */
    private FriendEntity buildSelfItem() {
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        Map<String, Double> totalSummary = DatabaseManager.getInstance().getTotalSummary();
        DailySteps dailySteps = DatabaseManager.getInstance().findLatestDailySteps();
        FriendEntity self = new FriendEntity();
        if (null != user) {
            self.setUserId(
                    DatabaseManager.getInstance().getCurrentUserId()
            );
            self.setName(user.getLastName());
            self.setHeadImg(user.getIconUrl());
        }
        if (dailySteps != null) {
            self.setTodayStep(dailySteps.getTotalSteps());
            self.setTodayDistance(dailySteps.getTotalDistance() / 1000.0);
        }
        // Each total is turned into text with String.valueOf and then parsed, so its text form
        // must be parsable by the target type.
        self.setTotalStep(Long.parseLong(String.valueOf(totalSummary.get("total_steps"))));
        self.setTotalDistance(Double.parseDouble(String.valueOf(totalSummary.get("total_distance").doubleValue())) / 1000);
        self.setTotalCal(Double.parseDouble(String.valueOf(totalSummary.get("total_calorie"))));
        // active_time is divided by 60 and truncated by the int cast: 150 gives 2.5, which becomes
        // 2.
        self.setTotalTime((int) (Double.parseDouble(String.valueOf(totalSummary.get("active_time"))) / 60));
        return self;
    }

    /**
     * 按 todayStep 字段降序排序
     *
     * @param list 待排序的 List<FriendEntity> 列表
     * @return 排序后的 List<FriendEntity> 列表
     */
    private List<FriendEntity> sortByTodayStep(List<FriendEntity> list) {
        // Collections.sort is stable, so entries with equal counts keep their order, which places
        // the appended self entry after friends with the same count. The caller ignores the
        // returned list, which is the same object.
        Collections.sort(list, new Comparator<FriendEntity>() {
            @Override
            public int compare(FriendEntity lhs, FriendEntity rhs) {
                return compareByTodayStep(lhs,rhs);
            }

            public int compareByTodayStep(FriendEntity lhs, FriendEntity rhs) {
                // rhs minus lhs puts larger counts first: lhs 300 and rhs 900 give 600, so rhs
                // sorts before lhs.
                return rhs.getTodayStep() - lhs.getTodayStep();
            }
        });
        return list;
    }

    /**
     * Sends a friend list request whose reply reaches handler as MSG_WHAT_FRIEND_LIST. In this
     * file it is called only from the token check's code 0 branch.
     */
    public void reflash() {
        Log.d("dorlebex1", "reflash: ");
        FriendListRequest friendListRequest = new FriendListRequest();
        RequestDispatcher.getInstance()
                .dispatchFriendList(friendListRequest,context,handler,MSG_WHAT_FRIEND_LIST);
    }

    /**
     * First step of loading: verifies the token, with the reply routed to handler under
     * selfInfoWhat.
     */
    void loadRankInfo() {
        TokenVerifyRequest verifyRequest = new TokenVerifyRequest();
        RequestDispatcher.getInstance().dispatchTokenVerify(verifyRequest,context,handler,selfInfoWhat);
    }

    public static final int MSG_WHAT_FRIEND_LIST = 12;
    /**
     * Runs if nothing calls hideLoading within 6 seconds; it dismisses the dialog and shows the
     * network status toast.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
            Toast.makeText(FriendActivity.this, getString(R.string.commonUI_netStatus), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Each call posts another timeout; hideLoading's removeCallbacks drops every pending post of
     * this runnable.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        handler.postDelayed(timeoutRunnable, 6000);
        loadingDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing and prints any exception from dismiss. The
     * timeout is removed in either case.
     */
    private void hideLoading() {
        try {
            if (null != loadingDialog && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(timeoutRunnable);
    }

    TipDialog2 sessionDialog;

    /**
     * Reuses one dialog, resetting its text and confirm listener on each call; confirming logs the
     * user out.
     */
    void showSessionExpired() {
        if (null == sessionDialog) {
            sessionDialog = new TipDialog2(FriendActivity.this);
        }
        sessionDialog.setTailText(getString(R.string.commonPeople_session));
        sessionDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        sessionDialog.show();
    }

    /**
     * Deletes the stored portrait file if it exists, saves an empty token, calls clearAllAct and
     * then opens the login screen.
     */
    private void logout() {
        Intent intent = new Intent(this, LoginAct.class);
        File file = new File(PortraitUploader.PORTRAIT_PATH);
        if (file.exists()) {
            file.delete();
        }
        PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_TOKEN, "");
        clearAllAct();
        startActivity(intent);
    }

}
