/*
 * Lets the user search other users by name and send them friend requests. onCreate binds views and
 * calls initViews. initViews wires the search field's keyboard search action to RequestDispatcher
 * and backs a ListView with FindFriendAdapter over the shared friends list. Replies come back
 * through handler, keyed by addRequestCode or searchRequestCode. A successful search refills
 * friends in place and refreshes the adapter, and tapping a row's add button reaches onClick,
 * which sends a friend operation request for that row's user id.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.ItemClickListener;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FriendOperRequest;
import com.dorlebex.hitfitpro.protocol.command.SearchUserRequest;
import com.dorlebex.hitfitpro.net.response.AddFriendResponse;
import com.dorlebex.hitfitpro.net.response.RankResponse;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements ItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.et_find_friend)
    EditText etFindFriend;
    @BindView(R.id.find_friend_list)
    ListView findFriendList;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    /**
     * This is the same list object the adapter reads. It is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged is enough to show new results.
     */
    List<FriendEntity> friends = new ArrayList<>();
    private final int addRequestCode = 1;
    private final int searchRequestCode = 2;

    FindFriendAdapter adapter;
    /**
     * Built on the main looper, so handleMessage and its Toasts and adapter updates run on the UI
     * thread whichever thread posts the reply. msg.what is matched against the request codes
     * handed to RequestDispatcher together with this handler.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case addRequestCode:
                    // The instanceof check ignores a message whose obj is null or of another type,
                    // so no toast or update happens for it.
                    if (msg.obj instanceof AddFriendResponse) {
                        AddFriendResponse response = (AddFriendResponse) msg.obj;
                        AddFriendResponse.logException(response, context);
                        AddFriendResponse.showToast(response, context);
                        int result = response.getCode();
                        // only result code 0 (success) needs handling here
                        if (result == 1) {

                        } else if (result == 2) {

                        } else if (result == 3) {

                        } else if (result == 4) {

                        } else if (result == 5) {

                        } else if (result == 0) {
                            Toast.makeText(context, "Request sent successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case searchRequestCode:
                    if (msg.obj instanceof RankResponse) {
                        RankResponse response = (RankResponse) msg.obj;
                        RankResponse.logException(response, context);
                        RankResponse.showToast(response, context);

                        int result = response.getCode();
                        // only result code 0 (success) needs handling here
                        if (result == 1) {

                        } else if (result == 0) {
                            // Results replace the previous search rather than being appended to
                            // it. Two searches in a row leave only the second result set in the
                            // list.
                            friends.clear();
                            for (FriendEntity friend : response.getRankList()) {
                                friends.add(friend);
                            }
                            // An empty result still reaches notifyDataSetChanged below, so the old
                            // rows disappear from the screen as well as a toast being shown.
                            if (friends.size() == 0) {
                                Toast.makeText(context, getString(R.string.addFriend_friendNotFound), Toast.LENGTH_SHORT).show();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Binding must happen before initViews, which dereferences the bound view fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initData() {

    }

    private void initViews() {
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.addFriend_title);
        initSpringView();
        // With showActions false, rows show the add button instead of agree/refuse, and this
        // activity receives the clicks as the ItemClickListener.
        adapter = new FindFriendAdapter(this, friends, false, this);
        findFriendList.setAdapter(adapter);
        etFindFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query, and the text is sent exactly
                // as typed, even when empty. Returning false leaves the action unconsumed, so the
                // editor's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    SearchUserRequest searchUserRequest = new SearchUserRequest();
                    searchUserRequest.setName(etFindFriend.getText().toString());
                    RequestDispatcher.getInstance().dispatchSearchUser(searchUserRequest, context, handler, searchRequestCode);
                }
                return false;
            }
        });
        initData();
    }

    private void initSpringView() {
        springviewLoading.setEnable(true);
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Log.d("dorlebex1", "onRefresh: ");
                // Neither callback loads any data. Each one only closes the pull indicator after
                // 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                Log.d("dorlebex1", "onLoadmore: ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
        });
        springviewLoading.setHeader(new LoadingHeader(this));
        springviewLoading.setFooter(new DefaultFooter(this));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onClick(int position, int option, boolean agreeOrRefuse) {
        Log.d("hitneen1", "onClick: ");
        // Agree and refuse clicks (agreeOrRefuse true) are ignored here; only the add button,
        // which passes false, sends a request. The size check drops a stale position, e.g.
        // position 2 from a row drawn before a new search shrank friends to one entry.
        if (!agreeOrRefuse) {
            if (friends.size() > position)
                sendFriendRequest(friends.get(position).getUserId());
        }
    }

    void sendFriendRequest(String userId) {
        // Uses operation code 3 with the row's user id as the account. The reply arrives in
        // handler under addRequestCode.
        FriendOperRequest friendOperRequest = new FriendOperRequest();
        friendOperRequest.setOper(3);
        friendOperRequest.setAccount(userId);
        RequestDispatcher.getInstance().dispatchFriendOper(friendOperRequest, context, handler, addRequestCode);
    }
}
