/*
 * A pull-to-refresh RecyclerView, which the pull-to-refresh library 2.1.1 lacks: its
 * PullToRefreshBase around a vertical RecyclerView, ready to pull from the top of the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView rv = new RecyclerView(context, attrs);
        rv.setId(android.R.id.list);
        return rv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        RecyclerView rv = getRefreshableView();
        if (rv.getChildCount() == 0)
            return true;
        View first = rv.getChildAt(0);
        return rv.getChildAdapterPosition(first) == 0 && first.getTop() >= rv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }
}
