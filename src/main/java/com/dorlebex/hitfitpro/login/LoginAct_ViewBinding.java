/*
 * Connects LoginAct's annotated view fields and its click handler to the inflated layout, and
 * removes those links again in unbind. The constructor looks up each required view by id, casts it
 * to the field's type and stores it in the target. It also gives the four clickable views a
 * debouncing listener that calls onViewClicked. unbind clears the fields and listeners, and it may
 * be called only once for each binding.
 */
package com.dorlebex.hitfitpro.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class LoginAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    private LoginAct target;

    /**
     * These clickable views are kept here so unbind can remove their listeners after the target's
     * fields have been set to null.
     */
    private View viewLoginSkip;
    private View viewLoginHitFit;
    private View viewLoginRegister;
    private View viewLoginForgotPassword;

    /**
     * Utils.findRequiredView throws if an id is missing from the layout, and the description
     * string names the field and method in that error.
     */
    @UiThread public LoginAct_ViewBinding(final LoginAct target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_login_skip, "field 'tvLoginSkip' and method 'onViewClicked'");
        target.tvLoginSkip = Utils.castView(view, R.id.tv_login_skip, "field 'tvLoginSkip'", NormalTextView.class);
        viewLoginSkip = view;
        // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, which
        // forwards the view to the target's single click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display and input views get no listener, so only a field is set and no reference is kept
        // for unbind.
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
        target.etLoginEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etLoginEmail'", EditText.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'",
                EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login_hitfit, "field 'btnLoginHitFit' and method 'onViewClicked'");
        target.btnLoginHitFit = Utils.castView(view, R.id.btn_login_hitfit, "field 'btnLoginHitFit'", Button.class);
        viewLoginHitFit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvRegister' and method 'onViewClicked'");
        target.tvRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvRegister'", TextView.class);
        viewLoginRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
        target.tvForgotPassword = Utils.castView(view, R.id.tv_login_forgot_password, "field 'tvForgotPassword'", TextView.class);
        viewLoginForgotPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears references in a set order: the target first, so that a second call throws, then the
     * view fields, then each listener.
     */
    @Override @CallSuper public void unbind() {
        LoginAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvLoginSkip = null;
        target.tvWelcome = null;
        target.etLoginEmail = null;
        target.etLoginPassword = null;
        target.btnLoginHitFit = null;
        target.tvRegister = null;
        target.tvForgotPassword = null;

        viewLoginSkip.setOnClickListener(null);
        viewLoginSkip = null;
        viewLoginHitFit.setOnClickListener(null);
        viewLoginHitFit = null;
        viewLoginRegister.setOnClickListener(null);
        viewLoginRegister = null;
        viewLoginForgotPassword.setOnClickListener(null);
        viewLoginForgotPassword = null;
    }
}
