package com.brateria.icomm.mer.goodsmanager.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brateria.icomm.mer.goodsmanager.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every row is inflated from layoutId and filled by convert. The items list
 * is kept by reference, not copied, so outside changes to it need a notify call.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    protected int layoutId;

    protected List<T> items;

    protected LayoutInflater inflater;

    protected Context context;

    private ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemViewHolder, or an override of it, returning this package's
        // ViewHolder.
        bindItem((ViewHolder)holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public BaseListAdapter(Context context, int layoutId,
                           List<T> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }
    /**
     * @return if you override this method in sub class, don't forget to use
     *        {@link #setClickListeners(android.view.ViewGroup, ViewHolder, int)} to register click listeners
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // this view holder is obtained through ViewHolder.obtain
        ViewHolder viewHolder = ViewHolder.obtain(context, null, parent, layoutId, -1);

        // viewType is passed in the itemPosition slot, so isItemClickable receives the view type
        // here, not a row index.
        setClickListeners(parent, viewHolder, viewType);
        return viewHolder;
    }

    protected int getItemPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * whether item can be clicked, if it returns false, click listener will be not added the the view holder
     */
    protected boolean isItemClickable(int itemPosition) {
        return true;
    }

    protected void setClickListeners(final ViewGroup parent, final ViewHolder holder, int itemPosition) {
        if (isItemClickable(itemPosition)) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, not captured at creation, because
                        // one holder is rebound to different rows. A row already removed has
                        // no position and opens nothing.
                        int position = getItemPosition(holder);
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(parent, v, items.get(position), position);
                        }
                    }
                }
            });
            holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int position = getItemPosition(holder);
                        if (position != RecyclerView.NO_POSITION) {
                            return listener.onItemLongClick(parent, v, items.get(position), position);
                        }
                    }
                    // Without a listener or a position the long click is not consumed.
                    return false;
                }
            });
        }
    }


    public abstract void convert(ViewHolder holder, T item);

    public void bindItem(ViewHolder viewHolder, int position) {
        viewHolder.setPosition(position);
        convert(viewHolder, items.get(position));
    }

    @Override
    public int getItemCount() {
        // items must be non-null. The count is exactly its size, with no extra header or footer
        // rows.
        return items.size();
    }
}
