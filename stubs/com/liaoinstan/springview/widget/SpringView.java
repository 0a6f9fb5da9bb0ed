// Stand-in for SpringView of the liaoinstan SpringView library (not served by any registry): a
// FrameLayout around one content view that can be pulled down past its top to refresh (showing the
// header) or pulled up past its bottom to load more (showing the footer).
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int IDLE = 0, DRAGGING = 1, REFRESHING = 2, LOADING = 3;

    private BaseHeader header;
    private BaseHeader footer;
    private View headerView;
    private View footerView;
    private OnFreshListener listener;
    private boolean enable = true;
    private int state = IDLE;
    private boolean pastLimit;
    private float downY;
    private final int touchSlop;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(BaseHeader header) {
        removeView(headerView);
        this.header = header;
        headerView = makeView(header);
    }

    public void setFooter(BaseHeader footer) {
        removeView(footerView);
        this.footer = footer;
        footerView = makeView(footer);
    }

    /** Ends a refresh or load: the header or footer finishes and the content springs back. */
    public void onFinishFreshAndLoad() {
        if (state == REFRESHING && header != null) {
            header.onFinishAnim();
        } else if (state == LOADING && footer != null) {
            footer.onFinishAnim();
        }
        state = IDLE;
        // Jumps back at once, unlike the library's SpringView, which animates the content back to
        // rest.
        scrollTo(0, 0);
    }

    private View makeView(BaseHeader part) {
        int before = getChildCount();
        View view = part.getView(LayoutInflater.from(getContext()), this);
        if (getChildCount() > before) {
            // the header inflated itself into this view
            view = getChildAt(before);
        } else if (view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            int height = bottom - top;
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return beginsDrag(event);
    }

    /** Watches a gesture until it pulls the content past its top or bottom edge. */
    private boolean beginsDrag(MotionEvent event) {
        if (!enable || state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = content();
                if (dy > touchSlop && header != null && (content == null || !content.canScrollVertically(-1))) {
                    startDrag(header, headerView);
                    return true;
                }
                if (dy < -touchSlop && footer != null && (content == null || !content.canScrollVertically(1))) {
                    startDrag(footer, footerView);
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(BaseHeader part, View view) {
        state = DRAGGING;
        pastLimit = false;
        part.onPreDrag(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != DRAGGING) {
            // nothing below took the gesture: watch it here
            beginsDrag(event);
            return enable && state != REFRESHING && state != LOADING;
        }
        int pull = (int) ((event.getY() - downY) / 2);
        boolean down = pull > 0;
        BaseHeader part = down ? header : footer;
        View view = down ? headerView : footerView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (part == null) {
                    scrollTo(0, 0);
                    return true;
                }
                scrollTo(0, -pull);
                part.onDropAnim(view, Math.abs(pull));
                boolean past = Math.abs(pull) >= view.getHeight();
                if (past != pastLimit) {
                    pastLimit = past;
                    part.onLimitDes(view, past);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (part != null && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(pull) >= view.getHeight()) {
                    state = down ? REFRESHING : LOADING;
                    // Jumps at once to the header or footer height, where the library's SpringView
                    // animates the content there.
                    scrollTo(0, down ? -view.getHeight() : view.getHeight());
                    part.onStartAnim();
                    if (listener != null) {
                        if (down) {
                            listener.onRefresh();
                        } else {
                            listener.onLoadmore();
                        }
                    }
                } else {
                    state = IDLE;
                    scrollTo(0, 0);
                }
                return true;
        }
        return true;
    }
}
