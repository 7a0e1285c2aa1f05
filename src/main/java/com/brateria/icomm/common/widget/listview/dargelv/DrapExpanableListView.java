/*
 * An ExpandableListView that lets the user long-press a group row and drag it to a new place.
 * dispatchTouchEvent records the press and schedules longPressRunnable. Once that fires, a
 * translucent snapshot of the row floats in its own window, and onTouchEvent moves it, asks the
 * adapter to swap rows as the finger crosses them, animates the shifted rows and auto-scrolls near
 * the edges. Release or cancel restores the row and clears the adapter's drag position. The
 * adapter must implement DragExpandableAdapter, and setAllow(true) must be called before any drag
 * can start.
 */
package com.brateria.icomm.common.widget.listview.dargelv;

import com.brateria.icomm.mer.szs.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.LinkedList;
import java.util.List;

public class DrapExpanableListView extends ExpandableListView {

    /**
     * Milliseconds between the press and the start of a drag; changed with setDragResponseMS.
     */
    private long dragResponseMS = 1000;

    private boolean isDragging = false;

    private boolean allowDrag = false;

    private int downX;
    private int downY;
    /**
     * Latest touch y during a drag, read by scrollRunnable; only onTouchEvent writes it, since
     * dispatchTouchEvent uses a local of the same name.
     */
    private int moveY;

    private View dragItemView = null;

    /**
     * Flat position of the dragged row. After each swap's animation starts, it moves to the target
     * so that later swaps and stopDrag use the row's new slot.
     */
    private int downPosition;

    /**
     * Gap between the row's top and the touch point, so the floating image keeps the same grip;
     * for example, a row top of 100 and a press at 130 give 30.
     */
    private int itemTopOffset;

    /**
     * Screen y minus view y at the press, used to turn list coordinates into window coordinates
     * for the floating image.
     */
    private int rawOffsetY;

    private int scrollOffset;

    private Vibrator vibrator;

    private WindowManager windowManager;

    private WindowManager.LayoutParams dragWindowParams;

    private ImageView dragImageView;

    private int upperScrollBound;
    private int lowerScrollBound;

    private int touchSlop;

    private Bitmap dragBitmap;

    private DragExpandableAdapter expandableAdapter;

    private Handler handler = new Handler();

    /**
     * False while a reorder animation runs, so no new swap starts until it ends.
     */
    private boolean canDrop = true;

    /**
     * Runs after dragResponseMS unless ACTION_UP or ACTION_CANCEL, or a move off the pressed row,
     * removes it first.
     * It hides the real row and shows its snapshot in a floating window.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isDragging = true;

            if (vibrator != null)
                vibrator.vibrate(50);
            dragItemView.setVisibility(View.INVISIBLE);
            createDragImage(dragBitmap, downX, downY);
        }

    };
    /**
     * Reruns every 25 ms while the finger is in an edge band, scrolling down 20 px below
     * upperScrollBound or up 20 px above lowerScrollBound. Inside the band it stops rescheduling
     * itself.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            int offset = 0;
            // This clears pending posts at either end of the list, but the branches below can post
            // again during the same run.
            if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
                handler.removeCallbacks(scrollRunnable);
            }
            if (moveY > upperScrollBound) {
                offset = 20;
                handler.postDelayed(scrollRunnable, 25);
            } else if (moveY < lowerScrollBound) {
                offset = -20;
                handler.postDelayed(scrollRunnable, 25);
            } else {
                offset = 0;
                handler.removeCallbacks(scrollRunnable);
            }
            smoothScrollBy(offset, 10);

        }
    };

    public DrapExpanableListView(Context context) {
        this(context, null);

    }

    /**
     * This constructor, used when inflating from layout XML, and the styled one fetch the vibrator,
     * window manager and touch slop. The one-argument constructor chains here.
     */
    public DrapExpanableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DrapExpanableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Dragging is off by default; without it a press only records its position.
     */
    public void setAllow(boolean allow) {
        allowDrag = allow;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter is installed before the type check, so a rejected adapter is still set on
        // the list when the exception is thrown.
        super.setAdapter(adapter);
        if (!(adapter instanceof DragExpandableAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
        this.expandableAdapter = (DragExpandableAdapter) adapter;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int) ev.getX();
            downY = (int) ev.getY();

            // Flat positions count group rows and any expanded child rows alike.
            downPosition = pointToPosition(downX, downY);
            if (downPosition == AdapterView.INVALID_POSITION) {
                return super.dispatchTouchEvent(ev);
            }

            // Child views are indexed from the first visible position, so subtracting it gives the
            // on-screen child.
            dragItemView = getChildAt(downPosition - getFirstVisiblePosition());
            // only group rows can be dragged
            if (dragItemView.getTag(R.id.tag_first) != null
                    && dragItemView.getTag(R.id.tag_first).equals("group")) {
                if (allowDrag) {
                    handler.postDelayed(longPressRunnable, dragResponseMS);
                    // This uses the example figures above: a press at 130 on a row whose top is
                    // 100 stores 30.
                    itemTopOffset = downY - dragItemView.getTop();

                    rawOffsetY = (int) (ev.getRawY() - downY);

                    // Take a height of 1000, a press at 500 and a slop of 16: the bounds are
                    // max(516, 800) = 800 and min(484, 200) = 200, so scrolling starts in the
                    // bottom or top fifth. A press at 900 instead gives 916, so the finger must
                    // first move past the slop.
                    upperScrollBound = Math.max(downY + touchSlop, getHeight() * 4 / 5);
                    lowerScrollBound = Math.min(downY - touchSlop, getHeight() / 5);

                    // The drawing cache is copied with createBitmap before it is destroyed, so the
                    // snapshot outlives the cache.
                    dragItemView.setDrawingCacheEnabled(true);
                    dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
                    dragItemView.destroyDrawingCache();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling before the delay stops the long press from firing, and also
            // stops any auto-scroll.
            handler.removeCallbacks(longPressRunnable);
            handler.removeCallbacks(scrollRunnable);
            break;
        case MotionEvent.ACTION_MOVE:

            int moveX = (int) ev.getX();
            int moveY = (int) ev.getY();
            // Every move while dragging is allowed collapses all groups, before or during a drag,
            // so only group rows take part in swaps.
            if (allowDrag && this.expandableAdapter != null) {
                int groupCount = expandableAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    collapseGroup(i);
                }
            }

            // Moving off the pressed row's vertical span before the delay cancels the long press;
            // x is not compared.
            if (!isInChildView(dragItemView, moveX, moveY)) {
                handler.removeCallbacks(longPressRunnable);
            }

            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares only y against the row's top and bottom, both inclusive; a null row gives false.
     */
    private boolean isInChildView(View childView, int moveX, int moveY) {
        boolean result = false;
        if (childView != null) {
            int location = childView.getTop();
            if (moveY >= location && moveY <= location + childView.getHeight()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a drag is shown, this view consumes every event. ACTION_UP or ACTION_CANCEL ends
        // the drag.
        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                onDragMove(moveY);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // Cleared after stopDrag, so later events fall through to normal list handling.
                isDragging = false;
                break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the snapshot in a separate window with top gravity and x 0. Its y lines the image's
     * top up with the row's top on screen: for example, downY 130, itemTopOffset 30 and rawOffsetY
     * 200 give 300. The two flags keep the window from taking focus or touches, so events keep
     * reaching the list.
     */
    private void createDragImage(Bitmap bitmap, int downX, int downY) {
        dragWindowParams = new WindowManager.LayoutParams();
        dragWindowParams.format = PixelFormat.TRANSLUCENT;
        dragWindowParams.gravity = Gravity.TOP;
        dragWindowParams.x = 0;
        dragWindowParams.y = downY - itemTopOffset + rawOffsetY;

        dragWindowParams.alpha = 0.55f;
        dragWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        windowManager.addView(dragImageView, dragWindowParams);
    }

    /**
     * Makes the image more opaque and moves it with the finger, then tries a swap. Removing before
     * posting keeps a single scrollRunnable queued, and it runs at once.
     */
    private void onDragMove(int y) {
        if (dragImageView != null) {
            dragWindowParams.alpha = 0.8f;
            dragWindowParams.y = y - itemTopOffset + rawOffsetY - scrollOffset;
            windowManager.updateViewLayout(dragImageView, dragWindowParams);
        }
        handleDragSwap(y);
        handler.removeCallbacks(scrollRunnable);
        handler.post(scrollRunnable);
    }

    /**
     * With x fixed at 0, this finds the row under the finger at the list's left edge. The adapter
     * changes its data first. The pre-draw listener runs once the list has laid out the new order,
     * removes itself so it fires only once, animates from the old slot and then moves downPosition
     * to the target.
     */
    private void handleDragSwap(int y) {
        int position = pointToPosition(0, y);
        if (position != downPosition && position != AdapterView.INVALID_POSITION && canDrop) {
            expandableAdapter.onItemSwap(downPosition, position);
            expandableAdapter.onDragPosition(position);

            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);

                    animateReorder(downPosition, position);
                    downPosition = position;
                    return true;
                }
            });
        }
    }

    /**
     * Rows between the old and new slots are slid from one row height away back to zero, so they
     * appear to move into place. For example, dragging from 2 to 4 makes rows 2 and 3 rise from
     * +height. Positions without an on-screen view are skipped.
     */
    private void animateReorder(int oldPosition, int newPosition) {
        boolean isForward = newPosition > oldPosition;
        List<Animator> resultList = new LinkedList<Animator>();
        if (isForward) {
            for (int pos = oldPosition; pos < newPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    resultList.add(createTranslateAnimator(view, 0, 0, view.getHeight(), 0));
                }
            }
        } else {
            for (int pos = oldPosition; pos > newPosition; pos--) {
                View view = getChildAt(pos - getFirstVisiblePosition());
                if (view != null) {
                    resultList.add(createTranslateAnimator(view, 0, 0, -view.getHeight(), 0));
                }
            }
        }
        // run all translations together for 300 ms
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(resultList);
        animSet.setDuration(300L);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // canDrop gates handleDragSwap, so swaps pause for the 300 ms of the animation.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                canDrop = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canDrop = true;
            }
        });
        animSet.start();

    }

    /**
     * Both callers pass 0 to 0 for x, so only the vertical translation changes.
     */
    private AnimatorSet createTranslateAnimator(View view, float startX, float endX, float startY, float endY) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", new float[]{startX, endX});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, endY});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translateX, translateY);
        return animSet;

    }

    /**
     * Does nothing when no image is shown. Clearing the field also ends onTouchEvent's drag
     * branch.
     */
    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * Shows the row at the current downPosition, which after swaps is the dragged item's new slot;
     * a row scrolled off screen is skipped. Passing INVALID_POSITION tells the adapter that no row
     * is being dragged.
     */
    private void stopDrag() {
        View view = getChildAt(downPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        expandableAdapter.onDragPosition(AdapterView.INVALID_POSITION);
        removeDragImage();
    }
}
