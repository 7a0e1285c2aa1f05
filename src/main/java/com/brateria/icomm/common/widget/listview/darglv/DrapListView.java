/*
 * A ListView that lets the user long-press any row and drag it to a new place. dispatchTouchEvent
 * records the press and schedules longPressRunnable. When that fires, a translucent snapshot of
 * the row floats in its own window, and onTouchEvent moves it, asks the adapter to swap items as
 * the finger crosses rows, animates the shifted rows and auto-scrolls near the edges. Release or
 * cancel shows the row again and clears the adapter's drag position. The adapter must implement
 * DragListAdapter, and setAllow(true) must be called first.
 */
package com.brateria.icomm.common.widget.listview.darglv;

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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.LinkedList;
import java.util.List;

public class DrapListView extends ListView {
    /**
     * Milliseconds from the press until dragging begins; changed with setDragResponseMS.
     */
    private long dragResponseMS = 1000;

    private boolean isDragging = false;

    private boolean allowDrag = false;

    private int downX;
    private int downY;
    /**
     * Finger y during a drag, written by onTouchEvent and read by scrollRunnable;
     * dispatchTouchEvent's local of the same name leaves it unchanged.
     */
    private int moveY;

    private View dragItemView;

    /**
     * Flat position of the dragged item. Each swap's pre-draw step moves it to the target, so
     * stopDrag restores the row at the item's new slot.
     */
    private int downPosition;

    /**
     * Offset from the row's top to the finger: a row top of 40 and a press at 65 give 25.
     */
    private int itemTopOffset;

    /**
     * Raw screen y minus list y at the press, turning list coordinates into window coordinates.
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

    private DragListAdapter listAdapter;

    private Handler handler = new Handler();

    /**
     * Cleared while a reorder animation plays, which holds back further swaps until it finishes.
     */
    private boolean canDrop = true;

    /**
     * Runs after dragResponseMS unless ACTION_UP or ACTION_CANCEL, or a move off the pressed row,
     * removes it first.
     * It hides the real row and floats its snapshot.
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
     * While the finger stays past an edge bound, this reposts itself every 25 ms and scrolls 20 px
     * toward that edge. Between the bounds it scrolls by 0 and stops reposting.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            int offset = 0;
            // This clears queued posts at either end of the list, though the branches below may
            // post again in the same run.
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

    public DrapListView(Context context) {
        this(context, null);
    }

    /**
     * This constructor, used when inflating from layout XML, and the styled one fetch the vibrator,
     * window manager and touch slop. The one-argument constructor chains here.
     */
    public DrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Off by default; when off, a press schedules nothing and no snapshot is taken.
     */
    public void setAllow(boolean allow) {
        allowDrag = allow;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter is set before its type is checked, so it remains installed even when the
        // exception is thrown.
        super.setAdapter(adapter);
        if (!(adapter instanceof DragListAdapter)) {
            throw new IllegalStateException("the adapter must be implements DragGridAdapter");
        }
        this.listAdapter = (DragListAdapter) adapter;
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

            // An invalid position means the press missed every row, so no drag state is recorded.
            downPosition = pointToPosition(downX, downY);
            if (downPosition == AdapterView.INVALID_POSITION) {
                return super.dispatchTouchEvent(ev);
            }
            if (allowDrag) {
                handler.postDelayed(longPressRunnable, dragResponseMS);
                // The on-screen child index is the flat position minus the first visible position.
                dragItemView = getChildAt(downPosition - getFirstVisiblePosition());

                itemTopOffset = downY - dragItemView.getTop();

                rawOffsetY = (int) (ev.getRawY() - downY);

                // With height 800, a press at 300 and a slop of 16, the bounds are max(316, 640) =
                // 640 and min(284, 160) = 160, so auto-scroll covers the bottom and top fifths. A
                // press at 700 raises the upper bound to 716.
                upperScrollBound = Math.max(downY + touchSlop, getHeight() * 4 / 5);
                lowerScrollBound = Math.min(downY - touchSlop, getHeight() / 5);

                // The snapshot is copied out of the drawing cache before the cache is destroyed,
                // so the bitmap stays valid.
                dragItemView.setDrawingCacheEnabled(true);
                dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
                dragItemView.destroyDrawingCache();

            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // An early release or cancel stops both the pending long press and any auto-scroll.
            handler.removeCallbacks(longPressRunnable);
            handler.removeCallbacks(scrollRunnable);
            break;
        case MotionEvent.ACTION_MOVE:

            int moveX = (int) ev.getX();
            int moveY = (int) ev.getY();
            // Moving above or below the pressed row before the delay cancels the long press;
            // horizontal movement does not.
            if (!isInChildView(dragItemView, moveX, moveY)) {
                handler.removeCallbacks(longPressRunnable);
            }

            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests only whether y lies within the row's top and bottom, inclusive; with no row it returns
     * false.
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
        // While a drag is shown, every event is consumed here. ACTION_UP or ACTION_CANCEL ends the
        // drag.
        if (isDragging && dragImageView != null) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                onDragMove(moveY);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // Reset after stopDrag, so later events go back to the normal list path.
                isDragging = false;
                break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Creates a separate window at top gravity and x 0, with its y aligned so the image covers the
     * row: downY 65, itemTopOffset 25 and rawOffsetY 150 give 190. The non-focusable,
     * non-touchable flags let touches keep going to the list.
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
     * Follows the finger with a more opaque image, then checks for a swap. Scrolling is restarted
     * so that exactly one scrollRunnable is pending.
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
     * The row under the finger is found at x 0. The adapter swaps the data right away. The
     * one-shot pre-draw listener waits for the new layout, animates from the old slot, then
     * updates downPosition.
     */
    private void handleDragSwap(int y) {
        int position = pointToPosition(0, y);
        if (position != downPosition && position != AdapterView.INVALID_POSITION && canDrop) {
            listAdapter.onItemSwap(downPosition, position);
            listAdapter.onDragPosition(position);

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
     * Rows lying between the two slots start one row height toward the old slot and slide to zero:
     * moving from 5 to 3 animates rows 5 and 4 down from -height. Rows with no on-screen view are
     * skipped.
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
        // Swaps are blocked for the 300 ms run of this set.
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
     * Animates the translationX and translationY properties together; x goes from 0 to 0 in every
     * call here.
     */
    private AnimatorSet createTranslateAnimator(View view, float startX, float endX, float startY, float endY) {
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "translationX", new float[]{startX, endX});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, endY});
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(translateX, translateY);
        return animSet;

    }

    /**
     * A second call finds the field null and does nothing; the null also stops onTouchEvent's drag
     * handling.
     */
    private void removeDragImage() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * Makes visible the row now holding the dragged item, when it is on screen. INVALID_POSITION
     * tells the adapter that dragging has ended.
     */
    private void stopDrag() {
        View view = getChildAt(downPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        listAdapter.onDragPosition(AdapterView.INVALID_POSITION);
        removeDragImage();
    }
}
