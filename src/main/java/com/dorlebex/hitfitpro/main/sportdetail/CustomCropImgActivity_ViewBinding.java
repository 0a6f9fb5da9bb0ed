/*
 * Binds CustomCropImgActivity's views with ButterKnife. The constructor looks up the crop view and
 * both buttons in the source view and stores them in the activity's fields. It sends clicks on
 * both buttons to onViewClicked, which tells them apart by id. The two clickable views are also
 * kept here so that unbind can detach their listeners and clear every reference to the activity.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CustomCropImgActivity_ViewBinding implements Unbinder {
    private CustomCropImgActivity target;

    /**
     * These are held only so that unbind can remove the click listener set on each view.
     */
    private View view2131296634;
    private View view2131296713;

    @UiThread
    public CustomCropImgActivity_ViewBinding(final CustomCropImgActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts the crop view in one step.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageCropView.class);
        // findRequiredView throws if the layout lacks this id, and the message names the field and
        // the method.
        view = Utils.findRequiredView(source, R.id.iv_choice, "field 'ivChoice' and method 'onViewClicked'");
        target.ivChoice = Utils.castView(view, R.id.iv_choice, "field 'ivChoice'", ImageView.class);
        view2131296634 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reback, "field 'ivReback' and method 'onViewClicked'");
        target.ivReback = Utils.castView(view, R.id.iv_reback, "field 'ivReback'", ImageView.class);
        view2131296713 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomCropImgActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.ivChoice = null;
        target.ivReback = null;

        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131296713.setOnClickListener(null);
        view2131296713 = null;
    }
}
