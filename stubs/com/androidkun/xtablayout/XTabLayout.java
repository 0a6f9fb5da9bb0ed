// Stand-in for XTabLayout of com.androidkun:XTabLayout (not served by any registry): a row of text
// tabs with a line under the selected one, which can follow a ViewPager. The one-letter members are
// the names the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int NORMAL_COLOR = 0xFF757575;

    /** Listener of tab selection: a = selected, b = unselected, c = selected again. */
    public interface a_2 {
        void a(d_2 tab);

        void b(d_2 tab);

        void c(d_2 tab);
    }

    /** One tab. */
    public class d_2 {
        private final TextView view;
        private int position = -1;

        d_2() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(NORMAL_COLOR);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    f();
                }
            });
        }

        /** Sets the tab text from a string resource. */
        public d_2 c(int resId) {
            view.setText(resId);
            return this;
        }

        /** The tab's position in the row. */
        public int d() {
            return position;
        }

        /** Selects this tab. */
        public void f() {
            select(this);
        }
    }

    /** Moves the selected tab along with the pages of a ViewPager. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final XTabLayout tabLayout;

        public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * The body is empty in this stub, so the underline moves only when a page is selected. In
         * TabLayout's listener of the same name, this method moves the indicator along with the
         * scroll offset.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            d_2 tab = tabLayout.a(position);
            if (tab != null && tab != tabLayout.selected) {
                tab.f();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final LinearLayout strip;
    private final List<d_2> tabs = new ArrayList<>();
    private final List<a_2> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private d_2 selected;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /** Makes a new tab, not yet added. */
    public d_2 a() {
        return new d_2();
    }

    /** Adds a tab at the end; the first tab added is selected. */
    public void a(d_2 tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            select(tab);
        }
    }

    /** The tab at a position, or null. */
    public d_2 a(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void a(a_2 listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Makes one tab per page of the pager, titled by the adapter, and keeps both in step. */
    public void setupWithViewPager(final ViewPager viewPager) {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                d_2 tab = a();
                tab.view.setText(adapter.getPageTitle(i));
                a(tab);
            }
        }
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        a(new a_2() {
            @Override
            public void a(d_2 tab) {
                viewPager.setCurrentItem(tab.d());
            }

            @Override
            public void b(d_2 tab) {
            }

            @Override
            public void c(d_2 tab) {
            }
        });
        d_2 current = a(viewPager.getCurrentItem());
        if (current != null) {
            current.f();
        }
    }

    private void select(d_2 tab) {
        d_2 old = selected;
        if (old == tab) {
            for (a_2 listener : new ArrayList<>(listeners)) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        if (old != null) {
            old.view.setTextColor(NORMAL_COLOR);
            old.view.setSelected(false);
            for (a_2 listener : new ArrayList<>(listeners)) {
                listener.b(old);
            }
        }
        tab.view.setTextColor(SELECTED_COLOR);
        tab.view.setSelected(true);
        invalidate();
        for (a_2 listener : new ArrayList<>(listeners)) {
            listener.a(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && selected.view.getWidth() > 0) {
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(selected.view.getLeft(), getHeight() - line, selected.view.getRight(), getHeight(), indicatorPaint);
        }
    }
}
