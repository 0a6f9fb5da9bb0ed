/*
 * Shows the current user's friends ranked by today's steps. A tap on a row opens its details, and
 * the swipe menu sends a friend operation for that account. On resume it reads the list cached
 * under "FRIEND_LIST", sorts it in place and pushes it into the adapter, which shares the same
 * list object. Replies come back to a main-looper handler that shows a toast and asks the host to
 * reload. Pull-to-refresh asks the host to reload after a delay. Every refresh path casts the host
 * to FriendActivity, so the fragment must live inside one.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FriendOperRequest;
import com.dorlebex.hitfitpro.net.response.AddFriendResponse;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FriendListFragment extends Fragment implements OnItemClickListener, OnItemMenuClickListener {

    @BindView(R.id.srlv_friendList)
    SwipeRecyclerView srlvFriendList;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;

    Unbinder unbinder;
    /**
     * The same instance is handed to the adapter in initViews. updateFriendList must keep working
     * on this object, which is why sortByStep returns its argument, or the adapter would go on
     * showing a stale list.
     */
    List<FriendEntity> friendList = new ArrayList<>();
    FriendListAdapter adapter;
    Context context;

    private final int requestCode = 1;
    /**
     * Tied to the main looper, so the toasts and the reload run on the UI thread no matter which
     * thread sends the message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //  操作完之后刷新页面
                if (getActivity() == null) {
                    return;
                }
                // Only AddFriendResponse payloads are handled. The response helpers log and toast
                // first; then codes 1 to 5 add a "Fail" toast and 0 a "Success" toast. Any other
                // code gets only the helpers' output.
                if (msg.obj instanceof AddFriendResponse) {
                    AddFriendResponse response = (AddFriendResponse) msg.obj;
                    AddFriendResponse.logException(response, context);
                    AddFriendResponse.showToast(response, context);
                    int code = response.getCode();
                    if (code == 1) {
                        Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();
                    } else if (code == 2) {
                        Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();
                    } else if (code == 3) {
                        Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();
                    } else if (code == 4) {
                        Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();
                    } else if (code == 5) {
                        Toast.makeText(getActivity(), "Fail", Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                    }

                    // The reload runs for every code, including failures, so the list is always
                    // fetched again after a reply.
                    if (getActivity() != null)
                        ((FriendActivity) getActivity()).reflash();
                }
            }
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // 该swipe需要选择swipe的类型 这里选择右滑 设置菜单左滑和右滑
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The item width is 70dp converted to pixels for the screen density. Its height of
            // MATCH_PARENT fills the whole row.
            int width = DensityUtils.dpToPx(70.0F, getActivity());
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())  // 各种文字和图标属性设置
                    .setBackground(R.color.mainRed)
                    .setText(R.string.gpsCenter_delete).setTextColor(getResources().getColor(R.color.timex_mainWhite))
                    .setTextSize(18)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Only the right-side menu gets an item; the left menu stays empty.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friend_list_fragment, null);
        // Binding must come before initViews, which uses the bound views right away.
        unbinder = ButterKnife.bind(this, rootView);

        initViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews() {
        initSpringView();
        srlvFriendList.setOnItemClickListener(this);
        srlvFriendList.setSwipeMenuCreator(swipeMenuCreator);
        srlvFriendList.setOnItemMenuClickListener(this);
        // The adapter receives friendList by reference. Later updates only change that list and
        // notify.
        adapter = new FriendListAdapter(getActivity(), friendList);
        srlvFriendList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        srlvFriendList.setLayoutManager(layoutManager);
        // Captured here and later passed to the dispatcher and the response helpers. It stays null
        // until onCreateView has run.
        context = getContext();
    }

    private void initSpringView() {
        if (springviewLoading != null) {
            springviewLoading.setEnable(true);
            springviewLoading.setListener(new SpringView.OnFreshListener() {
                @Override
                public void onRefresh() {
                    Log.d("appdebug1", "onRefresh: ");
                    // This Handler uses the looper of the thread that calls onRefresh. After 2000
                    // ms it asks the activity to reload and closes the header. The view may have
                    // been unbound by then, hence the null checks.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null)
                                ((FriendActivity) getActivity()).reflash();
                            if (springviewLoading != null) {
                                springviewLoading.setEnable(true);
                                springviewLoading.onFinishFreshAndLoad();
                            }
                        }
                    }, 2000);
                }

                @Override
                public void onLoadmore() {
                    Log.d("appdebug1", "onLoadmore: ");
                    // Load-more fetches nothing; it only closes the footer after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (springviewLoading != null) {
                                springviewLoading.setEnable(true);
                                springviewLoading.onFinishFreshAndLoad();
                            }
                        }
                    }, 2000);
                }
            });
            springviewLoading.setHeader(new LoadingHeader(getActivity()));
            springviewLoading.setFooter(new DefaultFooter(getActivity()));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which is why the delayed spring callbacks check
        // springviewLoading before using it.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // A position past the current list is ignored.
        if (friendList.size() > position) {
            FriendEntity item = friendList.get(position);
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            // The entity travels as an Intent extra, so FriendEntity must be Serializable or
            // Parcelable.
            intent.putExtra(PrefKeys.EXTRA_FRIEND, item);
            intent.putExtra(PrefKeys.EXTRA_FRIEND_POSITION, position);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        // The menu closes first, so the row snaps back whatever the outcome.
        menuBridge.closeMenu();
        if (friendList.size() > position) {
            FriendEntity item = friendList.get(position);
            // The user's own row, such as the one buildSelfItem adds when the list is empty, is
            // refused with a toast and no request is sent.
            if (item.getUserId().equals(DatabaseManager.getInstance().getCurrentUserId()))
                Toast.makeText(getActivity(), getString(R.string.friendInfo_yourself), Toast.LENGTH_SHORT).show();
            else
                sendAddFriend(item);
        }
    }

    void sendAddFriend(FriendEntity item) {
        FriendOperRequest request = new FriendOperRequest();
        // Sends operation code 2 with the row's user id. The result is delivered to handler, where
        // only msg.what == 1 is acted on.
        request.setOper(2);
        request.setAccount(item.getUserId());
        RequestDispatcher.getInstance().dispatchFriendOper(request, context, handler, requestCode);
    }

    public void updateFriendList(List<FriendEntity> list) {
        // Clearing and then calling addAll keeps the same list object that the adapter holds.
        friendList.clear();
        friendList.addAll(list);
        friendList = sortByStep(friendList);
        // An empty list gets a single row for the current user so the board is never blank. With
        // no friends, that row takes the first-place badge.
        if (friendList.size() == 0) {
            FriendEntity friendEntity = buildSelfItem();
            friendList.add(friendEntity);
        }
        adapter.notifyDataSetChanged();
    }

    private List<FriendEntity> sortByStep(List<FriendEntity> list) {
        // Sorts in place by today's steps, highest first. For example, 300, 900, 500 becomes 900,
        // 500, 300. Collections.sort is stable, so equal counts keep their cached order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                FriendEntity user1 = (FriendEntity) o1;
                FriendEntity user2 = (FriendEntity) o2;
                return compareSteps(user1,user2);
            }

            public int compareSteps(FriendEntity user1,FriendEntity user2) {
                return user2.getTodayStep()- user1.getTodayStep();
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored object must be a List of FriendEntity, since the cast is unchecked. A null
        // read leaves the current rows untouched.
        List<FriendEntity> friendEntities = (List<FriendEntity>) PrefsStore.getObject(HitFitApplication.getInstance(), "FRIEND_LIST");
        if (friendEntities != null) {
            updateFriendList(friendEntities);
        }
    }

    private FriendEntity buildSelfItem() {
        UserProfile profile = DatabaseManager.getInstance().getCurrentUser();
        // The summary map must hold total_steps, total_distance, total_calorie and active_time
        // with numeric values. Each is parsed from its string form, and a missing or non-numeric
        // entry throws NumberFormatException.
        Map totalSummary = DatabaseManager.getInstance().getTotalSummary();
        DailySteps item = DatabaseManager.getInstance().findLatestDailySteps();

        FriendEntity friend = new FriendEntity();
        // Without a profile, the row has no user id, name or portrait. Without a daily record,
        // today's figures stay at the entity defaults.
        if(profile != null){
            friend.setUserId(DatabaseManager.getInstance().getCurrentUserId());
            friend.setName(profile.getLastName());
            friend.setHeadImg(profile.getIconUrl());
        }
        if (item != null) {
            friend.setTodayStep(item.getTotalSteps());
            // Distances are divided by 1000 and active time by 60. For example, a total_distance
            // of 2500 becomes 2.5 and an active_time of 90 becomes 1.5.
            friend.setTodayDistance(item.getTotalDistance() / 1000.0);
        }
        friend.setTotalStep(Long.parseLong(String.valueOf(totalSummary.get("total_steps"))));
        friend.setTotalDistance(Double.parseDouble(String.valueOf(totalSummary.get("total_distance"))) / 1000);
        friend.setTotalCal(Double.parseDouble(String.valueOf(totalSummary.get("total_calorie"))));
        friend.setTotalTime(Double.parseDouble(String.valueOf(totalSummary.get("active_time"))) / 60);

        return friend;
    }
}
