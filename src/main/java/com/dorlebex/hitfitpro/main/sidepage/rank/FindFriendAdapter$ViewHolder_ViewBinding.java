/*
 * Fills the seven view fields of FindFriendAdapter.ViewHolder from one inflated row and clears
 * them again on unbind. FindFriendAdapter reaches this class through ButterKnife.bind in the
 * ViewHolder constructor, once for each newly inflated row.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FindFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FindFriendAdapter.ViewHolder target;

  @UiThread
  public FindFriendAdapter$ViewHolder_ViewBinding(FindFriendAdapter.ViewHolder target, View source) {
    // target is held until unbind, so a second unbind call can be detected.
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type. So
    // adapter_add_friend must contain all seven views, even the ones that stay hidden.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", NormalTextView.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", NormalTextView.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", NormalTextView.class);
    target.layoutAgreeOrRefuse = Utils.findRequiredViewAsType(source, R.id.layout_agree_or_refuse, "field 'layoutAgreeOrRefuse'", LinearLayout.class);
    target.btnAddFriend = Utils.findRequiredViewAsType(source, R.id.btn_addFriend, "field 'btnAddFriend'", NormalTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFriendAdapter.ViewHolder target = this.target;
    // Unbinding twice is rejected rather than silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.btnAgree = null;
    target.btnRefuse = null;
    target.layoutAgreeOrRefuse = null;
    target.btnAddFriend = null;
    target.tvEmail = null;
  }
}
