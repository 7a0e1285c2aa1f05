/*
 * Implements a radial menu in a FrameLayout: a main image plus, for each item, an animated icon
 * view and a clickable active view placed at the item's offset. addItems asks the
 * GapDegreeProvider for one angle per item, turns each angle into x/y offsets at
 * satelliteDistance, and builds the views and animations, recording both views in viewToItemMap.
 * toggle starts every item's animation, guarded by the animating flag; the animation listeners
 * swap icon and active visibility and clear that flag. Clicking an active view plays its click
 * animation, whose start may close the menu and report the click. The geometry setters rebuild all
 * items, and a GapDegreeProvider must be set before any items are added.
 */
package com.brateria.icomm.common.widget.satellite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brateria.icomm.mer.szs.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SatelliteMenu extends FrameLayout{
    /**
     * Insertion order gives each item its index, which picks its angle and its 30 ms stagger step.
     */
    private List<SatelliteItem> items;
    /**
     * Flipped as soon as a toggle starts, not when its animations end.
     */
    private boolean expanded;
    /**
     * Each menu has its own. The animation listeners re-enable it through this field.
     */
    public ImageView mainImage;
    private int satelliteDistance;
    private float totalSpacingDegree;
    /**
     * Set by animateToggle and cleared by whichever item animation ends first. Toggles are ignored
     * while it is set.
     */
    private AtomicBoolean animating;
    /**
     * Recomputed on every measure pass from satelliteDistance and the first icon's width.
     */
    private int menuPadding;
    /**
     * Milliseconds, used for both the expand and the collapse animations.
     */
    private int expandDuration;
    /**
     * One handler shared by every active view.
     */
    private ItemClickHandler itemClickListener;
    private boolean closeItemsOnClick;
    private OnItemClickListener onItemClickedListener;
    /**
     * Each item appears twice, keyed by its icon view and by its active view, so listeners holding
     * either view can find the item.
     */
    private Map<View, SatelliteItem> viewToItemMap;
    private GapDegreeProvider gapDegreeProvider;
    private Animation expandAnimation;
    
    /**
     * Sets up the item list and map, the busy flag, the items' click handler and the main image.
     */
    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<SatelliteItem>();
        viewToItemMap = new HashMap<View, SatelliteItem>();
        animating = new AtomicBoolean(false);
        itemClickListener = new ItemClickHandler(this);
        mainImage = new ImageView(context);
        // addItems moves the main image to be the last child, so FrameLayout draws it over the
        // item views.
        addView(mainImage);
    }
    
    /**
     * Receives the item's id as position, and only when closeItemsOnClick is set.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
 /**
  * Lays out every item in the list, old and new, because each angle depends on the total count.
  */
 public void addItems(List<SatelliteItem> newItems) {
     items.addAll(newItems);
     
     // remove the main image to add it back pretty...
     removeView(mainImage);
     
     // Needs gapDegreeProvider set, and an array with at least one entry per item.
     float[] degrees = calculateDegrees(items.size());
     
     int i = 0;
     for (SatelliteItem item: items) {
         // calculate values
         int offsetX = SatelliteAnimationUtil.calculateOffsetX(degrees[i], satelliteDistance);
         // Example: at distance 100 and 90 degrees, offsetX is 0 and offsetY is -100. The active
         // view then gets a top margin of 100 and a right margin of 0.
         int offsetY = SatelliteAnimationUtil.calculateOffsetY(degrees[i], satelliteDistance);
         
         // Inflating with this as parent but without attaching gives the views FrameLayout params,
         // which getItemLayoutParams casts. The icon is the view that flies; the active view stays
         // put and takes clicks.
         ImageView icon = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.ui_sat_item_cr, this, false);
         ImageView active = (ImageView)LayoutInflater.from(getContext()).inflate(R.layout.ui_sat_item_cr, this, false);
         
         icon.setTag(item.getId());
         active.setVisibility(View.INVISIBLE);
         // Both stay hidden until the animation listeners of the first toggle show them.
         icon.setVisibility(View.INVISIBLE);
         
         active.setOnClickListener(itemClickListener);
         active.setTag(item.getId());
         
         // set the active view (which has the click listener...)
         FrameLayout.LayoutParams activeParams = getItemLayoutParams(active);
         activeParams.topMargin = Math.abs(offsetY);
         activeParams.rightMargin = Math.abs(offsetX);
         active.setLayoutParams(activeParams);
         
         // set images
         if (item.getIconRes() > 0) {
             icon.setImageResource(item.getIconRes());
             active.setImageResource(item.getIconRes());
         }
         else if (item.getIconDrawable() != null) {
             icon.setImageDrawable(item.getIconDrawable());
             active.setImageDrawable(item.getIconDrawable());
         }
         
         // generate the animations
         Animation collapseAnimation = SatelliteAnimationUtil.createCollapseAnimation(getContext(), i, expandDuration, -offsetX, -offsetY);
         // Both sets get the negated offsets. For the example above, the collapse set moves the
         // icon by (0, 100), the same amounts as the active view's margins; the expand set flies
         // it back from there.
         Animation expandAnimation = SatelliteAnimationUtil.createExpandAnimation(getContext(), i, expandDuration, -offsetX, -offsetY);
         Animation clickAnimation = SatelliteAnimationUtil.createClickAnimation(getContext());
         
         // attach the views and animations to the item
         item.setIconView(icon);
         item.setActiveView(active);
         item.setOpenAnimation(expandAnimation);
         item.setCloseAnimation(collapseAnimation);
         item.setClickAnimation(clickAnimation);
         item.setOffsetX(-offsetX);
         item.setOffsetY(-offsetY);
         
         // Listeners find the item through viewToItemMap, which is filled below before any
         // animation can start.
         expandAnimation.setAnimationListener(new ItemAnimationListener(icon, true, viewToItemMap));
         collapseAnimation.setAnimationListener(new ItemAnimationListener(icon, false, viewToItemMap));
         // The item's id is what MenuAnimationListener later reports as the clicked position.
         clickAnimation.setAnimationListener(new MenuAnimationListener(this, item.getId()));
         
         addView(icon); 
         addView(active);
         
         // register the view
         viewToItemMap.put(icon, item);
         viewToItemMap.put(active, item);
         
         i++;
     }
     
     // add the main image
     addView(mainImage);
 }
 
 private float[] calculateDegrees(int items)
 {
     return this.gapDegreeProvider.calculateDegrees(items, this.totalSpacingDegree);
 }
    
 /**
  * Example: a distance of 100 and a first icon 48 px wide give 20 + 48 = 68. Before the first
  * layout the icon width is 0.
  */
 private void updatePadding() {
     // calculate menu padding based on longest item width/height
     // since they don't stick to the mainimage exactly
     float multi = 0.2f;
     int width = items.size() > 0 ? items.get(0).getIconView().getWidth() : 0;
     menuPadding = Float.valueOf(satelliteDistance * multi).intValue() + width;
 }
    
    /**
     * The list is copied because addItems appends to items, which is cleared first. removeAllViews
     * also drops the main image, which addItems adds back last. Does nothing when there are no
     * items.
     */
    private void rebuildItems() {
        if (items.size() > 0) {
            List<SatelliteItem> myItems = new ArrayList<SatelliteItem>(
                    items);
            items.clear();
            removeAllViews();
            addItems(myItems);
        }
    }
    
    /**
     * The measured size ignores the parent's specs. With distance 100, padding 68 and a 48 px main
     * image, both sides come to 216. getWidth and getHeight read the previous layout, so they are
     * 0 on the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // measure menu padding here, based on width / height
        // this assumes that all children have the same width / height
        updatePadding();
        
        // this expands the view if children are larger than the mainImage
        // width / height
        int expWidth = satelliteDistance + menuPadding + mainImage.getWidth();
        
        int expHeight = satelliteDistance + menuPadding + mainImage.getHeight();
        setMeasuredDimension(expWidth, expHeight);
    }
    
    public Map<View, SatelliteItem> getViewToItemMap() {
        return viewToItemMap;
    }
    
    /**
     * The cast holds because item views were inflated with this menu as parent.
     */
    private static FrameLayout.LayoutParams getItemLayoutParams(View item) {
        return (FrameLayout.LayoutParams)item.getLayoutParams();
    }
    
    /**
     * When expanding, both views are hidden at the end. Otherwise the active view ends visible.
     * The main image is re-enabled and the menu may toggle again at the end in every case. The
     * icon is held weakly, and its lookup must find an item.
     */
    private class ItemAnimationListener implements Animation.AnimationListener {
        /**
         * Only the icon is held, weakly. The item is looked up through the map.
         */
        private WeakReference<View> viewRef;
        private boolean expanding;
        private Map<View, SatelliteItem> viewToItemMap;
        
        public ItemAnimationListener(View icon, boolean mode, Map<View, SatelliteItem> viewToItemMap) {
            this.viewRef = new WeakReference<View>(icon);
            this.expanding = mode;
            this.viewToItemMap = viewToItemMap;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (viewRef != null) {
                View v = viewRef.get();
                if (v != null) {
                    // hide the invisible button...
                    SatelliteItem i = viewToItemMap.get(v);
                    if (expanding) {
                        i.getIconView().setVisibility(View.INVISIBLE);
                        i.getActiveView().setVisibility(View.INVISIBLE);
                    }
                    else {
                        i.getActiveView().setVisibility(View.VISIBLE);
                        i.getIconView().setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Runs even when the icon has been collected, so the flag is still released.
            mainImage.setEnabled(true);
            animating.set(false);
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        /**
         * During flight the icon is shown and the active view hidden, in both directions.
         */
        @Override
        public void onAnimationStart(Animation arg0) {
            if (viewRef != null) {
                View v = viewRef.get();
                if (v != null) {
                    SatelliteItem i = viewToItemMap.get(v);
                    if (expanding) {
                        i.getIconView().setVisibility(View.VISIBLE);
                        i.getActiveView().setVisibility(View.INVISIBLE);
                    }
                    else {
                        i.getActiveView().setVisibility(View.INVISIBLE);
                        i.getIconView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    
    /**
     * Holds the menu weakly. itemIndex holds the item's id as passed from addItems.
     */
    private static class MenuAnimationListener implements Animation.AnimationListener {
        private WeakReference<SatelliteMenu> menuRef;
        private int itemIndex;
        
        public MenuAnimationListener(SatelliteMenu menu, int index) {
            menuRef = new WeakReference<SatelliteMenu>(menu);
            itemIndex = index;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        /**
         * Acts when the click animation starts. With closeItemsOnClick it toggles the menu and
         * then reports the click; otherwise nothing is reported.
         */
        @Override
        public void onAnimationStart(Animation arg0) {
            SatelliteMenu menu = menuRef.get();
            if (menu != null) {
                if (menu.closeItemsOnClick) {
                    menu.toggle();
                    if (menu.onItemClickedListener != null) {
                        menu.onItemClickedListener.onItemClick(itemIndex);
                    }
                }
            }
        }
    }
    
    /**
     * Starts the click animation of the clicked active view's item, and MenuAnimationListener
     * reacts when it starts. The menu is held weakly, and the view must be in viewToItemMap.
     */
    private static class ItemClickHandler implements OnClickListener 
    {
        private WeakReference<SatelliteMenu> menuRef;
        
        public ItemClickHandler(SatelliteMenu menu) {
            menuRef = new WeakReference<SatelliteMenu>(menu);
        }
        
        @Override
        public void onClick(View v) {
            SatelliteMenu menu = menuRef.get();
            if (menu != null) {
                // find the view in the menu item map...
                // and run the click animation
                v.startAnimation(menu.getViewToItemMap().get(v).getClickAnimation());
            }
        }
        
    }
    
    public void setOnItemClickedListener(OnItemClickListener onItemClickedListener)
    {
        this.onItemClickedListener = onItemClickedListener;
    }
    
    /**
     * @param gapDegreeProvider the gapDegreeProvider to set
     */
    public void setGapDegreeProvider(GapDegreeProvider gapDegreeProvider) {
        // Each geometry setter rebuilds existing items, so the new views and animations use the
        // new value.
        this.gapDegreeProvider = gapDegreeProvider;
        rebuildItems();
    }
    
    public void setTotalSpacingDegree(float degree) {
        this.totalSpacingDegree = degree;
        rebuildItems();
    }
    
    public void setSatelliteDistance(int distance) {
        this.satelliteDistance = distance;
        rebuildItems();
    }
    
    public void setExpandDuration(int duration) {
        this.expandDuration = duration;
        rebuildItems();
    }
    
    /**
     * Does not rebuild items.
     */
    public void setMainImage(int res) {
        mainImage.setImageResource(res);
    }
    
    public void setMainImage(Drawable img) {
        mainImage.setImageDrawable(img);
    }
    
    public void setCloseItemsOnClick(boolean close) {
        closeItemsOnClick = close;
    }
    
    private void animateToggle() {
        // Runs only if animating can be flipped from false to true. An expanded menu runs the open
        // animations, which fly the icons back and hide them; a collapsed one runs the close
        // animations, which fly them out to the active views. Nothing sets expandAnimation, so the
        // main image is not animated.
        if (animating.compareAndSet(false, true)) {
            if (expanded) { 
                if (expandAnimation != null) {
                    mainImage.startAnimation(expandAnimation);
                }
                for (SatelliteItem item: items) {
                    item.getIconView().startAnimation(item.getOpenAnimation());
                }
            }
            else {
                for (SatelliteItem item: items) {
                    item.getIconView().startAnimation(item.getCloseAnimation());
                }
            }
            // Flipped when the animations start, so the state shows the target while they still
            // run.
            expanded = !expanded;
        }
    }
    
    public void toggle() {
        animateToggle();
    }
    
    /**
     * Only scalar settings are saved. Items, the provider and listeners are not.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.expanded = this.expanded;
        savedState.spacingDegree = this.totalSpacingDegree;
        savedState.satelliteDistance = this.satelliteDistance;
        savedState.menuPadding = this.menuPadding;
        savedState.expandDuration = this.expandDuration;
        savedState.closeItemsOnClick = this.closeItemsOnClick;
        return savedState;
    }
    
    /**
     * Only the fields are restored. Item views are not rebuilt or re-shown here.
     */
    @Override 
    protected void onRestoreInstanceState(Parcelable s) {
        SavedState ss = (SavedState)s;
        this.expanded = ss.expanded;
        this.totalSpacingDegree = ss.spacingDegree;
        this.satelliteDistance = ss.satelliteDistance;
        this.menuPadding = ss.menuPadding;
        this.expandDuration = ss.expandDuration;
        this.closeItemsOnClick = ss.closeItemsOnClick;
        super.onRestoreInstanceState(ss.getSuperState());
    }
    
    /**
     * Booleans travel as strings. The parcel constructor must read fields in the order
     * writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        boolean expanded;
        private float spacingDegree;
        private int satelliteDistance;
        private int menuPadding;
        private int expandDuration;
        private boolean closeItemsOnClick;
        
        SavedState(Parcelable state) {
            super(state);
        }

        public SavedState(Parcel in) {
            super(in);
            expanded = Boolean.valueOf(in.readString());
            spacingDegree = in.readFloat();
            satelliteDistance = in.readInt();
            menuPadding = in.readInt();
            expandDuration = in.readInt();
            closeItemsOnClick = Boolean.valueOf(in.readString());
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(Boolean.toString(expanded));
            out.writeFloat(spacingDegree);
            out.writeInt(satelliteDistance);
            out.writeInt(menuPadding);
            out.writeInt(expandDuration);
            out.writeString(Boolean.toString(closeItemsOnClick));
        }
        
        /**
         * Parcelable requires this static CREATOR to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
            = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
