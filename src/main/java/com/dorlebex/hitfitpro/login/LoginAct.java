/*
 * Drives the sign-in screen: it checks the email and password form, sends a login request, and
 * sends the user on to authorization, setup or the main screen. RequestDispatcher posts each
 * network response back to messageHandler on the main looper, tagged with loginMessageWhat or
 * userInfoMessageWhat. The handler and onActivityResult both end in navigateNext, which reads the
 * stored user's progress to choose the next screen. For a signed-in user who has finished setup,
 * navigateNext sends a sport-info request, and its response later opens MainActivity. The tourist
 * path (skip) stores the tourist id and may create a default user before it checks the policy
 * flag.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.CheckPermissionsActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.guidesettings.FirstUseActivity;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.LoginRequest;
import com.dorlebex.hitfitpro.protocol.command.SportInfoGetRequest;
import com.dorlebex.hitfitpro.net.response.BaseResponse;
import com.dorlebex.hitfitpro.net.response.LoginResponse;
import com.dorlebex.hitfitpro.net.response.SportInfoResponse;
import com.dorlebex.hitfitpro.net.response.UserInfoResponse;

import org.greenrobot.eventbus.EventBus;

public class LoginAct extends CheckPermissionsActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * authorization results apart from the register result.
     */
    private final int skipAuthRequestCode = 8;
    private final int registerRequestCode = 9;
    private final int authRequestCode = 7;
    /**
     * Values of Message.what that the dispatcher uses for its replies: 1 for login and user-info
     * responses, 2 for sport-info responses.
     */
    private final int loginMessageWhat = 1;
    private final int userInfoMessageWhat = 2;

    /**
     * Set only by onSkipLogin; navigateNext declares a local variable with the same name and
     * reloads the user from DatabaseManager.
     */
    private UserProfile currentUser;

    @BindView(R.id.tv_login_skip) NormalTextView tvLoginSkip;
    @BindView(R.id.tv_welcome) TextView tvWelcome;
    @BindView(R.id.et_login_email) EditText etLoginEmail;
    @BindView(R.id.et_login_password) EditText etLoginPassword;
    @BindView(R.id.btn_login_hitfit) Button btnLoginHitFit;
    @BindView(R.id.tv_login_register) TextView tvRegister;
    @BindView(R.id.tv_login_forgot_password) TextView tvForgotPassword;

    // Message Handler
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread, so views, toasts and activity starts are allowed here. The
        // instanceof checks decide the branch, so a non-matching or null obj falls through to
        // break with no action.
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case loginMessageWhat: {
                    if (msg.obj instanceof LoginResponse) {
                        LoginResponse response = (LoginResponse) msg.obj;
                        if(response.isError()){
                            // An error response is only logged through BaseResponse and stops
                            // here, so no toast or navigation follows.
                            BaseResponse.logException(response, context);
                            return;
                        }
                        BaseResponse.showToast(response, context);
                        // Each non-zero code from 1 to 6 hides the keyboard and shows a centered
                        // localized toast, except 5, which is only logged; no branch handles other
                        // codes.
                        int code = response.getCode();
                        if (code == 1) {
                            hideKeyboard();
                            toastShow(getString(R.string.login_emailNotRegister));
                        } else if (code == 2) {
                            hideKeyboard();
                            toastShow(getString(R.string.login_errorMatch));
                        } else if (code == 5) {
                            Log.d("demoapp-watch-login", "handleMessage:  login_type_error");
                        } else if (code == 6) {
                            hideKeyboard();
                            toastShow(getString(R.string.login_mailCodeError));
                        } else if (code == 4) {
                            hideKeyboard();
                            toastShow(getString(R.string.login_loginFail));
                        } else if (code == 3) {
                            hideKeyboard();
                            toastShow(getString(R.string.login_accountNotBind));
                        }
                    } else if (msg.obj instanceof UserInfoResponse) {
                        // Arrives under the same what value as the login response, so only its
                        // runtime type tells the two apart.
                        UserInfoResponse response = (UserInfoResponse) msg.obj;
                        if(response.isError()){
                            BaseResponse.logException(response, context);
                            return;
                        }
                        BaseResponse.showToast(response, context);

                        int code = response.getCode();
                        if (code == 1) { // error
                            return;
                        }

                        // Policy 0 opens the authorization screen, and its result comes back to
                        // onActivityResult under authRequestCode; policy 1 moves on directly. Any
                        // other value does nothing.
                        int policy = response.getPolicy();
                        // 判断用户是否签署了相关权限协议
                        if (policy == 0) { // 0 未签署 1 已签署
                            Intent intentStartAuth = new Intent(LoginAct.this, AuthorizationAct.class);
                            intentStartAuth.putExtra(AuthorizationAct.FROM_WHERE, AuthorizationAct.FROM_LOGIN);
                            startActivityForResult(intentStartAuth, authRequestCode);
                        } else if (policy == 1) { // 已签署，跳转导航界面
                            navigateNext();
                        }
                    }
                    break;
                }
                // Reply to the request sent by loginWithToken. Code 0 opens MainActivity; codes 1
                // and 2 show the server's reason text as a centered toast.
                case userInfoMessageWhat: {
                    if (msg.obj instanceof SportInfoResponse) {
                        SportInfoResponse response = (SportInfoResponse) msg.obj;
                        int code = response.getCode();
                        if(response.isError()){
                            BaseResponse.logException(response, context);
                            return;
                        }
                        BaseResponse.showToast(response, context);

                        if (code == 1) {
                            hideKeyboard();
                            Toast toast = Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (code == 2) {
                            hideKeyboard();
                            Toast toast1 = Toast.makeText(context, response.getReason(), Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                        } else if (code == 0) {
                            // ok, goto main activity
                            intent = new Intent(LoginAct.this, MainActivity.class);
                            // This activity is not finished here, so it stays on the back stack
                            // under MainActivity.
                            LoginAct.this.startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before setContentView because requestWindowFeature throws once content has been
        // added to the window.
        setupWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setupViews();
    }

    @Override protected void onStop() {
        super.onStop();
        // Runs on every stop, so the activity is removed from the default EventBus whenever it
        // leaves the screen.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({
            R.id.tv_login_skip, R.id.btn_login_hitfit, R.id.tv_login_register, R.id.tv_login_forgot_password
    }) public void onViewClicked(View view) {
        // Reached through the debounced listeners set up by LoginAct_ViewBinding for the four
        // clickable views.
        switch (view.getId()) {
            case R.id.tv_login_skip: { // 跳过登入， 直接进入导航界面
                onSkipLogin();
                break;
            }
            case R.id.btn_login_hitfit: {
                attemptLogin();
                break;
            }
            case R.id.tv_login_register: {
                // Registration goes through the authorization screen first; its result is ignored
                // in onActivityResult.
                Intent intent = new Intent(LoginAct.this, AuthorizationAct.class);
                intent.putExtra(AuthorizationAct.FROM_WHERE, AuthorizationAct.FROM_REGISTER);
                startActivityForResult(intent, registerRequestCode);
                break;
            }
            case R.id.tv_login_forgot_password: { // 忘记密码
                openResetPassword();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override public void onBackPressed() {
        // When DateUtils.isClickAllowed() returns true, only a hint toast appears. Otherwise every
        // tracked activity is cleared and this one finishes, so leaving takes two back presses
        // that pass through both branches.
        if (DateUtils.isClickAllowed()) {
            Toast.makeText(HitFitApplication.getInstance(), "Double click to exit.", Toast.LENGTH_SHORT).show();
        } else {
            BaseActivity.clearAllAct();
            finish();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tourist path re-reads the policy from the database instead of trusting the result
        // code, so it navigates only if the authorization screen saved policy 1.
        if (requestCode == skipAuthRequestCode) {
            Log.d("demoapp_user", "login page in activity result tourist get auth\t");
            // Throws a NullPointerException if no current user exists, but onSkipLogin creates one
            // before it starts this request.
            int policy = DatabaseManager.getInstance().getCurrentUser().getPolicy();
            if (policy == 1) {
                navigateNext();
            }
        } else if (requestCode == registerRequestCode) {
            // nothing
        } else if (requestCode == authRequestCode) {
            // Moves on whatever the resultCode is, including when the user backs out of the
            // authorization screen.
            navigateNext();
        }
    }

    /**
     * Shows the given text as a short toast at the center of the screen; the parameter may be any
     * message.
     */
    public void toastShow(String loginAccountEmpty) {
        Toast toast = Toast.makeText(this, loginAccountEmpty, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void setupWindow() {
        // Hides the status bar and the title bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setupViews() {
        // Paint.setFlags replaces the paint's whole flag set, so after this call underline is the
        // only flag on each of these three text views.
        tvLoginSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWelcome.setText(this.getString(R.string.login_welcome) + " " + getString(R.string.app_name));

        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvForgotPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        tvRegister.setText(getString(R.string.login_register));
        tvForgotPassword.setText(getString(R.string.login_resetPwd));
        btnLoginHitFit.setText(getString(R.string.login_login));
    }

    /**
     * The tourist id is stored as the last user before the current user is read. If no user is
     * found, a default user with the tourist id is created and saved, so currentUser is non-null
     * below.
     */
    private void onSkipLogin() {
        // 游客登录

        PrefsStore.saveString(HitFitApplication.getInstance(), PrefKeys.KEY_LAST_USER_ID, PrefKeys.TOURIST_USER_ID); // 保存上次用户
        currentUser = DatabaseManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            currentUser = DatabaseManager.getInstance().createDefaultUser();
            currentUser.setUserId(PrefKeys.TOURIST_USER_ID);
            DatabaseManager.getInstance().saveUser(currentUser);
            Log.d("demoapp_user_", "get current user info, get default user\t"+ currentUser.toString());
        }

        // Policy 0 sends the tourist to authorization with skipAuthRequestCode; any other value
        // goes straight to navigateNext.
        int policy = currentUser.getPolicy();
        Log.d("demoapp_user", "login page in login skip tourist policy = \t"+ policy);
        if (policy == 0) {
            Intent intent = new Intent(this, AuthorizationAct.class);
            intent.putExtra(AuthorizationAct.FROM_WHERE, AuthorizationAct.FROM_TOURIST);
            startActivityForResult(intent, skipAuthRequestCode);
            Log.d("demoapp_user", "login page in login skip ask for auth");
        } else {
            navigateNext();
        }
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If a field is empty or the email is malformed, a toast is shown and
     * no actual login attempt is made.
     */
    private void attemptLogin() {
        // Form checks run only when DateUtils.isClickAllowed() returns true; otherwise a
        // repeat-click toast appears and nothing is sent.
        if (DateUtils.isClickAllowed()) {
            if (!CommonUtils.hasText(etLoginEmail) || !CommonUtils.hasText(etLoginPassword)) {
                hideKeyboard();
                Toast toast_one = Toast.makeText(this, getResources().getString(R.string.login_fillBlank), Toast.LENGTH_SHORT);
                toast_one.setGravity(Gravity.CENTER, 0, 0);
                toast_one.show();
            } else if (CommonUtils.isValidEmail(etLoginEmail.getText().toString().trim())) {
                login(etLoginEmail.getText().toString().trim(), etLoginPassword.getText().toString());
            } else {
                hideKeyboard();
                Toast toast = Toast.makeText(this, getResources().getString(R.string.login_incorrectFormat), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            hideKeyboard();
            Toast toast1 = Toast.makeText(this, "Please don't repeat clicking.", Toast.LENGTH_SHORT);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show();
        }
    }



    /**
     * Opens the shared register/reset screen with mark 1 and finishes this activity, so pressing
     * back does not return here.
     */
    private void openResetPassword() {
        Intent intent = new Intent(this, RegisterOrResetAct.class);
        intent.putExtra(RegisterOrResetAct.DESTINATION_MARK, 1);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a login request of type 0 from the form values; the reply comes back to
     * messageHandler tagged with loginMessageWhat.
     */
    private void login(@NonNull String account, @NonNull String pwd) {
        LoginRequest request = new LoginRequest();
        request.setEmail(account);
        request.setPassword(pwd);
        request.setLoginType(0);
        RequestDispatcher.getInstance().dispatchLogin(request, this, messageHandler, loginMessageWhat);
    }



    /**
     * The token may be null if the stored user has none; the sport-info reply arrives under
     * userInfoMessageWhat.
     */
    private void loginWithToken(String token) {
        SportInfoGetRequest request = new SportInfoGetRequest();
        request.setLoginToken(token);
        RequestDispatcher.getInstance().dispatchSportInfoGet(request, this, messageHandler, userInfoMessageWhat);
    }

    /**
     * Chooses the next screen from the stored user's progress value. Progress values 0 to 3 each
     * open one setup screen, and 4 or higher finishes the flow.
     */
    private void navigateNext() {
        Intent intent = null;
        // 导航栏
        UserProfile currentUser = DatabaseManager.getInstance().getCurrentUser();
        int progress = 0;
        // A missing user leaves progress at 0, which opens FirstUseActivity, so the getUserId
        // calls in later cases never run with a null user.
        if (currentUser != null) {
            progress = currentUser.getProgress();
        }
        String loginToken = currentUser == null ? null : currentUser.getLoginToken();
        // Example: progress 2 opens UserHWeightActivity. Progress 7 reaches default and, for a
        // non-tourist, sends a token request and starts no activity here.
        switch (progress) {
            case 0: {
                intent = new Intent(this, FirstUseActivity.class);
                break;
            }
            case 1: {
                intent = new Intent(this, UserInfoSettingActivity.class);
                break;
            }
            case 2: {
                intent = new Intent(this, UserHWeightActivity.class);
                break;
            }
            case 3: {
                intent = new Intent(this, StepsGoalsSettingsActivity.class);
                break;
            }
            // A tourist goes straight to MainActivity; any other user first checks the token, and
            // MainActivity opens only if that reply has code 0.
            case 4: {
                if (currentUser.getUserId().equals(PrefKeys.TOURIST_USER_ID)) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    loginWithToken(loginToken);
                }
                break;
            }
            default: {
                if (currentUser.getUserId().equals(PrefKeys.TOURIST_USER_ID)) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    loginWithToken(loginToken);
                }
                break;
            }
        }
        // The intent stays null only on the token-request path, where the handler starts the next
        // screen later.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Hides the soft keyboard from this window.
     */
    protected void hideKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        // peekDecorView returns null if the window's decor view has not been created yet; in that
        // case there is no window token and nothing is hidden.
        if (view != null) {
            methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
