/*
 * Binds GPSSportListActivity's views with ButterKnife. The constructor finds each annotated view
 * in the source by id and stores it in the activity's fields. It also connects the back button and
 * the start layout to onViewClicked. unbind reverses this by nulling every field and detaching
 * both click listeners, so the views no longer hold the activity.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GPSSportListActivity_ViewBinding implements Unbinder {
    private GPSSportListActivity target;

    /**
     * These are the two clickable views, held only so that unbind can clear their listeners.
     */
    private View view2131296625;
    private View view2131297336;

    @UiThread
    public GPSSportListActivity_ViewBinding(final GPSSportListActivity target, View source) {
        this.target = target;

        View view;
        // If a required view is missing from the layout, findRequiredView throws, and the message
        // names the field and the method.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296625 = view;
        // Both buttons share onViewClicked, which switches on the view id. The debouncing listener
        // filters out repeated fast clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.noGpsData = Utils.findRequiredViewAsType(source, R.id.no_gps_data, "field 'noGpsData'", RelativeLayout.class);
        target.srlvSportGpsList = Utils.findRequiredViewAsType(source, R.id.srlv_sportGpsList, "field 'srlvSportGpsList'", SwipeRecyclerView.class);
        // Through this listener, onViewClicked disables the start layout before it opens the
        // settings screen.
        view = Utils.findRequiredView(source, R.id.start_gps_layout, "field 'startGpsLayout' and method 'onViewClicked'");
        target.startGpsLayout = Utils.castView(view, R.id.start_gps_layout, "field 'startGpsLayout'", RelativeLayout.class);
        view2131297336 = view;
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
        GPSSportListActivity target = this.target;
        // A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.layoutTitle = null;
        target.listView = null;
        target.ivNull = null;
        target.tvText = null;
        target.noGpsData = null;
        target.srlvSportGpsList = null;
        target.startGpsLayout = null;

        // Removing the listeners lets go of the anonymous classes that capture the activity.
        view2131296625.setOnClickListener(null);
        view2131296625 = null;
        view2131297336.setOnClickListener(null);
        view2131297336 = null;
    }
}
