/*
 * Per-item state that SatelliteMenu fills in when it builds views and reads later. The click
 * handler and the animation listeners find an item through the menu's view map, then use its views
 * and animations. Toggling starts this item's open or close animation on its icon view.
 */
package com.brateria.icomm.common.widget.satellite;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Holds an item's id and icon, plus the views, animations and negated offsets that
 * SatelliteMenu.addItems attaches. The id and icon come from a constructor; the other setters
 * are package-private. A positive iconRes is used in preference to iconDrawable.
 */
public class SatelliteItem {
    private int id;
    private int iconRes;
    private Drawable iconDrawable;

    private ImageView iconView;
    private ImageView activeView;
    private Animation openAnimation;
    private Animation closeAnimation;
    private Animation clickAnimation;
    /**
     * Example: at 60 degrees and distance 100, the menu stores -50 here and 86 in offsetY.
     */
    private int offsetX;
	private int offsetY;

    /**
     * iconDrawable stays null, so a zero or negative iconRes leaves both views without an image.
     */
    public SatelliteItem(int id, int iconRes) {
        this.id = id;
        this.iconRes = iconRes;
    }

    /**
     * iconRes stays 0, so the menu uses this drawable instead.
     */
    public SatelliteItem(int id, Drawable iconDrawable) {
        this.id = id;
        this.iconDrawable = iconDrawable;
    }

    public int getId() {
        return id;
    }
    
    public int getIconRes() {
        return iconRes;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    ImageView getIconView() {
        return iconView;
    }

    void setOpenAnimation(Animation openAnimation) {
        this.openAnimation = openAnimation;
    }

    Animation getOpenAnimation() {
        return openAnimation;
    }

    void setCloseAnimation(Animation closeAnimation) {
        this.closeAnimation = closeAnimation;
    }

    Animation getCloseAnimation() {
        return closeAnimation;
    }

    void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    void setActiveView(ImageView activeView) {
        this.activeView = activeView;
    }

    ImageView getActiveView() {
        return activeView;
    }

    void setClickAnimation(Animation clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    /**
     * ItemClickHandler starts this on the active view. Its listener toggles the menu on start only
     * when closeItemsOnClick is set.
     */
    Animation getClickAnimation() {
        return clickAnimation;
    }

}
