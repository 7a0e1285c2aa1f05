package com.brateria.icomm.mer.businesssummary.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 账单明细页面—下拉伸缩动画
 */
public class ExpandAnimation extends Animation{

    // layout to animate
    private View mView = null;
    private LinearLayout.LayoutParams mLayoutParams = null;

    // parameters for the animation
    private int mMarginStart = 0;
    private int mMarginEnd = 0;

    public ExpandAnimation(View v)
    {
        // Each run lasts 500 ms.
        initialize(v, 500);
    }

    // initialize the animation
    private void initialize(View v, int duration)
    {
        // set the duration of the animation
        setDuration(duration);
        // keep a reference to the view and its LayoutParams
        mView = v;
        // The view's parent must be a LinearLayout, or this cast fails.
        mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();

        // save the starting margin and calculate the final margin
        mMarginStart = mLayoutParams.bottomMargin;
        // A margin of 0 means open, so it collapses to minus the current height, e.g. height 200
        // goes from 0 to -200; any other margin expands to 0.
        mMarginEnd = (mMarginStart == 0 ? (0 - v.getHeight()) : 0);

        // make the view visible while animating
        v.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);

        if (interpolatedTime < 1.0f)
        {
            // At time 0.25 between 0 and -200 the margin is -50.
            mLayoutParams.bottomMargin = mMarginStart
                    + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
            mView.requestLayout();
        } else
        {
            mLayoutParams.bottomMargin = mMarginEnd;
            mView.requestLayout();
            // Only a collapse hides the view; after expanding it stays VISIBLE from initialize.
            if (mMarginEnd != 0)
            {
            	mView.setVisibility(View.GONE);
            }
        }
    }
}
