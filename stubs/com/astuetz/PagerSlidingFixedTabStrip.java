/*
 * Stand-in for PagerSlidingFixedTabStrip of a PagerSlidingTabStrip fork (not served by any
 * registry): a row of equal tabs over a ViewPager. It shows the adapter's custom tab views, marks
 * the current one selected and underlines it, and a tap selects its page.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PagerSlidingFixedTabStrip extends LinearLayout {

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private final Paint indicator = new Paint();
    /** the strip's height with its tabs shown */
    private int fullHeight;

    public PagerSlidingFixedTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(0xFF33B5E5);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        CustomTabPagerAdapter adapter = (CustomTabPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getCustomTab(i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingFixedTabStrip.this.pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegate != null)
                    delegate.onPageSelected(position);
            }
        });
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * @param onlyShowIndicator true to fold the strip down to its indicator, false to show the tabs
     */
    public void setOnlyShowIndicator(boolean onlyShowIndicator) {
        if (fullHeight == 0)
            fullHeight = getLayoutParams().height;
        // the tabs keep their places, so the indicator stays under the current one
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setVisibility(onlyShowIndicator ? INVISIBLE : VISIBLE);
        getLayoutParams().height = onlyShowIndicator ? (int) (4 * getResources().getDisplayMetrics().density) : fullHeight;
        requestLayout();
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || getChildCount() == 0)
            return;
        View tab = getChildAt(Math.min(pager.getCurrentItem(), getChildCount() - 1));
        float h = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
    }
}
