/*
 * Builds the per-item animations used by SatelliteMenu and converts a polar angle and distance
 * into pixel offsets. Each item's expand and collapse sets are staggered by 30 ms per index, so
 * item 3 starts 90 ms after item 0. The expand set combines a spin, a delayed translation from the
 * given deltas back to the view's own place, and a short fade at its end. The collapse set is a
 * single translation from the view's place to the given deltas.
 */
package com.brateria.icomm.common.widget.satellite;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.brateria.icomm.mer.szs.R;

public class SatelliteAnimationUtil {
    public static Animation createExpandAnimation(Context context, int index, long duration, int fromXDelta, int fromYDelta) {
        // Two full turns back to 0 around the view's centre, spanning the whole duration.
        RotateAnimation rotate = new RotateAnimation(720, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(context, R.anim.sat_item_in_rotate_interpolator);
        rotate.setDuration(duration);

        TranslateAnimation translate = new TranslateAnimation(fromXDelta, 0,
                fromYDelta, 0);

        // The flight waits a third of the duration, capped at 250 ms, and lasts at least 400 ms.
        // For 500 ms: the delay is 250, 500 > 650 fails so the flight is 400, ending at 650. For
        // 1000 ms: the delay is 250 and the flight 750, ending at 1000.
        long animationDuration = duration <= 250 ? duration / 3 : 250;
        long flyDuration = duration > (400 + animationDuration) ? (duration - animationDuration) : 400;

        translate.setDuration(flyDuration);
        translate.setStartOffset(animationDuration);

        translate.setInterpolator(context, R.anim.sat_item_anticipate_interpolator);

        // For any duration of 10 ms or more, the fade lasts 10 ms and is placed to end when the
        // flight ends, e.g. offset 400 + 250 - 10 = 640 for a 500 ms duration.
        long alphaDuration = duration < 10 ? (duration / 10) : 10;
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(alphaDuration);
        alpha.setStartOffset(flyDuration + animationDuration - alphaDuration);

        // Passing false keeps each child's own interpolator. Fill before with no fill after means
        // the view returns to its untransformed state once the set ends.
        AnimationSet as = new AnimationSet(false);
        as.setFillEnabled(true);
        as.setFillAfter(false);
        as.setFillBefore(true);

        as.addAnimation(alpha);
        as.addAnimation(rotate);
        as.addAnimation(translate);

        as.setStartOffset(index * 30);
        as.start();
        as.startNow();

        return as;
    }

    /**
     * Moves the view from its place to (fromXDelta, toYDelta) with no rotation or fade, staggered
     * like the expand set.
     */
    public static Animation createCollapseAnimation(Context context, int index, long duration, int fromXDelta, int toYDelta) {
        TranslateAnimation translate = new TranslateAnimation(0, fromXDelta, 0, toYDelta);
        translate.setStartOffset(0);
        translate.setDuration(duration);
        translate.setInterpolator(context, R.anim.sat_item_overshoot_interpolator);
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);
        as.setFillAfter(false);
        as.setFillBefore(true);

        as.addAnimation(translate);
        as.setStartOffset(index * 30);

        return as;
    }

    public static Animation createClickAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.sat_item_anim_click);
    }

    public static int calculateOffsetX(float degree, int satDistance) {
        // Truncates toward zero: 0 degrees at distance 100 gives 100, and 90 degrees gives 0.
        return Double.valueOf(satDistance * Math.cos(Math.toRadians(degree))).intValue();
    }

    public static int calculateOffsetY(float degree, int satDistance) {
        // Negated so that positive angles move upward on screen, where y grows downward: 90
        // degrees at distance 100 gives -100.
        return Double.valueOf((satDistance * -1) * Math.sin(Math.toRadians(degree))).intValue();
    }
}
