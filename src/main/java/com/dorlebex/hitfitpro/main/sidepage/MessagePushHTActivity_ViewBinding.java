/*
 * Wires MessagePushHTActivity to its layout for ButterKnife. The constructor looks up each
 * @BindView id in the source view, casts it and stores it in the matching activity field, and
 * routes clicks on iv_back, btn_softwartAdd and tv_explainMain to onViewClicked. Those three views
 * are also held here so that unbind can detach their listeners. unbind then clears every field and
 * its own target reference, and it may be called only once. A missing id or a view of the wrong
 * type fails in the constructor, so layout changes must keep these ids and types.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class  MessagePushHTActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private MessagePushHTActivity target;

    /**
     * Views that received click listeners, kept only so that unbind can remove those listeners
     * again.
     */
    private View ivBackView;
    private View btnSoftwartAddView;
    private View explainMainView;

    /**
     * Must run on the UI thread, with source being the view that holds the activity's content.
     * Every lookup is required, so an absent id throws instead of leaving a null field.
     */
    @UiThread
    public MessagePushHTActivity_ViewBinding(MessagePushHTActivity target, View source) {
        this.target = target;

        View view;
        // iv_back is both stored in a field and given a click listener, hence findRequiredView
        // plus castView rather than findRequiredViewAsType. The description string appears only in
        // the error message if the lookup or cast fails.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, which
        // forwards the tapped view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without listeners use findRequiredViewAsType, which finds and casts in one step; a
        // view of the wrong class throws here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.swbtnCloseAll = Utils.findRequiredViewAsType(source, R.id.swbtn_closeAll, "field 'swbtnCloseAll'", SwitchButton.class);
        target.swbtnSms = Utils.findRequiredViewAsType(source, R.id.swbtn_sms, "field 'swbtnSms'", SwitchButton.class);
        target.swbtnCall = Utils.findRequiredViewAsType(source, R.id.swbtn_call, "field 'swbtnCall'", SwitchButton.class);
        target.swbtnFacebook = Utils.findRequiredViewAsType(source, R.id.swbtn_facebook, "field 'swbtnFacebook'", SwitchButton.class);
        target.swbtnTwitter = Utils.findRequiredViewAsType(source, R.id.swbtn_twitter, "field 'swbtnTwitter'", SwitchButton.class);
        target.swbtnWhatsapp = Utils.findRequiredViewAsType(source, R.id.swbtn_whatsapp, "field 'swbtnWhatsapp'", SwitchButton.class);
        target.swbtnSkype = Utils.findRequiredViewAsType(source, R.id.swbtn_skype, "field 'swbtnSkype'", SwitchButton.class);
        target.swbtnQq = Utils.findRequiredViewAsType(source, R.id.swbtn_qq, "field 'swbtnQq'", SwitchButton.class);
        target.swbtnWechat = Utils.findRequiredViewAsType(source, R.id.swbtn_wechat, "field 'swbtnWechat'", SwitchButton.class);
        target.swbtnGmail = Utils.findRequiredViewAsType(source, R.id.swbtn_gmail, "field 'swbtnGmail'", SwitchButton.class);
        target.swbtnOutlook = Utils.findRequiredViewAsType(source, R.id.swbtn_outlook, "field 'swbtnOutlook'", SwitchButton.class);
        // Same pattern as iv_back: the view is found, cast into its field, kept for unbind and
        // given a debounced click listener.
        view = Utils.findRequiredView(source, R.id.btn_softwartAdd, "field 'btnSoftwartAdd' and method 'onViewClicked'");
        target.btnSoftwartAdd = Utils.castView(view, R.id.btn_softwartAdd, "field 'btnSoftwartAdd'", NormalButton.class);
        btnSoftwartAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlayTwitter = Utils.findRequiredViewAsType(source, R.id.rlay_twitter, "field 'rlayTwitter'", RelativeLayout.class);
        target.rlaySkype = Utils.findRequiredViewAsType(source, R.id.rlay_skype, "field 'rlaySkype'", RelativeLayout.class);
        target.rlayGmail = Utils.findRequiredViewAsType(source, R.id.rlay_gmail, "field 'rlayGmail'", RelativeLayout.class);
        target.rlayOutlook = Utils.findRequiredViewAsType(source, R.id.rlay_outlook, "field 'rlayOutlook'", RelativeLayout.class);
        target.swbtnInstagram = Utils.findRequiredViewAsType(source, R.id.swbtn_instagram, "field 'swbtnInstagram'", SwitchButton.class);
        target.rlayInstagram = Utils.findRequiredViewAsType(source, R.id.rlay_instagram, "field 'rlayInstagram'", RelativeLayout.class);
        target.swbtnLinkedIn = Utils.findRequiredViewAsType(source, R.id.swbtn_LinkedIn, "field 'swbtnLinkedIn'", SwitchButton.class);
        target.rlayLinkedIn = Utils.findRequiredViewAsType(source, R.id.rlay_LinkedIn, "field 'rlayLinkedIn'", RelativeLayout.class);
        target.swbtnSnapchat = Utils.findRequiredViewAsType(source, R.id.swbtn_Snapchat, "field 'swbtnSnapchat'", SwitchButton.class);
        target.rlaySnapchat = Utils.findRequiredViewAsType(source, R.id.rlay_Snapchat, "field 'rlaySnapchat'", RelativeLayout.class);
        target.swbtnTelegram = Utils.findRequiredViewAsType(source, R.id.swbtn_telegram, "field 'swbtnTelegram'", SwitchButton.class);
        target.rlayTelegram = Utils.findRequiredViewAsType(source, R.id.rlay_telegram, "field 'rlayTelegram'", RelativeLayout.class);
        target.swbtnKakao = Utils.findRequiredViewAsType(source, R.id.swbtn_Kakao, "field 'swbtnKakao'", SwitchButton.class);
        target.rlayKakao = Utils.findRequiredViewAsType(source, R.id.rlay_kakao, "field 'rlayKakao'", RelativeLayout.class);
        target.swbtnLINE = Utils.findRequiredViewAsType(source, R.id.swbtn_LINE, "field 'swbtnLINE'", SwitchButton.class);
        target.rlayLINE = Utils.findRequiredViewAsType(source, R.id.rlay_LINE, "field 'rlayLINE'", RelativeLayout.class);
        target.swbtnPinterest = Utils.findRequiredViewAsType(source, R.id.swbtn_pinterest, "field 'swbtnPinterest'", SwitchButton.class);
        target.rlayPinterest = Utils.findRequiredViewAsType(source, R.id.rlay_pinterest, "field 'rlayPinterest'", RelativeLayout.class);
        target.rlayFacebook = Utils.findRequiredViewAsType(source, R.id.rlay_facebook, "field 'rlayFacebook'", RelativeLayout.class);
        target.swbtnViber = Utils.findRequiredViewAsType(source, R.id.swbtn_viber, "field 'swbtnViber'", SwitchButton.class);
        target.rlayViber = Utils.findRequiredViewAsType(source, R.id.rlay_viber, "field 'rlayViber'", RelativeLayout.class);
        target.lyPushchoice = Utils.findRequiredViewAsType(source, R.id.ly_pushchoice, "field 'lyPushchoice'", LinearLayout.class);
        // tv_explainMain gets only a click listener and no field, so the activity holds no
        // reference to this view.
        view = Utils.findRequiredView(source, R.id.tv_explainMain, "method 'onViewClicked'");
        explainMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first, so the field can be cleared before the activity's fields are
        // nulled through the local.
        MessagePushHTActivity target = this.target;
        // Example: a second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.swbtnCloseAll = null;
        target.swbtnSms = null;
        target.swbtnCall = null;
        target.swbtnFacebook = null;
        target.swbtnTwitter = null;
        target.swbtnWhatsapp = null;
        target.swbtnSkype = null;
        target.swbtnQq = null;
        target.swbtnWechat = null;
        target.swbtnGmail = null;
        target.swbtnOutlook = null;
        target.btnSoftwartAdd = null;
        target.rlayTwitter = null;
        target.rlaySkype = null;
        target.rlayGmail = null;
        target.rlayOutlook = null;
        target.swbtnInstagram = null;
        target.rlayInstagram = null;
        target.swbtnLinkedIn = null;
        target.rlayLinkedIn = null;
        target.swbtnSnapchat = null;
        target.rlaySnapchat = null;
        target.swbtnTelegram = null;
        target.rlayTelegram = null;
        target.swbtnKakao = null;
        target.rlayKakao = null;
        target.swbtnLINE = null;
        target.rlayLINE = null;
        target.swbtnPinterest = null;
        target.rlayPinterest = null;
        target.rlayFacebook = null;
        target.swbtnViber = null;
        target.rlayViber = null;
        target.lyPushchoice = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity after unbind.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnSoftwartAddView.setOnClickListener(null);
        btnSoftwartAddView = null;
        explainMainView.setOnClickListener(null);
        explainMainView = null;
    }
}
