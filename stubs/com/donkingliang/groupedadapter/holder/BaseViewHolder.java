// Stand-in for BaseViewHolder of com.donkingliang:GroupedRecyclerViewAdapter (not served by any
// registry): a row holder that finds and caches its views by id. The one-letter members are the
// names the app calls.
package com.donkingliang.groupedadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with this id in the row. */
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView. */
    public void a(int viewId, String text) {
        this.<TextView>a(viewId).setText(text);
    }

    /** Sets the text of a TextView from a string resource. */
    public void a(int viewId, int textResId) {
        this.<TextView>a(viewId).setText(textResId);
    }

    /** Sets the image of an ImageView from a drawable resource. */
    public void b(int viewId, int imageResId) {
        this.<ImageView>a(viewId).setImageResource(imageResId);
    }
}
