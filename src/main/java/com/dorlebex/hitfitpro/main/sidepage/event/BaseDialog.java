/*
 * Adds nothing to Dialog: the constructor only passes the context and theme resource through to
 * the platform class.
 */
package com.dorlebex.hitfitpro.main.sidepage.event;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the themed app dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
