/*
 * Collects a feedback text and an email address, checks them, and sends them through
 * RequestDispatcher as a FeedbackRequest. A confirm click runs checkInputEmpty, then
 * EmailValidator, then submitFeedback, which passes the request to the dispatcher together with
 * this activity's handler and sendCode. The handler accepts only a message whose what equals
 * sendCode and whose obj is a StatusResponse, and logs it and shows it as a toast. A tap on the
 * layout around the feedback box opens the soft keyboard and moves focus to the feedback field.
 * ButterKnife injects the views in onCreate, which also sets context, so the handler and
 * showInputMethod depend on onCreate having run.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FeedbackRequest;
import com.dorlebex.hitfitpro.net.response.StatusResponse;

public class FeedBackActivity extends BaseActivity {
    /**
     * Message code that ties the dispatcher's reply to this screen; handleMessage ignores any
     * message with a different what.
     */
    private final int sendCode = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * replies posted to it are handled on that thread, where toasts can be shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == sendCode) {
                // Any other payload sent under sendCode is dropped without notice.
                if (msg.obj instanceof StatusResponse) {
                    StatusResponse response = (StatusResponse) msg.obj;
                    StatusResponse.logException(response,context);
                    StatusResponse.showToast(response,context);
                    response.getCode();
                }
            }
        }
    };
    /**
     * Set to this at the end of onCreate; the handler uses it for toasts and showInputMethod uses
     * it to get the input method service.
     */
    private Context context;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.edt_feedbackContext)
    NormalEditText edtFeedbackContext;
    @BindView(R.id.edt_userEmail)
    NormalEditText edtUserEmail;
    @BindView(R.id.btn_confirm)
    NormalButton btnConfirm;
    @BindView(R.id.rlay_feedbackContext)
    RelativeLayout rlayFeedbackContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        initTitle();

        context = this;
    }


    private void initTitle() {
        tvTitle.setText(getResources().getString(R.string.feedback_title));
        // Blanks the second title-bar text so that only the feedback title shows.
        tvSetup.setText("");
    }

    @OnClick({R.id.btn_confirm, R.id.iv_back, R.id.rlay_feedbackContext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:

                String editUserEmail = edtUserEmail.getText().toString();
                String editFeedbackContext = edtFeedbackContext.getText().toString();

                // checkInputEmpty returns true when either field is blank and has already shown
                // its own toast, so this branch does nothing more in that case.
                if (!checkInputEmpty()) {
                    if (EmailValidator.isValid(editUserEmail)) {
                        // Must run before the fields are cleared below, because submitFeedback
                        // reads both values directly from the edit texts; clearing them first
                        // would send blank text.
                        submitFeedback();
                        edtUserEmail.setText("");
                        edtFeedbackContext.setText("");
                        // The success toast and finish follow the dispatch at once, without
                        // waiting for the handler to receive the server's status.
                        Toast.makeText(this, getString(R.string.feedback_msgSuccess), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, R.string.feedback_checkFormat, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.rlay_feedbackContext:
                // Opens the keyboard first and then gives focus to the feedback field, so a touch
                // anywhere in its surrounding layout lets the user type.
                showInputMethod();
                edtFeedbackContext.setFocusable(true);
                edtFeedbackContext.setFocusableInTouchMode(true);
                edtFeedbackContext.requestFocus();
                edtFeedbackContext.findFocus();
                break;
        }
    }


    void submitFeedback() {
        try {
            final FeedbackRequest fr = new FeedbackRequest();
            fr.setEmail(edtUserEmail.getText().toString());
            fr.setDescription(edtFeedbackContext.getText().toString());
            // The reply is expected back on handler with sendCode as its what, which is the value
            // handleMessage filters on.
            RequestDispatcher.getInstance().dispatchFeedback(fr, context, handler, sendCode);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dorlebex1106", "feedback exception" + '\t' + e.toString());
        }
    }

    /**
     * 弹出软键盘
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is called only when the input method is
        // not already active for the feedback layout.
        if (!imm.isActive(rlayFeedbackContext)) {
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 校验输入内容是否有效
    private boolean checkInputEmpty() {
        // A null text counts the same as blank: both cases show the inputIsEmpty toast and return
        // true, meaning the form must not be sent.
        if (edtFeedbackContext.getText() == null || edtUserEmail.getText() == null) {
            Toast.makeText(this,
                    HitFitApplication.getInstance().getResources().getString(R.string.feedback_inputIsEmpty),
                    Toast.LENGTH_SHORT).show();
            return true;
        } else if (!CommonUtils.isBlank(edtFeedbackContext.getText().toString())
                && !CommonUtils.isBlank(edtUserEmail.getText().toString())) {
            // The only path that returns false: both fields are non-blank according to
            // CommonUtils.isBlank.
            return false;
        } else {
            Toast.makeText(this,
                    HitFitApplication.getInstance().getResources().getString(R.string.feedback_inputIsEmpty),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
    }


}
