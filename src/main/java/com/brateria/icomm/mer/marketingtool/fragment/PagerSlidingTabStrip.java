/*
 * Draws a horizontal tab strip tied to a ViewPager. setViewPager registers a page listener and
 * builds one equal-width TextView tab per adapter page title inside a single horizontal
 * LinearLayout. Clicking a tab moves the pager. Page scroll callbacks update the position and
 * offset that onDraw uses to slide the indicator between tabs. Page selection recolours the tab
 * texts. The colour setters take resource ids and either restyle the tabs or just redraw.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签条：按 ViewPager 的页标题平分宽度排出页签，点击页签切换页面；
 * 选中页签文字变色，下方的指示线随页面滑动，页签之间有分隔线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. Tab i is child i, so child indices line up with pager page
     * indices.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;

    /**
     * 滑动中左侧页面的位置和偏移，用于画指示线
     */
    private int scrollPosition;
    private float scrollOffset;
    /**
     * Changes only on onPageSelected and drives the text colour. scrollPosition changes
     * continuously while swiping and drives the indicator.
     */
    private int selectedPosition;

    /**
     * The colours are ARGB ints. All three defaults are the same grey, so the selected tab only
     * looks different after setSelectedTextColorResource is called.
     */
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int indicatorColor = 0xFF666666;
    private int dividerColor = 0x1A000000;

    private int indicatorHeight;
    private int dividerPadding;
    private int tabTextSize;

    private Paint rectPaint;
    private Paint dividerPaint;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the container to the view's width, so the equal tab weights split the full
        // visible width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default. Without this call the indicator and dividers are
        // never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Inside this class, LayoutParams resolves to FrameLayout.LayoutParams, because
        // HorizontalScrollView extends FrameLayout.
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels and truncates. For example, 3dp at density 1.5 gives 4.5, stored
        // as 4.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        // Already in pixels after conversion from sp. That is why updateTabStyles sets the size
        // with COMPLEX_UNIT_PX, which avoids scaling it twice.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The stroke width stays a float, so the 1dp divider is not truncated.
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
    }

    /**
     * pager 须已设置 adapter，页签取自 adapter 的页标题
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another listener, so the strip should be bound to a given pager once.
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Must run only after setViewPager, because it reads pager. It drops and rebuilds every tab,
     * so it is the call to make when the adapter's page count or titles change.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Both positions start from the current page and the offset resets, so the highlight and
        // the indicator agree after a rebuild.
        selectedPosition = scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab always jumps to its own page.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share. For example, 3 tabs in 900px are
        // 300px each. Tabs must be added in order 0 to n-1 for the index to be valid.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Text size is reapplied on every restyle, not only when a tab is created.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int tabCount = tabsContainer.getChildCount();
        // An empty adapter leaves no tabs. Returning here also avoids getChildAt returning null
        // below.
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();

        // 指示线在当前页签与下一页签之间按滑动偏移插值
        View currentTab = tabsContainer.getChildAt(scrollPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The guard keeps scrollPosition + 1 inside the tab range.
        if (scrollOffset > 0f && scrollPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(scrollPosition + 1);
            // For example, with the current tab at 0–300, the next at 300–600 and offset 0.25, the
            // line spans 75 to 375.
            lineLeft = scrollOffset * nextTab.getLeft() + (1f - scrollOffset) * lineLeft;
            lineRight = scrollOffset * nextTab.getRight() + (1f - scrollOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        // The indicator fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Draws tabCount - 1 dividers, one on each tab's right edge except the last, inset by
        // dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    public void setTextColorResource(int resId) {
        // Takes a colour resource id, not a colour value. A raw ARGB int would fail the resource
        // lookup.
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        // The indicator and divider colours are used only in onDraw, so a redraw is enough here.
        // The text colour setters have to restyle the tabs instead.
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair on screen, and positionOffset runs from 0 up
            // to just under 1 toward the next page.
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // ViewPager can report selection before the scroll settles, so text colours may change
            // while the indicator is still moving.
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
