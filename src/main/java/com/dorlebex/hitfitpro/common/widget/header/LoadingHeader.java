/*
 * Pull-to-refresh header that shows a GIF view while the refresh animation runs and hides it when
 * it ends; the drag callbacks do nothing.
 */
package com.dorlebex.hitfitpro.common.widget.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.liaoinstan.springview.container.BaseHeader;

public class LoadingHeader  extends BaseHeader {

    private Context context;
    private GifView loadingView;

    public LoadingHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself, so the lookup searches the
        // whole container for the GIF view.
        View v = inflater.inflate(R.layout.loading_header, viewGroup, true);
        loadingView = (GifView) v.findViewById(R.id.gv_loading);
        return v;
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

    /**
     * getView must run first, since it assigns loadingView.
     */
    @Override
    public void onStartAnim() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishAnim() {
        // INVISIBLE keeps the space the view occupies in the layout.
        loadingView.setVisibility(View.INVISIBLE);
    }
}
