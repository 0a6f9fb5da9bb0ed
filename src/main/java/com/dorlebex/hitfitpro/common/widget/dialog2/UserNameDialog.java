/*
 * Centered dialog for editing a name, working in one of two modes chosen by constructor. With a
 * UserInfoListener, confirming a non-blank entry stores it as the account's last name, saves the
 * account and reports it as USERNAME. With a click callback, confirm just forwards the click. The
 * starting text comes from the name field, set by the four-argument constructor or by setName
 * before onCreate runs.
 */
package com.dorlebex.hitfitpro.common.widget.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.login.LoginAccountManager;

/**
 *  更新 用户名Dialog
 */
public class UserNameDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private UserInfoListener listener;
    private NormalEditText nameInput;
    private ImageView cancelButton;
    private NormalButton confirmButton;
    /**
     * Empty by default, so the box opens empty unless a name is supplied before the dialog is
     * first created.
     */
    private String name = "";
    /**
     * When non-null, confirm skips the blank check and the account save entirely.
     */
    private View.OnClickListener confirmListener;

    public UserNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public UserNameDialog(Context context, int themeResId , UserInfoListener listener) {
        this(context, themeResId);
        this.listener = listener;
    }

    /**
     * Edits another name, such as the watch's: confirm hands the click to onConfirm, which reads
     * the edit box, instead of saving the account name.
     */
    public UserNameDialog(Context context, int themeResId, String name, View.OnClickListener onConfirm) {
        this(context, themeResId);
        this.name = name;
        this.confirmListener = onConfirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_user_name, null);
        setContentView(rootView);


        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = DensityUtils.getInstance().dpToPx(245.0F, context);
        params.width = DensityUtils.getInstance().dpToPx(243.0F, context);
        window.setAttributes(params);

        nameInput = (NormalEditText) rootView.findViewById(R.id.edt_userName);
        cancelButton = (ImageView) rootView.findViewById(R.id.iv_cancel);
        confirmButton = (NormalButton) rootView.findViewById(R.id.btn_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        nameInput.setText(name);
        // The caret goes to the end of a non-blank name, capped at 20: a 25-character name keeps
        // all its text in the box, but the caret lands at 20.
        if (!CommonUtils.isBlank(name)) {
            if (name.length() > 20) {
                name = name.substring(0, 20);
            }
            nameInput.setSelection(name.length());
        }
    }

    /**
     * Takes effect only if called before onCreate, since the box is filled there once.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Breaking inside the if keeps the callback mode away from the account code below;
                // the click is forwarded before dismiss.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                    dismiss();
                    break;
                }
                String newName = nameInput.getText().toString();
                if (!CommonUtils.isBlank(newName)) {
                    this.name = newName;
                    // The account is updated and saved before the listener is called, so the
                    // stored value already matches what the listener receives.
                    LoginAccountManager accountManager = LoginAccountManager.getInstance();
                    accountManager.getAccount().setLastName(name);
                    accountManager.saveAccount();
                    listener.refreshUserInfo(ProfileField.USERNAME, name);
                    dismiss();
                } else {
                    // A blank entry leaves the dialog open and shows a toast.
                    Toast.makeText(HitFitApplication.getInstance(), "Please enter the nick name.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

}
