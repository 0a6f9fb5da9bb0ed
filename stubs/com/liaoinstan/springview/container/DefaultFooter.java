// Stand-in for DefaultFooter of the liaoinstan SpringView library (not served by any registry): a
// footer that shows a spinner while more items load.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DefaultFooter extends BaseHeader {

    private final Context context;
    private ProgressBar progressBar;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Builds only a spinner, unlike the library's DefaultFooter, which also shows a title that
        // its drag hooks update; here those hooks are empty.
        FrameLayout root = new FrameLayout(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        root.setMinimumHeight(size);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.INVISIBLE);
        root.addView(progressBar, new FrameLayout.LayoutParams(size * 2 / 3, size * 2 / 3, Gravity.CENTER));
        return root;
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
