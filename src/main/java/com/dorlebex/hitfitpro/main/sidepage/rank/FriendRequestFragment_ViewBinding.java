/*
 * Connects the request list, the spring container and the empty-state text to the fragment's
 * @BindView fields, and sets them back to null on unbind. ButterKnife.bind in onCreateView creates
 * an instance, and the fragment holds it in its unbinder field.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

public class FriendRequestFragment_ViewBinding implements Unbinder {
  private FriendRequestFragment target;

  @UiThread
  public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has a different type, and
    // the message names the field.
    target.requestFriendList = Utils.findRequiredViewAsType(source, R.id.request_friend_list, "field 'requestFriendList'", ListView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    target.tvNoDataText = Utils.findRequiredViewAsType(source, R.id.tv_no_data_text, "field 'tvNoDataText'", NormalTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FriendRequestFragment target = this.target;
    // Unbinding twice throws. The target reference is cleared before the views, so this instance
    // no longer refers to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestFriendList = null;
    target.springviewLoading = null;
    target.tvNoDataText = null;
  }
}
