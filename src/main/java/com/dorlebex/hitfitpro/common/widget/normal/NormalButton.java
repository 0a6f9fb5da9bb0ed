/*
 * Forwards each of its three constructors unchanged to AppCompatButton and adds no behavior of its
 * own, so it acts exactly like the support-library button wherever it is used.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/************************************************
 * 普通按钮
 ************************************************/
public class NormalButton extends AppCompatButton {

    public NormalButton(Context context) {
        super(context);
    }

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
