/*
 * Lists pending friend requests cached under "REQUEST_LIST" and lets each one be accepted or
 * rejected. FindFriendAdapter reports row actions through onClick, which turns the tag into an
 * operation code and sends it with RequestDispatcher. The reply is handled on the main looper with
 * a toast and a reload of the hosting FriendActivity. An empty-state text shows whenever there are
 * no requests.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.listener.ItemClickListener;
import com.dorlebex.hitfitpro.main.sidepage.rank.entity.FriendEntity;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FriendOperRequest;
import com.dorlebex.hitfitpro.net.response.AddFriendResponse;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestFragment extends Fragment implements ItemClickListener {

    Unbinder unbinder;

    @BindView(R.id.request_friend_list)
    ListView requestFriendList;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.tv_no_data_text)
    NormalTextView tvNoDataText;

    /**
     * Shared with the adapter; updateRequests changes it in place so the adapter sees the new
     * rows.
     */
    List<FriendEntity> requests = new ArrayList<>();
    private FindFriendAdapter adapter;
    Context context;

    private final int requestCode = 1;
    /**
     * Tied to the main looper, so the toasts and the reload run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //  操作完之后刷新页面
                if (getActivity() == null) {
                    return;
                }
                // After the response helpers log and toast, codes 1 to 5 show "Fail", 6 shows the
                // user-not-exist string, and 0 shows "Success". Any other code gets only the
                // helpers' output.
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
                    } else if (code == 6) {
                        Toast.makeText(getActivity(), getString(R.string.requestFriend_UserNotExist), Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                    }

                    ((FriendActivity) getActivity()).reflash();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friend_request_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);

        initViews();
        return rootView;
    }

    private void initViews() {
        initSpringView();
        // This fragment is passed as the ItemClickListener that the adapter calls back with the
        // position, tag and canClick flag.
        adapter = new FindFriendAdapter(getActivity(), requests,true,this);
        requestFriendList.setAdapter(adapter);
        context = getContext();
    }

    private void initSpringView() {
        springviewLoading.setEnable(true);
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                Log.d("appdebug1", "onRefresh: ");
                // After 2000 ms it asks the host to reload, if the fragment is still attached, and
                // closes the header.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            ((FriendActivity) getActivity()).reflash();
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                Log.d("appdebug1", "onLoadmore: ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more fetches nothing; it only closes the loading state after 2000
                        // ms.
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
        });
        // Only a header is set, with no footer.
        springviewLoading.setHeader(new LoadingHeader(getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(int position, int tag, boolean canClick) {
        Log.d("appdebug2", "onClick: ");
        // A tap with canClick false is ignored. Tag 0 passes accept 1, which is sent as operation
        // 1; any other tag passes accept 0, sent as operation 0.
        if(canClick){
            FriendEntity friend = requests.get(position);
            if (tag == 0) {
                respondRequest(friend, 1);
            } else {
                respondRequest(friend, 0);
            }
        }
    }

    private void respondRequest(FriendEntity friend, int accept) {
        FriendOperRequest request = new FriendOperRequest();
        // Any accept value other than 0 maps to 1, so only operation codes 0 and 1 are sent from
        // here.
        request.setOper(accept == 0 ? 0 : 1);
        request.setAccount(friend.getUserId());
        RequestDispatcher.getInstance().dispatchFriendOper(request, context, handler, requestCode);
    }

    public void updateRequests(List<FriendEntity> list) {
        requests.clear();
        requests.addAll(list);
        // The empty-state text is shown only when the list is empty, for example after the last
        // request has been handled.
        if(requests.size()!=0){
            tvNoDataText.setVisibility(View.GONE);
        }else{
            tvNoDataText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a list stored while another screen was showing appears
        // when this one returns.
        List<FriendEntity> friendEntities = (List<FriendEntity>) PrefsStore.getObject(HitFitApplication.getInstance(), "REQUEST_LIST");
        if (friendEntities != null) {
            updateRequests(friendEntities);
        }
        // Covers the null read, which never reaches updateRequests: the empty text is shown while
        // any earlier rows stay in the adapter.
        if(friendEntities == null || friendEntities.size() == 0)
            tvNoDataText.setVisibility(View.VISIBLE);
        else
            tvNoDataText.setVisibility(View.GONE);
    }
}
