/*
 * Connects AddFriendActivity's view fields to the views in its content layout and routes taps on
 * the back arrow to onViewClicked. The constructor looks each id up in source and casts it to the
 * field's type. unbind later nulls those fields and detaches the click listener, and it may run
 * only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View backView;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error ButterKnife raises when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept only so unbind can remove the listener from this view.
    backView = view;
    // DebouncingOnClickListener filters rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.etFindFriend = Utils.findRequiredViewAsType(source, R.id.et_find_friend, "field 'etFindFriend'", EditText.class);
    target.findFriendList = Utils.findRequiredViewAsType(source, R.id.find_friend_list, "field 'findFriendList'", ListView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second unbind fails fast here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.etFindFriend = null;
    target.findFriendList = null;
    target.springviewLoading = null;
    target.layoutTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
