/*
 * Shows a screen of on/off switches, one per message source such as calls, SMS or an app, each
 * saved as a boolean preference through PrefsStore. onCreate binds the views, builds the array of
 * per-app switches, asks for notification-listener access when this package is not yet granted it,
 * then restores every switch from its key and hides rows that the featureSupport flags turn off.
 * Each toggle reaches onCheckedChanged, which saves the new state under that switch's key. The
 * master switch saves "CLOSE_ALL". When it is on, every per-app switch is turned off and disabled;
 * when it is off, they are re-enabled and all turned on.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;

//消息推送界面的
public class MessagePushHTActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.btn_softwartAdd)
    NormalButton btnSoftwartAdd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ly_pushchoice)
    LinearLayout lyPushchoice;
    @BindView(R.id.rlay_twitter)
    RelativeLayout rlayTwitter;
    @BindView(R.id.rlay_Snapchat)
    RelativeLayout rlaySnapchat;
    @BindView(R.id.rlay_pinterest)
    RelativeLayout rlayPinterest;
    @BindView(R.id.rlay_outlook)
    RelativeLayout rlayOutlook;
    @BindView(R.id.rlay_LinkedIn)
    RelativeLayout rlayLinkedIn;
    @BindView(R.id.rlay_LINE)
    RelativeLayout rlayLINE;
    @BindView(R.id.rlay_kakao)
    RelativeLayout rlayKakao;
    @BindView(R.id.rlay_gmail)
    RelativeLayout rlayGmail;
    @BindView(R.id.rlay_facebook)
    RelativeLayout rlayFacebook;
    @BindView(R.id.rlay_skype)
    RelativeLayout rlaySkype;
    @BindView(R.id.rlay_telegram)
    RelativeLayout rlayTelegram;
    @BindView(R.id.rlay_instagram)
    RelativeLayout rlayInstagram;
    @BindView(R.id.rlay_viber)
    RelativeLayout rlayViber;
    @BindView(R.id.swbtn_call)
    SwitchButton swbtnCall;
    /**
     * Master switch. It is kept out of switchButtons so the loops that disable or reset the
     * per-app switches never touch it, and its state is saved under the literal key "CLOSE_ALL"
     * rather than a PrefKeys constant.
     */
    @BindView(R.id.swbtn_closeAll)
    SwitchButton swbtnCloseAll;
    @BindView(R.id.swbtn_facebook)
    SwitchButton swbtnFacebook;
    @BindView(R.id.swbtn_gmail)
    SwitchButton swbtnGmail;
    @BindView(R.id.swbtn_Kakao)
    SwitchButton swbtnKakao;
    @BindView(R.id.swbtn_LINE)
    SwitchButton swbtnLINE;
    @BindView(R.id.swbtn_LinkedIn)
    SwitchButton swbtnLinkedIn;
    @BindView(R.id.swbtn_outlook)
    SwitchButton swbtnOutlook;
    @BindView(R.id.swbtn_pinterest)
    SwitchButton swbtnPinterest;
    @BindView(R.id.swbtn_qq)
    SwitchButton swbtnQq;
    @BindView(R.id.swbtn_skype)
    SwitchButton swbtnSkype;
    @BindView(R.id.swbtn_sms)
    SwitchButton swbtnSms;
    @BindView(R.id.swbtn_Snapchat)
    SwitchButton swbtnSnapchat;
    @BindView(R.id.swbtn_telegram)
    SwitchButton swbtnTelegram;
    @BindView(R.id.swbtn_twitter)
    SwitchButton swbtnTwitter;
    @BindView(R.id.swbtn_viber)
    SwitchButton swbtnViber;
    @BindView(R.id.swbtn_wechat)
    SwitchButton swbtnWechat;
    @BindView(R.id.swbtn_whatsapp)
    SwitchButton swbtnWhatsapp;
    @BindView(R.id.swbtn_instagram)
    SwitchButton swbtnInstagram;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;

    /**
     * The 18 per-app switches, filled by initButtonArr and null until then, so initSwitchStates,
     * updateSwitchEnabled and setAllSwitches must run after it. A new switch has to be added here,
     * to the restore block in initSwitchStates and to onCheckedChanged.
     */
    SwitchButton[] switchButtons;
    /**
     * Supplies the mailEnabled and socialEnabled flags that initSwitchStates uses to show or hide
     * rows; refresh() is called on it only for the two device codes checked in onCreate.
     */
    VersionFormatter featureSupport;

    /**
     * Created on first use by showNotificationAccessDialog and reused afterwards.
     */
    private TipDialog2 notificationDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push_ht);
        // Binding has to come first, because initButtonArr copies the bound fields into an array
        // and would store nulls if it ran earlier.
        ButterKnife.bind(this);

        // Must exist before initSwitchStates, which reads its flags to decide row visibility.
        featureSupport = new VersionFormatter();
        // Device types 4 and 16 use an adjusted feature set
        if (DeviceManager.getInstance().getDeviceCode() == 4 || DeviceManager.getInstance().getDeviceCode() == 16) {
            featureSupport.refresh();
        }

        //初始化开关按钮组
        initButtonArr();
        ensureNotificationAccess();
        //开关初始化
        initSwitchStates();
    }

    //检查并引导权限
    private void ensureNotificationAccess() {
        // The prompt appears only when this package is missing from the system's list of enabled
        // notification listeners; if access is already granted, nothing happens.
        if (!isNotificationListenerEnabled()) {
            showNotificationAccessDialog();
        }
    }



    /**
     * 初始化开关按钮组
     */
    public void initButtonArr() {
        // Any switch left out of this array would get no change listener and would ignore the
        // master switch, since both are applied only through these loops.
        switchButtons = new SwitchButton[]{swbtnSms, swbtnCall, swbtnGmail, swbtnQq, swbtnSkype, swbtnTwitter, swbtnWhatsapp, swbtnWechat, swbtnFacebook, swbtnOutlook, swbtnInstagram, swbtnKakao, swbtnTelegram, swbtnLINE, swbtnPinterest, swbtnSnapchat, swbtnLinkedIn, swbtnViber};
    }

    private void initSwitchStates() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_msgPush));
        tvSetup.setText("");


        // Listeners are attached before the saved states are applied below. If SwitchButton
        // reports programmatic setChecked calls, the restore and the master-switch handling also
        // pass through onCheckedChanged and write their values back.
        swbtnCloseAll.setOnCheckedChangeListener(this);

        for (SwitchButton sb : switchButtons) {
            sb.setOnCheckedChangeListener(this);
        }

        // Example: CLOSE_ALL saved as true turns the master switch on and every per-app switch off
        // and disabled, ignoring their own keys. False, which is also the default when the key is
        // unset, restores each switch from its key, defaulting to on.
        boolean bCloseAll = PrefsStore.getBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", false);
        if (bCloseAll) {
            swbtnCloseAll.setChecked(bCloseAll);
            if (swbtnCloseAll.isChecked()) {
                // Passes false, the inverse of the checked master switch, and only then disables
                // all per-app switches.
                setAllSwitches(!swbtnCloseAll.isChecked());
                updateSwitchEnabled();
            } else {
                updateSwitchEnabled();
            }
        } else {
            swbtnSms.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SMS, true));
            swbtnCall.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_CALL, true));
            swbtnGmail.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_GMAIL, true));
            swbtnQq.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_QQ, true));
            swbtnSkype.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SKYPE, true));
            swbtnTwitter.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_TWITTER, true));
            swbtnWhatsapp.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WHATSAPP, true));
            swbtnWechat.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WECHAT, true));
            swbtnFacebook.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_FACEBOOK, true));
            swbtnOutlook.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_OUTLOOK, true));
            swbtnInstagram.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_INSTAGRAM, true));
            swbtnLinkedIn.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINKEDIN, true));
            swbtnSnapchat.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SNAPCHAT, true));
            swbtnPinterest.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_PINTEREST, true));
            swbtnLINE.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINE, true));
            swbtnKakao.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_KAKAO, true));
            swbtnTelegram.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_TELEGRAM, true));
            swbtnViber.setChecked(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_VIBER, true));
        }


        // Only row visibility changes here; the switches inside hidden rows keep their state and
        // listeners.
        if (featureSupport.mailEnabled) {
            rlayGmail.setVisibility(View.VISIBLE);
            rlayOutlook.setVisibility(View.VISIBLE);
        } else {
            rlayGmail.setVisibility(View.GONE);
            rlayOutlook.setVisibility(View.GONE);
        }
        // rlaySkype is set GONE in both branches, so that row stays hidden whatever socialEnabled
        // holds. Rows such as rlayTelegram, rlayLINE, rlayKakao, rlayPinterest and rlayViber are
        // never hidden here.
        if (featureSupport.socialEnabled) {
            rlayTwitter.setVisibility(View.VISIBLE);
            rlaySkype.setVisibility(View.GONE);
            rlayLinkedIn.setVisibility(View.VISIBLE);
            rlayInstagram.setVisibility(View.VISIBLE);
            rlaySnapchat.setVisibility(View.VISIBLE);
            rlayFacebook.setVisibility(View.VISIBLE);
        } else {
            rlayTwitter.setVisibility(View.GONE);
            rlaySkype.setVisibility(View.GONE);
            rlayLinkedIn.setVisibility(View.GONE);
            rlayInstagram.setVisibility(View.GONE);
            rlaySnapchat.setVisibility(View.GONE);
            rlayFacebook.setVisibility(View.GONE);
        }

    }

    /**
     * Click handler for the three ids that the binding class registers; the back icon simply
     * closes this screen.
     */
    @OnClick({R.id.iv_back, R.id.btn_softwartAdd, R.id.tv_explainMain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_softwartAdd:
                break;
            case R.id.tv_explainMain:
                //前往系统设置界面
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the changed switch's view id to its preference key and saves the new state; ids with no
     * case are ignored. The id parameter is the switch view itself, not an int.
     */
    @Override
    public void onCheckedChanged(SwitchButton id, boolean state) {
        switch (id.getId()) {
            case R.id.swbtn_call:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_CALL, state);
                break;
            case R.id.swbtn_sms:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SMS, state);
                break;
            case R.id.swbtn_qq:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_QQ, state);
                break;
            case R.id.swbtn_wechat:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WECHAT, state);
                break;
            case R.id.swbtn_twitter:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_TWITTER, state);
                break;
            case R.id.swbtn_whatsapp:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WHATSAPP, state);
                break;
            case R.id.swbtn_skype:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SKYPE, state);
                break;
            case R.id.swbtn_gmail:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_GMAIL, state);
                break;
            case R.id.swbtn_outlook:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_OUTLOOK, state);
                break;
            case R.id.swbtn_LinkedIn:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINKEDIN, state);
                break;
            case R.id.swbtn_instagram:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_INSTAGRAM, state);
                break;
            case R.id.swbtn_Snapchat:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SNAPCHAT, state);
                break;
            case R.id.swbtn_telegram:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_TELEGRAM, state);
                break;
            case R.id.swbtn_Kakao:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_KAKAO, state);
                break;
            case R.id.swbtn_LINE:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_LINE, state);
                break;
            case R.id.swbtn_pinterest:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_PINTEREST, state);
                break;
            case R.id.swbtn_facebook:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_FACEBOOK, state);
                break;
            case R.id.swbtn_viber:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_VIBER, state);
                break;
            case R.id.swbtn_closeAll:
                // The master state is saved first and then applied. Turning it on switches each
                // per-app switch off before disabling it. Turning it off re-enables them before
                // switching them all on, so every per-app switch ends up on, whatever it showed
                // before.
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", state);

                if (swbtnCloseAll.isChecked()) {
                    setAllSwitches(!swbtnCloseAll.isChecked());
                    updateSwitchEnabled();
                } else {
                    updateSwitchEnabled();
                    setAllSwitches(!swbtnCloseAll.isChecked());
                }
                break;
        }
    }

    /**
     * The enabled state of each per-app switch is the inverse of the master switch, read at the
     * time of the call.
     */
    private void updateSwitchEnabled() {
        for (SwitchButton sb : switchButtons) {
            sb.setEnabled(!swbtnCloseAll.isChecked());
        }
    }

    /**
     * Sets each per-app switch to the given state; the master switch is not in the array and is
     * left as it is.
     */
    private void setAllSwitches(boolean state) {
        for (SwitchButton sb : switchButtons) {
            sb.setChecked(state);
        }
    }

    //通知使用权是否已开启
    private boolean isNotificationListenerEnabled() {
        // The secure setting holds the enabled listeners as flattened component names joined by
        // ':'. Example: "a.b/a.b.Svc:c.d/c.d.Other" with package a.b returns true on the first
        // entry. A null or empty setting gives false, and entries that fail to unflatten are
        // skipped.
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        Log.d("dorlebex", "isEnabled: " + flat);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    // Matches on the package only, so any listener component declared by this
                    // package counts as access.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private void showNotificationAccessDialog() {
        // The dialog is created once and reused, so repeated calls do not stack new dialogs; the
        // sure listener is set again on every call.
        if (notificationDialog == null) {
            notificationDialog = new TipDialog2(this);
        }
        // 设置点击监听
        notificationDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then sends the user to the system page where notification
                // access is granted.
                notificationDialog.dismiss();
                // 打开系统通知使用权设置页
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(intent);
            }
        });
        // 显示弹窗
        notificationDialog.show();
    }

}
