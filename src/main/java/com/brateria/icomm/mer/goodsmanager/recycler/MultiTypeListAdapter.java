/*
 * Extends BaseListAdapter so rows can use different layouts. getItemViewType asks the
 * ItemTypeResolver for each item's view type, RecyclerView passes that type back into
 * onCreateViewHolder, and createItemViewHolder turns it into a layout id through the same
 * resolver. When no resolver is given, both steps fall back to the base class behaviour.
 */
package com.brateria.icomm.mer.goodsmanager.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brateria.icomm.mer.goodsmanager.ViewHolder;

import java.util.List;

public abstract class MultiTypeListAdapter<T> extends BaseListAdapter<T> {

    protected ItemTypeResolver<T> typeResolver;

    /**
     * Delegates to createItemViewHolder, which this class overrides so the layout follows the view
     * type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MultiTypeListAdapter(Context context, List<T> items, ItemTypeResolver<T> typeResolver) {
        // The base layoutId is passed as -1 because each row's layout comes from the resolver
        // instead.
        super(context, -1, items);
        this.typeResolver = typeResolver;
    }

    @Override
    public int getItemViewType(int position) {
        // With a resolver, the type depends on the item at this position, so items must contain
        // that position; without one, RecyclerView's default type is used.
        return typeResolver == null ? super.getItemViewType(position) : typeResolver.getViewTypeForItem(position, items.get(position));
    }

    /**
     * if you rewrite this method, make sure to call {@link #setClickListeners(android.view.ViewGroup,
     * ViewHolder, int)} for view holder
     * @param viewType view type can be used to decide the layout of view holders.
     */
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (typeResolver == null) {
            viewHolder = super.createItemViewHolder(parent, viewType);
        } else {
            int layoutId = typeResolver.getLayoutId(viewType);
            viewHolder = ViewHolder.obtain(context, null, parent, layoutId, -1);
            // Click listeners are attached once per created holder; the handlers read the row
            // position when the click happens, so a reused holder reports its current row.
            setClickListeners(parent, viewHolder, viewType);
        }
        return viewHolder;
    }
}
