/*
 * Measures a RelativeLayout as a square whose side is the width it is offered, so its children are
 * laid out in a box as tall as it is wide.
 */
package com.brateria.icomm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        // height follows the measured width to keep the layout square
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // getDefaultSize gives the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED, so an
        // EXACTLY 300 width spec lays the children out in 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
