/*
 * Connects the fragment's three @BindView fields to views found in the inflated layout, and clears
 * them again on unbind. ButterKnife.bind in onCreateView creates an instance, and the fragment
 * keeps it as its Unbinder and calls unbind in onDestroyView.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.liaoinstan.springview.widget.SpringView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  @UiThread
  public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.srlvFriendList = Utils.findRequiredViewAsType(source, R.id.srlv_friendList, "field 'srlvFriendList'", SwipeRecyclerView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FriendListFragment target = this.target;
    // A second unbind throws instead of passing silently. The target reference is cleared first,
    // so this instance no longer refers to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlvFriendList = null;
    target.springviewLoading = null;
    target.inviteLayout = null;
  }
}
