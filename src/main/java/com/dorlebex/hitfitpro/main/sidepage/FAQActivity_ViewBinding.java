/*
 * Binds FAQActivity's four view fields to views found under a layout root and sends clicks on the
 * back icon to onViewClicked(). Only the back icon gets a listener, so it is the only view stored
 * privately. unbind may be called once: it nulls the activity's fields, then detaches and drops
 * that listener.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class FAQActivity_ViewBinding implements Unbinder {
    private FAQActivity target;

    private View goBackView;

    @UiThread
    public FAQActivity_ViewBinding(FAQActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class makes the library fail here, using the
        // description string.
        view = Utils.findRequiredView(source, R.id.goBack, "field 'goBack' and method 'onViewClicked'");
        target.goBack = Utils.castView(view, R.id.goBack, "field 'goBack'", ImageView.class);
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FAQActivity target = this.target;
        // A second unbind throws instead of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goBack = null;
        target.title = null;
        target.tvRight = null;
        target.webView = null;

        // The listener captures the activity, so clearing it stops the back view from keeping the
        // activity reachable.
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
