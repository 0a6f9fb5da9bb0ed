/*
 * Lets the user choose which phone notification sources are pushed: one on/off switch per app or
 * channel, plus a close-all switch that overrides the others. Each switch writes its own boolean
 * to PrefsStore as soon as it changes. onCreate first decides through VersionFormatter which
 * optional rows the connected device supports. It then warns if this app is not an enabled
 * notification listener, and finally restores the switches from saved values.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.dorlebex.hitfitpro.main.sidepage.dialog.NotificationPermissionDialog;

public class MessagePushActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.swbtn_closeAll)
    SwitchButton swbtnCloseAll;
    @BindView(R.id.swbtn_sms)
    SwitchButton swbtnSms;
    @BindView(R.id.swbtn_call)
    SwitchButton swbtnCall;
    @BindView(R.id.swbtn_qq)
    SwitchButton swbtnQq;
    @BindView(R.id.swbtn_wechat)
    SwitchButton swbtnWechat;
    @BindView(R.id.swbtn_skype)
    SwitchButton swbtnSkype;
    @BindView(R.id.swbtn_twitter)
    SwitchButton swbtnTwitter;
    @BindView(R.id.swbtn_whatsapp)
    SwitchButton swbtnWhatsapp;
    @BindView(R.id.swbtn_facebook)
    SwitchButton swbtnFacebook;
    @BindView(R.id.swbtn_gmail)
    SwitchButton swbtnGmail;
    @BindView(R.id.swbtn_outlook)
    SwitchButton swbtnOutlook;
    @BindView(R.id.btn_softwartAdd)
    NormalButton btnSoftwartAdd;
    @BindView(R.id.rlay_gmail)
    RelativeLayout rlayGmail;
    @BindView(R.id.rlay_outlook)
    RelativeLayout rlayOutlook;
    @BindView(R.id.rlay_skype)
    RelativeLayout rlaySkype;
    @BindView(R.id.rlay_twitter)
    RelativeLayout rlayTwitter;

    /**
     * Holds the mailEnabled and socialEnabled flags that initView uses to show or hide the
     * Gmail/Outlook and Twitter/Skype rows.
     */
    VersionFormatter pushSupport;
    private NotificationPermissionDialog permissionDialog;

    /**
     * tv_explainMain opens the system notification listener settings directly, the same screen the
     * permission dialog leads to.
     */
    @OnClick({R.id.iv_back, R.id.btn_softwartAdd,R.id.tv_explainMain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_softwartAdd:
                break;
            case R.id.tv_explainMain:
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        ButterKnife.bind(this);

        pushSupport=new VersionFormatter();
        // Refresh runs only for these two device codes; for any other device the flags keep
        // whatever a new VersionFormatter starts with.
        if (DeviceManager.getInstance().getDeviceCode() == 0x4||DeviceManager.getInstance().getDeviceCode() == 0x10){
            pushSupport.refresh();
        }


        // The permission check does not block initView; the dialog is shown and the switches are
        // still set up.
        checkNotificationPermission();
        initView();
    }

    /**
     * Shows the dialog only when the check fails. The check repeats on each onCreate, so the
     * warning comes back every time the screen is created until access is granted.
     */
    private void checkNotificationPermission(){
        if (!isNotificationListenerEnabled()){
            showPermissionDialog();
        }
    }


    private void initView() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_msgPush));
        tvSetup.setText("");
        swbtnCloseAll.setOnCheckedChangeListener(this);
        swbtnSms.setOnCheckedChangeListener(this);
        swbtnCall.setOnCheckedChangeListener(this);
        swbtnGmail.setOnCheckedChangeListener(this);
        swbtnQq.setOnCheckedChangeListener(this);
        swbtnSkype.setOnCheckedChangeListener(this);
        swbtnTwitter.setOnCheckedChangeListener(this);
        swbtnWhatsapp.setOnCheckedChangeListener(this);
        swbtnWechat.setOnCheckedChangeListener(this);
        swbtnFacebook.setOnCheckedChangeListener(this);
        swbtnOutlook.setOnCheckedChangeListener(this);
        // When close-all was saved as on, the per-source preferences are not read: every switch is
        // set off and disabled. Otherwise each switch takes its own saved value, defaulting to on
        // when no value is stored.
        boolean isCloseAll = PrefsStore.getBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", false);
        if (isCloseAll) {
            swbtnCloseAll.setChecked(isCloseAll);
            if (swbtnCloseAll.isChecked()) {
                setAllChecked(!swbtnCloseAll.isChecked());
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
        }

        // Hidden rows still have their switches restored and their preferences kept; only
        // visibility depends on the device flags.
        if (pushSupport.mailEnabled){
            rlayGmail.setVisibility(View.VISIBLE);
            rlayOutlook.setVisibility(View.VISIBLE);
        }else{
            //不显示Gmail和outlook推送
            rlayGmail.setVisibility(View.GONE);
            rlayOutlook.setVisibility(View.GONE);
        }
        if (pushSupport.socialEnabled){
            rlayTwitter.setVisibility(View.VISIBLE);
            rlaySkype.setVisibility(View.VISIBLE);
        }else{
            rlayTwitter.setVisibility(View.GONE);
            rlaySkype.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(SwitchButton v, boolean isChecked) {
        switch (v.getId()) {
            // Close-all stores its own state under the literal key CLOSE_ALL, which initView reads
            // back. Turning it on unchecks every switch and then disables them. Turning it off
            // re-enables them first and then checks all of them, so each source ends up on rather
            // than at its previous value.
            case R.id.swbtn_closeAll:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "CLOSE_ALL", isChecked);
                if (swbtnCloseAll.isChecked()) {
                    setAllChecked(!swbtnCloseAll.isChecked());
                    updateSwitchEnabled();
                } else {
                    updateSwitchEnabled();
                    setAllChecked(!swbtnCloseAll.isChecked());
                }
                break;
            // Each source switch saves only its own key with the new state; none of them changes
            // close-all.
            case R.id.swbtn_sms:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SMS, isChecked);
                break;
            case R.id.swbtn_call:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_CALL, isChecked);
                break;
            case R.id.swbtn_qq:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_QQ, isChecked);
                break;
            case R.id.swbtn_wechat:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WECHAT, isChecked);
                break;
            case R.id.swbtn_skype:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_SKYPE, isChecked);
                break;
            case R.id.swbtn_twitter:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_TWITTER, isChecked);
                break;
            case R.id.swbtn_whatsapp:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_WHATSAPP, isChecked);
                break;
            case R.id.swbtn_facebook:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_FACEBOOK, isChecked);
                break;
            case R.id.swbtn_gmail:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_GMAIL, isChecked);
                break;
            case R.id.swbtn_outlook:
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PUSH_OUTLOOK, isChecked);
                break;
        }
    }

    /**
     * Every source switch is enabled exactly when close-all is off. The Gmail, Outlook, Skype and
     * Twitter switches are included even when their rows are hidden.
     */
    private void updateSwitchEnabled() {
        swbtnSms.setEnabled(!swbtnCloseAll.isChecked());
        swbtnCall.setEnabled(!swbtnCloseAll.isChecked());
        swbtnQq.setEnabled(!swbtnCloseAll.isChecked());
        swbtnWhatsapp.setEnabled(!swbtnCloseAll.isChecked());
        swbtnWechat.setEnabled(!swbtnCloseAll.isChecked());
        swbtnFacebook.setEnabled(!swbtnCloseAll.isChecked());
        swbtnGmail.setEnabled(!swbtnCloseAll.isChecked());
        swbtnOutlook.setEnabled(!swbtnCloseAll.isChecked());
        swbtnSkype.setEnabled(!swbtnCloseAll.isChecked());
        swbtnTwitter.setEnabled(!swbtnCloseAll.isChecked());
    }

    /**
     * Sets the checked state of all ten source switches, not close-all.
     */
    private void setAllChecked(boolean isChecked) {
        swbtnSms.setChecked(isChecked);
        swbtnCall.setChecked(isChecked);
        swbtnQq.setChecked(isChecked);
        swbtnWhatsapp.setChecked(isChecked);
        swbtnWechat.setChecked(isChecked);
        swbtnFacebook.setChecked(isChecked);
        swbtnGmail.setChecked(isChecked);
        swbtnOutlook.setChecked(isChecked);
        swbtnSkype.setChecked(isChecked);
        swbtnTwitter.setChecked(isChecked);
    }

    /**
     * Reads the system's list of enabled notification listeners, a colon-separated string of
     * flattened component names. Returns true when any entry belongs to this app's package.
     */
    private boolean isNotificationListenerEnabled(){
        String pkgName = getPackageName();
        String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        Log.d("dorlebex","isEnabled: "+flat);
        // A null or empty setting means no listener is enabled, which falls through to false.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that do not parse into a component are skipped instead of ending the
                // search.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * The dialog is built once and reused. The confirm listener is reattached on every call; it
     * dismisses the dialog before opening the notification listener settings so the user can grant
     * access.
     */
    private void showPermissionDialog(){
        if (permissionDialog == null) {
            permissionDialog = new NotificationPermissionDialog(this);
        }
        permissionDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        permissionDialog.show();
    }
}
