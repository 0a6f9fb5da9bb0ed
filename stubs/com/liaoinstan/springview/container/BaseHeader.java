// Stand-in for BaseHeader of the liaoinstan SpringView library (not served by any registry): the
// hooks a header or footer of SpringView implements.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {

    /** Makes the header view; it may attach itself to viewGroup (the SpringView) while inflating. */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** A drag that shows this view is starting. */
    public abstract void onPreDrag(View rootView);

    /** The view is pulled to dy pixels. */
    public abstract void onDropAnim(View rootView, int dy);

    /** The pull crossed the view's height: upORdown is true going past it, false coming back. */
    public abstract void onLimitDes(View rootView, boolean upORdown);

    /** The pull was released past the limit: refreshing or loading starts. */
    public abstract void onStartAnim();

    /** Refreshing or loading has finished. */
    public abstract void onFinishAnim();
}
