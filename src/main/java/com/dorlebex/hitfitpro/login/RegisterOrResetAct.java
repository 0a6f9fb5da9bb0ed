/*
 * An activity that serves three flows, chosen by the integer extra read in onStart: account
 * registration, password reset from login, and password reset from binding. The verify button
 * checks the email and asks the server to email a code. The confirm button joins the four
 * one-character code boxes and sends either a register request or a password request. Every
 * network reply comes back to one Handler and is routed by msg.what, and the static mode, flow,
 * email and password fields decide what gets sent. Success paths save the account or profile and
 * open the guide, authorization or main screen, while failures show the server's reason in a
 * toast.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.guidesettings.FirstUseActivity;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.model.LoginAccount;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.net.response.ActionResponse;
import com.dorlebex.hitfitpro.net.response.BaseResponse;
import com.dorlebex.hitfitpro.net.response.EmptyDataResponse;
import com.dorlebex.hitfitpro.net.response.LoginResponse;
import com.dorlebex.hitfitpro.net.response.RegisterResponse;
import com.dorlebex.hitfitpro.net.response.SportInfoResponse;
import com.dorlebex.hitfitpro.net.response.UserInfoResponse;
import com.dorlebex.hitfitpro.net.response.CodeResponse;
import com.dorlebex.hitfitpro.protocol.command.EmailCodeRequest;
import com.dorlebex.hitfitpro.protocol.command.PasswordRequest;
import com.dorlebex.hitfitpro.protocol.command.RegisterRequest;
import com.dorlebex.hitfitpro.protocol.command.SportInfoGetRequest;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import org.json.JSONObject;

/**
 * Views are injected by ButterKnife in onCreate, so none of the view fields below can be used
 * before bind runs.
 */
public class RegisterOrResetAct extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetUp;

    @BindView(R.id.et_login_email)
    EditText etEmail;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.et_register_or_reset_verify_1)
    EditText etVerify1;
    @BindView(R.id.et_register_or_reset_verify_2)
    EditText etVerify2;
    @BindView(R.id.et_register_or_reset_verify_3)
    EditText etVerify3;
    @BindView(R.id.et_register_or_reset_verify_4)
    EditText etVerify4;

    @BindView(R.id.btn_get_verify)
    Button btnGetVerify;
    @BindView(R.id.btn_register_or_reset_confirm)
    Button btnConfirm;

    /**
     * Set to this activity in onCreate and used as the toast context in the verify-button branch.
     */
    Context hostContext;
    /**
     * Static, so the value is shared by every instance in the process; it is set both when a code
     * is requested and when the form is submitted.
     */
    private static String email;
    /**
     * Set only in submitForm, untrimmed, just before the register or password request is built.
     */
    private static String password;
    /**
     * Intent extra key that callers fill with 0, 1 or 2; onStart maps these to the flow constants,
     * and any other value or a missing extra closes the screen.
     */
    public static String DESTINATION_MARK = "mark";
    private LoadingDialog loadingDialog;

    /**
     * Request code for AuthorizationAct; onActivityResult matches on it to resume navigation after
     * the policy screen.
     */
    final private int fixedCode = 7;
    /**
     * msg.what tags that tell the handler which request a reply answers; one tag can carry several
     * response types, which the handler separates with instanceof.
     */
    public static final int REGISTER_MSG_WHAT = 0;
    public static final int RESET_FROM_LOGIN_MSG_WHAT = 1;
    public static final int RESET_FROM_BIND_MSG_WHAT = 2;
    public static final int VERIFY_MSG_WHAT = -1;
    public static final int MSG_WHAT_GET_USER_INFO = 6;
    public static final int MSG_WHAT_GET_SPORT_INFO = 7;
    public static final int LOGIN_AFTER_REGISTER_MSG_WHAT=3;
    public static final int LOGIN_AFTER_RESET_BEFORE_GUIDE_MSG_WHAT=4;
    public static final int LOGIN_AFTER_RESET_BEFORE_BIND_MSG_WHAT=5;
    public static final int CHECK_EMAIL=-2;

    public static final String email4Bind="email4Bind";
    public static final String password4Bind="password4Bind";
    /**
     * These carry the same numbers as the DESTINATION_MARK values, which lets submitForm compare
     * destinationMode directly against them.
     */
    public static final int FROM_LOGIN_TO_REGISTER = 0;
    public static final int FROM_LOGIN_TO_RESET = 1;
    public static final int FROM_BIND_TO_RESET = 2;
    /**
     * destinationFlow picks the oper value of the email-code request, while destinationMode picks
     * which request submitForm sends; onStart sets both from the same extra.
     */
    static int destinationFlow;
    static int destinationMode;
    /**
     * Static copy of the verify button so the handler can pass it to VerifyCodeTimer once a code
     * has been sent.
     */
    static Button verifyButton;

    /**
     * Creates the dialog once and reuses it on later calls; it is made non-cancelable so the user
     * cannot dismiss it while a request is pending.
     */
    private void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // A background timer that calls hideLoading after 10000 ms, so the dialog goes away even
        // if no reply ever comes; the VERIFY_MSG_WHAT reply hides it sooner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt cuts the wait short; hideLoading runs here and then again on
                    // the next line.
                    hideLoading();
                }
                hideLoading();
            }
        }).start();
    }

    private void hideLoading() {
        // The dialog only exists after the first showLoading, so this guard lets hideLoading be
        // called before then.
        if (null != loadingDialog) loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_reset);
        // Must run right after setContentView; every @BindView field stays null until this call.
        ButterKnife.bind(this);
        hostContext = this;

        // The title and setup labels from the shared layout are hidden on this screen.
        tvTitle.setVisibility(View.INVISIBLE);
        tvSetUp.setVisibility(View.INVISIBLE);
        // Chains the code boxes 1→2→3→4→password; each box accepts one character and hands focus
        // to the next once it holds text.
        autoAdvanceFocus(etVerify1,etVerify2);
        autoAdvanceFocus(etVerify2,etVerify3);
        autoAdvanceFocus(etVerify3,etVerify4);
        autoAdvanceFocus(etVerify4,etPassword);
        // Copied into the static field that the handler reads when it starts the resend timer.
        verifyButton=btnGetVerify;
        Log.d("dorlebex1108","before\t");


    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The default of -1 covers a missing extra and falls into the finish branch below; this
        // runs on every start, so the mode is read again each time the activity returns to the
        // foreground.
        destinationMode=getIntent().getIntExtra(DESTINATION_MARK,-1);
        // Example: a mark of 1 sets destinationFlow to FROM_LOGIN_TO_RESET, and destinationMode
        // stays 1, which submitForm then treats as a reset from login.
        if(destinationMode==0)//register
            destinationFlow=FROM_LOGIN_TO_REGISTER;
        else if(destinationMode==1)//reset
            destinationFlow=FROM_LOGIN_TO_RESET;
        else if(destinationMode==2)
            destinationFlow=FROM_BIND_TO_RESET;
        else {
            // Any mark other than 0, 1 or 2 closes the screen without sending a request.
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_get_verify, R.id.btn_register_or_reset_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon opens the login screen and then finishes this one, so it does not
                // stay on the back stack.
                Intent loginIntent = new Intent(this, LoginAct.class);
                startActivity(loginIntent);
                finish();
                break;
            case R.id.btn_register_or_reset_confirm:
                // DateUtils.isClickAllowed throttles the confirm button; when it returns false,
                // only a toast is shown and the form is not submitted.
                if(DateUtils.isClickAllowed()) {
                    submitForm();
                } else {
                    Toast.makeText(HitFitApplication.getInstance(), "Please don't repeat clicking.", Toast.LENGTH_SHORT).show();
                    //不执行点击事件
                }
                break;
            case R.id.btn_get_verify:
                try {
                    // The field must be non-empty first and then match the email format; each
                    // failure shows its own toast and sends nothing.
                    if (CommonUtils.hasText(etEmail)) {
                        String emailStr = etEmail.getText().toString().trim();
                        if(CommonUtils.isValidEmail(emailStr.trim()))
                        {
                            // Stores the trimmed address in the static field before the request
                            // goes out.
                            email = emailStr;
                            Log.d("dorlebex0228", "get verify\t" + email);
                            // The dialog is shown before dispatch and is hidden by the
                            // VERIFY_MSG_WHAT reply or by the 10-second timer.
                            showLoading();
                            EmailCodeRequest request = new EmailCodeRequest();
                            request.setEmail(email);
                            // Oper 0 asks for a registration code; both reset flows send oper 1.
                            if (destinationFlow == FROM_LOGIN_TO_REGISTER)
                                request.setOper(0);
                            else
                                request.setOper(1);
                            // The reply arrives at the handler with what = VERIFY_MSG_WHAT (-1).
                            RequestDispatcher.getInstance().dispatchEmailCode(request, context, handler, VERIFY_MSG_WHAT);
                        }
                        else {
                            Toast.makeText(hostContext,"Please enter the right email",Toast.LENGTH_SHORT).show();
                        }

                    } else
                        Toast.makeText(hostContext, "Please fill the email first.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any exception in this branch is only logged; the user gets no toast.
                    Log.d("dorlebex0228", "exception=" + e.toString());
                }
                break;
        }
    }

    /**
     * Checks run in order: email and password non-empty, email format, then all four code boxes
     * filled; the first check that fails shows a toast and nothing is sent.
     */
    private void submitForm() {
        if (CommonUtils.hasText(etEmail) && CommonUtils.hasText(etPassword)) {
            String emailStr = etEmail.getText().toString().trim();
            // Unlike the email, the password is not trimmed, so leading and trailing spaces are
            // kept as part of it.
            String passwordStr = etPassword.getText().toString();
            if(CommonUtils.isValidEmail(emailStr.trim()))
            {

                //验证码是否填齐
                if(CommonUtils.hasText(etVerify1)&&CommonUtils.hasText(etVerify2)&&CommonUtils.hasText(etVerify3)&&CommonUtils.hasText(etVerify4))
                {
                    // The code is the four boxes joined in order, for example "3","0","9","1"
                    // becomes "3091"; the characters are not checked to be digits.
                    String code=etVerify1.getText().toString()+
                            etVerify2.getText().toString()+
                            etVerify3.getText().toString()+
                            etVerify4.getText().toString();
                    email = emailStr;
                    password = passwordStr;


                    // Compares the mode against the flow constants, which works because both sets
                    // use 0, 1 and 2.
                    if (destinationMode == FROM_LOGIN_TO_REGISTER) {
                        RegisterRequest request = new RegisterRequest();
                        request.setEmail(email);
                        request.setPassword(password);
                        request.setCode(code);
                        // The reply comes back under REGISTER_MSG_WHAT (0).
                        RequestDispatcher.getInstance().dispatchRegister(request, context, handler, REGISTER_MSG_WHAT);
                    } else if (destinationMode == FROM_LOGIN_TO_RESET) {
                        PasswordRequest request=new PasswordRequest();
                        request.setCode(code);
                        request.setEmail(email);
                        request.setPassword(password);
                        // The reply comes back under RESET_FROM_LOGIN_MSG_WHAT (1).
                        RequestDispatcher.getInstance().dispatchPassword(request,context,handler,RESET_FROM_LOGIN_MSG_WHAT);
                    }
                    else if(destinationMode == FROM_BIND_TO_RESET){
                        // nothing is submitted when resetting from bind
                    }
                }
                else {
                    Toast.makeText(this,getString(R.string.login_fillBlank),Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(this,getString(R.string.login_incorrectFormat),Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, getString(R.string.login_fillBlank), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created as an activity field, so it is bound to the looper of the thread that builds the
     * activity and all replies are handled there; each case checks the response type before it
     * casts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HitFitApplication.getInstance().getSession();
            Log.d("dorlebex1106","Register Reset handle Message 成功进入1");
            Log.v("dorlebex1106","msg.what = "+Integer.toString(msg.what)+" ResponseEmailCode.CODE_CODE_NOT_REGISTER = "+Integer.toString(2));
            switch (msg.what) {
                //get verify response
                case VERIFY_MSG_WHAT:{
                    // The dialog is hidden first, even when msg.obj is not an EmptyDataResponse.
                    hideLoading();
                    if (msg.obj instanceof EmptyDataResponse) {
                        EmptyDataResponse response=(EmptyDataResponse)msg.obj;
                        final int resultCode = response.getCode();
                        // An error response is only logged, and the handler returns before any
                        // toast.
                        if(response.isError())//有异常数据
                        {
                            BaseResponse.logException(response,context);
                            return;
                        }

                        // The generic toast is shown first; the branches below can then add a
                        // code-specific one.
                        BaseResponse.showToast(response,context);

                        // Code 0 means the email was sent; the timer gets 60000 ms in 1000 ms
                        // steps, which is 60 ticks, using the button stored in verifyButton.
                        if (resultCode == 0) {
                            Toast.makeText(context, getString(R.string.register_codeSendSuccessfully),Toast.LENGTH_LONG).show();
                            new VerifyCodeTimer(verifyButton, 60000, 1000).start();
                        }
                        else if(resultCode==2){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==1){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();

                        }
                        else if(resultCode==4){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==3){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode == 5)
                            Toast.makeText(context, "The specified toAddress is wrongly formed.",Toast.LENGTH_SHORT).show();
                        else {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;


                // This tag can carry a RegisterResponse or a LoginResponse; each is handled on its
                // own below.
                case REGISTER_MSG_WHAT:
                    if (msg.obj instanceof RegisterResponse) {
                        RegisterResponse response = (RegisterResponse) msg.obj;

                       if(response.isError())//有异常数据
                        {
                            BaseResponse.logException(response,context);
                            return;
                        }
                        BaseResponse.showToast(response,context);

                        int resultCode=response.getCode();

                        // Only codes 1 to 3 are acted on; a RegisterResponse with code 0 gets
                        // nothing beyond the generic toast.
                        if(resultCode==3)
                        {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==2)
                        {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==1)
                        {
                            Toast.makeText(context,getString(R.string.register_codeSendFailed),Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if(msg.obj instanceof LoginResponse)
                    {
                        LoginResponse response = (LoginResponse) msg.obj;

                        if(response.isError())//有异常数据
                        {
                            BaseResponse.logException(response,context);
                            return;
                        }
                        BaseResponse.showToast(response,context);

                        int resultCode=response.getCode();

                        // On login success the app stores policy = 1, sends it under message -13
                        // and opens the first-use guide at once, without waiting for that reply.
                        if(resultCode==0)
                        {
                            // Records policy 1 locally first, so the saved profile matches the
                            // value sent to the server in the next lines.
                            UserProfile registered = DatabaseManager.getInstance().getCurrentUser();
                            registered.setPolicy(1);
                            DatabaseManager.getInstance().saveUser(registered);
                            UserInfoSetRequest request = new UserInfoSetRequest();
                            request.setLoginToken(response.getToken());
                            request.setPolicy(1);
                            // The reply to this policy update is handled in case -13.
                            RequestDispatcher.getInstance().dispatchUserInfoSet(request,context,handler,-13);
                            Log.d("dorlebex_user","register reset page set policy 1 server send request");
                            Intent jump = new Intent(RegisterOrResetAct.this, FirstUseActivity.class);
                            startActivity(jump);
                        }
                        else if(resultCode==1){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==2){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==3){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==4) {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==5) {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==6) {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        // Leaves handleMessage once the LoginResponse has been handled, so the
                        // break below is skipped.
                        return;

                    }
                    break;
                // This tag can carry an ActionResponse from the password request, a LoginResponse
                // or a UserInfoResponse.
                case RESET_FROM_LOGIN_MSG_WHAT:
                    if (msg.obj instanceof ActionResponse) {
                        ActionResponse response = (ActionResponse) msg.obj;

                        if (response.isError())//有异常数据
                        {
                            BaseResponse.logException(response, context);
                            return;
                        }
                        BaseResponse.showToast(response, context);
                        int resultCode=response.getCode();
                        // Only codes 1 and 2 show the reason; code 0 from the password request
                        // gets nothing beyond the generic toast.
                        if (resultCode == 1)
                        {
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();

                        }
                        else if(resultCode==2){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if(msg.obj instanceof LoginResponse)
                    {
                        LoginResponse response = (LoginResponse) msg.obj;

                        if(response.isError())
                        {
                            BaseResponse.logException(response,context);
                            return;
                        }

                        BaseResponse.showToast(response,context);

                        int resultCode=response.getCode();
                        // Codes 1 to 6 show the server's reason; code 0 takes no action here.
                        if(resultCode==1){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==2){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==3){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==4){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==5){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }
                        else if(resultCode==6){
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if(msg.obj instanceof UserInfoResponse)
                    {
                        UserInfoResponse response=(UserInfoResponse)msg.obj;

                        int resultCode=response.getCode();

                        // Policy 0 opens the authorization screen for a result under fixedCode,
                        // and policy 1 moves straight on; any other policy value does nothing.
                        if(resultCode==0)
                        {
                           int policy=response.getPolicy();
                           if(policy==0) {
                               Intent intent = new Intent(RegisterOrResetAct.this, AuthorizationAct.class);
                               intent.putExtra(AuthorizationAct.FROM_WHERE, AuthorizationAct.FROM_LOGIN);
                               startActivityForResult(intent, fixedCode);
                           }
                           else if(policy==1){
                              navigateAfterAuth();
                           }
                        }
                        else if(resultCode==1){
                            // Only code 1 shows a reason; other non-zero codes go unreported.
                            Toast.makeText(context,response.getReason(),Toast.LENGTH_SHORT).show();
                        }




                    }
                    break;
                // No action is taken for this tag.
                case RESET_FROM_BIND_MSG_WHAT:
                    break;
                // Here the result code comes from msg.arg1; on success msg.obj is read as a
                // JSONObject, and on failure as a String.
                case LOGIN_AFTER_REGISTER_MSG_WHAT:{
                    Log.d("dorlebex1106","Register Reset handle Message 成功收到7");
                    int resultCode = msg.arg1;
                    if (resultCode == 0) {
                        // The session is captured before the login data is parsed and put back at
                        // the end of this branch.
                        com.dorlebex.hitfitpro.common.dao.UserProfile session = HitFitApplication.getInstance().getSession();
                        LoginAccountManager.getInstance().parseLoginSuccess(msg);
                        LoginAccountManager accountManager = LoginAccountManager.getInstance();
                        LoginAccount loginAccount = accountManager.getAccount();
                        // Marks the account with state 4 before its token and id are filled in.
                        loginAccount.setAccountState(4);
                        UserProfile userProfile
                                = DatabaseManager.getInstance().getCurrentUser();
                        // Falls back to a default profile when no current user is stored.
                        if (userProfile == null)
                            userProfile = LoginAccountManager.createDefaultProfile();
                        try {
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            // The token is copied only when the key is present, so a reply without
                            // it keeps the account's previous token.
                            if (jsonObject.has("Login_token")) {
                                String loginToken = jsonObject.getString("Login_token");
                                loginAccount.setLoginToken(loginToken);
                            }
                            // Both the account and the profile are saved only inside this branch,
                            // so a reply without "Email" leaves both unsaved.
                            if (jsonObject.has("Email")) {
                                userProfile.setUserId(jsonObject.getString("Email"));

                                // A null last name is replaced with an empty string before the
                                // profile is saved.
                                if (userProfile.getLastName() == null) {
                                    userProfile.setLastName("");
                                }

                                loginAccount.setUserId(jsonObject.getString("Email"));
                                accountManager.saveAccount();
                                DatabaseManager.getInstance().saveUser(userProfile);
                                Log.d("dorlebex0322account","register or reset "+userProfile.toString());
                            }
                        } catch (Exception e) {
                            // Parse failures are logged only; the session is still restored and
                            // the guide screen still opens.
                            e.printStackTrace();
                            Log.d("dorlebex1106", "注册登录异常：" + e.toString());
                        }

                        HitFitApplication.getInstance().setSession(session);
                        // This local Handler hides the field of the same name; it waits 500 ms and
                        // then starts the guide from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(RegisterOrResetAct.this, FirstUseActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                HitFitApplication.getInstance().startActivity(intent);
                            }
                        }, 500);

                    } else {
                        // On failure msg.obj is cast to String and shown as the message.
                        Toast.makeText(HitFitApplication.getInstance(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                    }
                break;
                }
                // Both tags fall through to a break and take no action.
                case LOGIN_AFTER_RESET_BEFORE_GUIDE_MSG_WHAT:
                case LOGIN_AFTER_RESET_BEFORE_BIND_MSG_WHAT:
                break;
                // response to the policy update sent after login
                case -13: {
                    // Unlike the other cases, logging and the generic toast run without an early
                    // return; code 0 only writes a log line.
                    if (msg.obj instanceof CodeResponse) {
                        CodeResponse response = (CodeResponse) msg.obj;
                        CodeResponse.logException(response, context);
                        CodeResponse.showToast(response, context);
                        int resultCode = response.getCode();
                        if (resultCode == 1) {
                            Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 0) {
                            Log.d("dorlebex_user", "register reset page set policy 1 server update");
                        }
                    }
                }
                break;
                // -12 is the tag used by requestLoginToken; it shares this branch with
                // MSG_WHAT_GET_SPORT_INFO, and a sport-info code of 0 opens the main screen.
                case -12:
                case MSG_WHAT_GET_SPORT_INFO: {
                    if (msg.obj instanceof SportInfoResponse) {
                        SportInfoResponse response = (SportInfoResponse) msg.obj;
                        int resultCode = response.getCode();
                        if (response.isError()) {
                            BaseResponse.logException(response, context);
                            return;
                        }
                        BaseResponse.showToast(response, context);
                        if (resultCode == 1) {
                            Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 0) {

                            Intent intent = new Intent(RegisterOrResetAct.this, MainActivity.class);
                            startActivity(intent);

                        }
                    }
                }
                break;
            }

        }
    };

    /**
     * The saved profile's progress picks the next screen: 0 goes to the first-use guide, 1 to user
     * info, 2 to height and weight, and 3 to steps goals. For example, progress 2 opens
     * UserHWeightActivity.
     */
    private void navigateAfterAuth() {
        Intent intent = null;
        UserProfile userProfile = DatabaseManager.getInstance().getCurrentUser();
        int state = userProfile.getProgress();
        String loginToken=userProfile.getLoginToken();
        switch (state) {
            case 0:
                intent = new Intent(this, FirstUseActivity.class);
                break;
            case 1://info
                intent = new Intent(this, UserInfoSettingActivity.class);
                break;
            case 2://weight
                intent = new Intent(this, UserHWeightActivity.class);
                break;
            case 3://goal
                intent = new Intent(this, StepsGoalsSettingsActivity.class);

                break;
            // Progress 4 or any unlisted value goes straight to the main screen for the default
            // user id; any other user first sends a sport-info request, whose -12 reply opens the
            // main screen.
            case 4:
            default:
                if(userProfile.getUserId().equals(PrefKeys.DEFAULT_USER_ID)) {
                    intent = new Intent(this, MainActivity.class);
                    break;
                }
                requestLoginToken(loginToken);
                break;
        }
        // intent stays null when the sport-info request path is taken, so no screen is opened
        // here.
        if(null != intent) startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("dorlebex_user","register reset page on activity result");
        switch (requestCode) {
            // The result code is not checked, so navigation resumes whether the authorization
            // screen returned OK or was backed out.
            case fixedCode://authorization
                Log.d("dorlebex_user","register reset page get auth");
                navigateAfterAuth();
                break;
        }
    }

    /**
     * Sends a SportInfoGetRequest that carries the saved login token; its reply comes back under
     * -12.
     */
    private void requestLoginToken(String loginToken) {
        SportInfoGetRequest request = new SportInfoGetRequest();
        request.setLoginToken(loginToken);
        RequestDispatcher.getInstance().dispatchSportInfoGet(request, this, handler, -12);
    }

    /**
     * Limits current to one character and moves focus to next as soon as it holds text; deleting
     * the text leaves focus where it is. Example: typing "5" into the third box moves the cursor
     * to the fourth.
     */
    private void autoAdvanceFocus(final EditText current,final EditText next)
    {
        current.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("dorlebex0226","TextChange before s length = "+s.length()+"\t"+"start="+start+"\t"+"count="+count+"\t"+"after="+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("dorlebex0226","TextChange on s length = "+s.length()+"\t"+"start="+start+"\t"+"count="+count+"\t"+"before="+before);
                // The same check runs again in afterTextChanged, so focus is requested twice for
                // each character typed.
                if(s.length()>=1){
                    next.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("dorlebex0226","TextChange s length = "+editable.length()+"\t"+"editable="+editable.toString());
                if(editable.length()>=1){
                    next.requestFocus();
                    Log.d("dorlebex0226","TextChange after");

                }

            }
        });
    }

    /**
     * super finishes the activity, and then the login screen is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, LoginAct.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the login screen and finishes this one, and the event is still passed
        // on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, LoginAct.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
