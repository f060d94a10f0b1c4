// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), which no registry here serves:
// a container for one scrolling view. Pulling down at its top refreshes, pulling up at its end
// loads more; a spinner shows at the top or the bottom until the matching finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    /** How far the content must be pulled, in pixels, for the release to start a refresh or load. */
    private final float trigger;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 48 * getResources().getDisplayMetrics().density;
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
    }

    /** The content is the layout's first child; the spinners go above it. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (trigger * 0.75f);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footer, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Setting a listener leaves load-more off here until setEnableLoadMore(true) is called,
        // unlike SmartRefreshLayout, which turns load-more on for a non-null listener when
        // setEnableLoadMore has not been called.
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The spinner is hidden at once here, while SmartRefreshLayout keeps the header shown
        // briefly and plays its finish animation before closing it.
        header.setVisibility(GONE);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
        return this;
    }

    /** Ends the load and offers no more until the next refresh. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        int action = ev.getActionMasked();
        if (pulling != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            View content = getChildAt(0);
            boolean far = Math.abs(content.getTranslationY()) >= trigger;
            content.setTranslationY(0);
            if (action == MotionEvent.ACTION_UP && far) {
                if (pulling > 0) {
                    refreshing = true;
                    noMoreData = false;
                    header.setVisibility(VISIBLE);
                    // With no listener, the spinner stays here until finishRefresh is called,
                    // while SmartRefreshLayout then finishes the refresh by itself after three
                    // seconds.
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else {
                    loading = true;
                    footer.setVisibility(VISIBLE);
                    if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
                }
            }
            pulling = 0;
        }
        return true;
    }

    /** Follows a gesture and answers whether it has become a pull this layout handles. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = getChildAt(0);
            if (pulling == 0 && !refreshing && !loading) {
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    pulling = 1;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
                    pulling = -1;
                }
            }
            if (pulling != 0) {
                content.setTranslationY((pulling > 0 ? Math.max(dy, 0) : Math.min(dy, 0)) / 2);
            }
        }
        return pulling != 0;
    }
}
