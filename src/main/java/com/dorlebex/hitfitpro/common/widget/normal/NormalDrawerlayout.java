/*
 * Passes every constructor straight to the support DrawerLayout and overrides nothing, so drawer
 * opening, closing and layout behave exactly as in the support-library DrawerLayout it extends.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/************************************************
 * 侧滑
 ************************************************/
public class NormalDrawerlayout extends DrawerLayout {

    public NormalDrawerlayout(@NonNull Context context) {
        super(context);
    }

    public NormalDrawerlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalDrawerlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
