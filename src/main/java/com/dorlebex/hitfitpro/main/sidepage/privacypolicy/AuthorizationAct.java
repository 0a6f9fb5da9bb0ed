/*
 * Shows the privacy policy in a web view and records whether the current user accepts it. The
 * FROM_WHERE extra sets the entry source, and the source decides which controls appear. The four
 * named sources get the accept bar. Opening with no source, as the detail page does, lets a user
 * who already accepted either close the page or decline. Accepting stores policy 1 locally and,
 * for non-local accounts, sends it to the server. Declining deletes the user, asks the server to
 * delete the account and returns to login. Server replies come back through one handler, keyed by
 * request code.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.RegisterOrResetAct;
import com.dorlebex.hitfitpro.main.sidepage.PortraitUploader;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.net.response.CodeResponse;
import com.dorlebex.hitfitpro.net.response.ErrorResponse;
import com.dorlebex.hitfitpro.protocol.command.AccountDeleteRequest;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import java.io.File;

/**
 * 授权相关
 */
public class AuthorizationAct extends BaseActivity{
    /**
     * 游客进入标识
     */
    public static final int FROM_TOURIST = 1;
    /**
     * 注册界面进入标识
     */
    public static final int FROM_REGISTER = 2;
    /**
     * 登录界面进入标识
     */
    public static final int FROM_LOGIN = 3;
    /**
     * Has no comment of its own but behaves like FROM_LOGIN: the back icon is hidden, the accept
     * bar is shown, and a checked confirm stores the policy and closes the page.
     */
    public final static int FROM_START = 4;
    /**
     * Intent extra key under which callers pass one of the FROM_ constants; a missing extra reads
     * as 0, which none of them use.
     */
    public static String FROM_WHERE = "FROM_WHERE";
    /**
     * Read once in setupPage; it also decides what a checked confirm does in onViewClicked.
     */
    int fromSource;
    /**
     * Set to this activity in setupPage and used by the decline dialog, the request dispatches and
     * the handler's toasts, so setupPage must run before any of them.
     */
    private Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Found by id in setupPage instead of being bound, so the unbinder never touches it.
     */
    private WebView webView;

    @BindView(R.id.btn_radio)
    RadioButton btnRadio;
    @BindView(R.id.btn_confirm)
    NormalTextView btnConfirm;
    @BindView(R.id.button_bar)
    RelativeLayout buttonBar;
    @BindView(R.id.button_bar_ok)
    RelativeLayout buttonBarOK;
    @BindView(R.id.btn_decline)
    NormalTextView btnDecline;
    /**
     * Kept in a field so the dialog's own cancel listener can dismiss it; replaced each time the
     * decline button is tapped.
     */
    CustomDialog dialog = null;

    /**
     * Request codes passed to RequestDispatcher and matched as msg.what in handler: firstCode for
     * the policy update, secondCode for account deletion. As final ints set to constants, they can
     * serve as switch case labels.
     */
    private final int firstCode = 1;
    private final int secondCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // Binding must follow setContentView so the views exist, and precede setupPage, which
        // reads the bound fields.
        ButterKnife.bind(this);
        setupPage();
    }

    /**
     * Because the key is ignored, the page can only be left through the back icon (shown for
     * tourist and register sources), a checked confirm, or the OK bar.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void setupPage(){
        context = this;
        // The default 0 matches no FROM_ constant and selects the review branch below.
        fromSource = getIntent().getIntExtra(FROM_WHERE, 0);
        webView = (WebView) findViewById(R.id.webView_authorization);
        // Tourist and register entries may go back; login and start entries hide the back icon,
        // leaving the accept bar as the way forward.
        if(fromSource == FROM_TOURIST || fromSource == FROM_REGISTER){
            ivBack.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
        }else if(fromSource == FROM_LOGIN || fromSource == FROM_START){
            ivBack.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
        }else {
            // Review mode sets up the decline button and OK bar only when a user exists with
            // policy 1; otherwise no bar visibility is changed here and the layout's defaults
            // stand.
            if (DatabaseManager.getInstance().getCurrentUser() != null){
                if (DatabaseManager.getInstance().getCurrentUser().getPolicy() == 1){
                    //已经有了该字段 并且为同意
                    btnDecline.setVisibility(View.VISIBLE);
                    btnDecline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The dialog is not cancelable, so the user must pick confirm or
                            // cancel.
                            CustomDialog.Builder alertDialog = new CustomDialog.Builder(context);
                            dialog = alertDialog.setTheme(R.style.Dialog)
                                    .setHeight(R.dimen.common_dialog_long_height).setWidth(R.dimen.common_dialog_width)
                                    .setCancelable(false).setContentView2(R.layout.commondialog)
                                    .setText2(R.id.tv_title,"ALERT!")
                                    .setText2(R.id.tv_tipMessageMain,
                                            "Disagreeing with the Privacy Policy will prohibit the use of the App and lead to the removal of all registration information and records. Are you confirming your refusal to agree with the privacy policy?")
                                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Local data is reset and the login page started
                                            // before the device manager is reset.
                                            resetPolicyAndLogin();
                                            DeviceManager.getInstance().reset();
                                        }
                                    })
                                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    });
                    // The accept bar is hidden since the policy is already accepted; the OK bar
                    // only closes the page.
                    buttonBar.setVisibility(View.GONE);
                    buttonBarOK.setVisibility(View.VISIBLE);
                    buttonBarOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }
        // The current locale's language code picks the policy page: each of the three listed codes
        // has its own page, and any other language loads the default one.
        String lang = getResources().getConfiguration().locale.getLanguage();
        if (lang.equals("es")){
            webView.loadUrl("https://www.vendor.example/privacy/app_policy/es.html");
        }else if ((lang.equals("fr"))) {
            webView.loadUrl("https://www.vendor.example/privacy/app_policy/fr.html");
        }else if ((lang.equals("pl"))) {
            webView.loadUrl("https://www.vendor.example/privacy/app_policy/pl.html");
        }
        else {
            webView.loadUrl("https://vendor.example/privacy/app_policy/");
        }

        // Only swaps the confirm button's background as a hint; the confirm handler checks
        // isChecked itself, so an unchecked tap does nothing whatever the drawable shows.
        btnRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btnRadio.isChecked()) {
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_privacy_btn_timex));
                } else {
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_privacy_btn_gray));
                }
            }
        });
        Log.d("vendor_user","auth page enter");
    }

    /**
     * 确认拒绝隐私政策后调用的方法
     */
    private void resetPolicyAndLogin(){
        // With no current user the database and server steps are skipped, but the later steps
        // still run.
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if (null != user) {
            // Policy 0 is saved before the user row is deleted by id.
            user.setPolicy(0);
            DatabaseManager.getInstance().saveUser(user);
            DatabaseManager.getInstance().deleteUser(user.getUserId());
            // Local-only users have no server account, so only other ids send a delete request
            // with their login token; its reply reaches handler as secondCode.
            if (!user.getUserId().equals(PrefKeys.LOCAL_USER_ID)){
                String token = user.getLoginToken();

                AccountDeleteRequest request = new AccountDeleteRequest();
                request.setToken(token);
                RequestDispatcher.getInstance().dispatchAccountDelete(request, this.context, handler, secondCode);
            }
        }
        // Runs whether or not a user existed: the saved-login preference is emptied and the stored
        // portrait file removed before the login page starts.
        PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_SAVED_LOGIN, "");



        Log.d("vendor0723","ok");
        Intent intent = new Intent(this.context, LoginAct.class);
        File file = new File(PortraitUploader.PORTRAIT_PATH);
        if (file.exists()){
            file.delete();
        }
        BaseActivity.clearAllAct();
        startActivity(intent);
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread constructing
     * the activity, the main thread, which lets it show toasts. Both cases log and toast the
     * response; only the policy-update case reads the code, where 0 means the server accepted the
     * change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case firstCode:
                    if (msg.obj instanceof CodeResponse){
                        CodeResponse response = (CodeResponse) msg.obj;
                        CodeResponse.logException(response, context);
                        CodeResponse.showToast(response, context);
                        int code = response.getCode();
                        //是否修改成功
                        if (code == 0){
                            Log.d("vendor_user","auth page set policy 1 server update");
                        }
                    }
                    break;
                case secondCode:
                    // Account deletion replies are handled only when they arrive as an
                    // ErrorResponse; any other object is ignored.
                    if (msg.obj instanceof ErrorResponse){
                        ErrorResponse response = (ErrorResponse) msg.obj;
                        ErrorResponse.logException(response, context);
                        ErrorResponse.showToast(response, context);
                        response.getCode();
                    }
            }
        }
    };

    /**
     * btn_radio is routed here too but has no case, so its taps only matter to the check-change
     * listener.
     */
    @OnClick({R.id.iv_back, R.id.btn_radio, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                if(btnRadio.isChecked()) {
                    Log.d("vendor_user","auth page confirm the radio");
                    // Start, tourist and login sources store acceptance and close; register goes
                    // on to RegisterOrResetAct with mark 0; source 0 does nothing here.
                    if (fromSource == FROM_START
                            || fromSource == FROM_TOURIST
                    ||fromSource == FROM_LOGIN){
                        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
                        // The local save comes first, so acceptance is kept on the device whatever
                        // the server reply is.
                        user.setPolicy(1);
                        DatabaseManager.getInstance().saveUser(user);
                        // Non-local users also send their whole profile with policy 1; the reply
                        // is handled under firstCode, possibly after this page has finished.
                        if (!user.getUserId().equals(PrefKeys.LOCAL_USER_ID)) {
                            UserInfoSetRequest request = new UserInfoSetRequest();
                            request.fillFromProfile(user);
                            request.setPolicy(1);
                            RequestDispatcher.getInstance().dispatchUserInfoSet(request, this.context, handler,firstCode);
                            Log.d("vendor_user","auth page set policy 1 server send request");
                        }
                        finish();
                    }else if (fromSource == FROM_REGISTER){
                        Intent i = new Intent(this, RegisterOrResetAct.class);
                        i.putExtra(RegisterOrResetAct.DESTINATION_MARK, 0);
                        startActivity(i);
                        finish();
                    }
                }
                break;
        }
    }
}
