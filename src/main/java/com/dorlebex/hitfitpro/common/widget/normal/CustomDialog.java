/*
 * Builds a centered dialog from an inflated layout. Builder inflates the content, fills and wires
 * its child views, and records size, theme and outside-touch cancel; create then makes the dialog.
 * Both constructors copy those settings, and onCreate applies them once the window exists: content
 * view, cancel behavior, centered gravity and the stored pixel size.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    private int height,width;
    private boolean cancelOnTouchOutside;
    private Context context;
    private View contentView;
    public CustomDialog(@NonNull Builder builder) {
        super(builder.context);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.view;
    }

    public CustomDialog(@NonNull Builder builder, int themeResId) {
        super(builder.context, themeResId);
        context = builder.context;
        height = builder.height;
        width = builder.width;
        cancelOnTouchOutside = builder.cancelable;
        contentView = builder.view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        // Window size is applied only after setContentView; height and width are pixel values from
        // dimension resources, or 0 when never set on the Builder.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = height;
        params.width = width;
        window.setAttributes(params);
    }

    @SuppressWarnings("unused")
    public static final class Builder {
        private Context context;
        private View view;
        /**
         * themeResId -1 means no theme was given, which makes create use the constructor without a
         * theme.
         */
        private int themeResId = -1,height,width;
        private boolean cancelable;
        public Builder(Context context){
            this.context = context;
        }

        /**
         * Must be called before any method that looks up a child, since those search this view;
         * inflating with no parent means the root's layout params are not applied.
         */
        public Builder setContentView2(int layoutId){
            view = LayoutInflater.from(context).inflate(layoutId,null);
            return this;
        }

        /**
         * Takes a dimension resource id, not a pixel value, and stores it converted to whole
         * pixels.
         */
        public Builder setHeight(int id) {
            height = context.getResources().getDimensionPixelOffset(id);
            return this;
        }

        public Builder setWidth(int id) {
            width = context.getResources().getDimensionPixelOffset(id);
            return this;
        }

        public Builder setTheme(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * An id absent from the inflated layout makes findViewById return null, so this throws.
         */
        public Builder setClickListener(int id,View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        /**
         * An id that is missing or not a TextView is skipped silently.
         */
        public Builder setText2(int id, String message) {
            if (view.findViewById(id) instanceof TextView) {
                TextView tv = (TextView) view.findViewById(id);
                tv.setText(message);
            }

            return this;
        }

        /**
         * Casts the found view to NormalTextView, so the id must name one; setLayoutVisible
         * likewise needs a RelativeLayout, while setViewVisible accepts any view.
         */
        public Builder setTextViewVisible(int id, boolean flag) {
            NormalTextView tv = (NormalTextView) view.findViewById(id);
            if (flag) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setTextColor2(int id, int colorResId) {
            NormalTextView tv = (NormalTextView) view.findViewById(id);
            tv.setTextColor(colorResId);
            return this;
        }

        public Builder setLayoutVisible(int id, boolean flag) {
            RelativeLayout tv = (RelativeLayout) view.findViewById(id);
            if (flag) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setViewVisible(int id, boolean flag) {
            View tv = (View) view.findViewById(id);
            if (flag) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog;
            if (themeResId != -1) {
                dialog = new CustomDialog(this, themeResId);
            } else {
                dialog = new CustomDialog(this);
            }
            return dialog;
        }
    }

}
