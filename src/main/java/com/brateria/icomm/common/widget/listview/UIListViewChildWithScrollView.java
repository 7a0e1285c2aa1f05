/*
 * A ListView that measures itself tall enough to show every row when its parent's parent, or the
 * parent above that, is a ScrollView, and measures normally otherwise. Each constructor calls
 * initView, which subclasses override to add their own setup.
 */
package com.brateria.icomm.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;


public class UIListViewChildWithScrollView extends ListView {
    public UIListViewChildWithScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public UIListViewChildWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UIListViewChildWithScrollView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        this.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The great-grandparent is checked first. Integer.MAX_VALUE >> 2 is the largest size that
        // fits below a MeasureSpec's two mode bits, and AT_MOST lets the list grow to the summed
        // height of all its rows.
        if (this.getParent().getParent().getParent() instanceof ScrollView) {
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else if (this.getParent().getParent() instanceof ScrollView) {
            int expandSpec = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
