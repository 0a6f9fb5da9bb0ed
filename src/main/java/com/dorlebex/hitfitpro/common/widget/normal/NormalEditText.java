/*
 * Adds no behavior to AppCompatEditText: all three constructors forward their arguments unchanged,
 * so input, styling and attribute handling come entirely from the parent.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/************************************************
 * 普通EditText
 ************************************************/
public class NormalEditText extends AppCompatEditText {

    public NormalEditText(Context context) {
        super(context);
    }

    public NormalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
