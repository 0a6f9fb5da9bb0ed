/*
 * Connects the views of MessagePushActivity to its fields by id when constructed, and wires three
 * views so that their clicks call the activity's onViewClicked. unbind undoes both steps: it nulls
 * every field it set and removes the click listeners, so the activity stops holding views from the
 * layout. Create it on the UI thread once the layout is in place, and call unbind at most once,
 * since a second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Binds the activity's views by id and sends the clicks of the listed views to onViewClicked; it
 * throws if a required view is missing from the layout or has another type.
 */
public class MessagePushActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private MessagePushActivity target;

  /**
   * Kept so that unbind can remove exactly the listeners the constructor set.
   */
  private View[] clickViews;

  @UiThread
  public MessagePushActivity_ViewBinding(final MessagePushActivity target, View source) {
    this.target = target;
    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class, so a layout change fails at bind time rather than at first use.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.swbtnCloseAll = Utils.findRequiredViewAsType(source, R.id.swbtn_closeAll, "field 'swbtnCloseAll'", SwitchButton.class);
    target.swbtnSms = Utils.findRequiredViewAsType(source, R.id.swbtn_sms, "field 'swbtnSms'", SwitchButton.class);
    target.swbtnCall = Utils.findRequiredViewAsType(source, R.id.swbtn_call, "field 'swbtnCall'", SwitchButton.class);
    target.swbtnQq = Utils.findRequiredViewAsType(source, R.id.swbtn_qq, "field 'swbtnQq'", SwitchButton.class);
    target.swbtnWechat = Utils.findRequiredViewAsType(source, R.id.swbtn_wechat, "field 'swbtnWechat'", SwitchButton.class);
    target.swbtnSkype = Utils.findRequiredViewAsType(source, R.id.swbtn_skype, "field 'swbtnSkype'", SwitchButton.class);
    target.swbtnTwitter = Utils.findRequiredViewAsType(source, R.id.swbtn_twitter, "field 'swbtnTwitter'", SwitchButton.class);
    target.swbtnWhatsapp = Utils.findRequiredViewAsType(source, R.id.swbtn_whatsapp, "field 'swbtnWhatsapp'", SwitchButton.class);
    target.swbtnFacebook = Utils.findRequiredViewAsType(source, R.id.swbtn_facebook, "field 'swbtnFacebook'", SwitchButton.class);
    target.swbtnGmail = Utils.findRequiredViewAsType(source, R.id.swbtn_gmail, "field 'swbtnGmail'", SwitchButton.class);
    target.swbtnOutlook = Utils.findRequiredViewAsType(source, R.id.swbtn_outlook, "field 'swbtnOutlook'", SwitchButton.class);
    target.btnSoftwartAdd = Utils.findRequiredViewAsType(source, R.id.btn_softwartAdd, "field 'btnSoftwartAdd'", NormalButton.class);
    target.rlayGmail = Utils.findRequiredViewAsType(source, R.id.rlay_gmail, "field 'rlayGmail'", RelativeLayout.class);
    target.rlayOutlook = Utils.findRequiredViewAsType(source, R.id.rlay_outlook, "field 'rlayOutlook'", RelativeLayout.class);
    target.rlaySkype = Utils.findRequiredViewAsType(source, R.id.rlay_skype, "field 'rlaySkype'", RelativeLayout.class);
    target.rlayTwitter = Utils.findRequiredViewAsType(source, R.id.rlay_twitter, "field 'rlayTwitter'", RelativeLayout.class);
    // tv_explainMain gets a click listener but no field; it is looked up only to wire the click.
    int[] clickIds = {R.id.iv_back, R.id.btn_softwartAdd, R.id.tv_explainMain};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onViewClicked'");
      // DebouncingOnClickListener ignores further clicks on any debounced view until its reset
      // runs on the main thread, so a fast double tap calls onViewClicked once.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on so onViewClicked can tell the three sources apart by id.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePushActivity target = this.target;
    // Reading target and clearing it before anything else makes a second call throw before it
    // touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.swbtnCloseAll = null;
    target.swbtnSms = null;
    target.swbtnCall = null;
    target.swbtnQq = null;
    target.swbtnWechat = null;
    target.swbtnSkype = null;
    target.swbtnTwitter = null;
    target.swbtnWhatsapp = null;
    target.swbtnFacebook = null;
    target.swbtnGmail = null;
    target.swbtnOutlook = null;
    target.btnSoftwartAdd = null;
    target.rlayGmail = null;
    target.rlayOutlook = null;
    target.rlaySkype = null;
    target.rlayTwitter = null;
    // Clearing the listeners drops the views' references to these listeners and, through them, to
    // the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
