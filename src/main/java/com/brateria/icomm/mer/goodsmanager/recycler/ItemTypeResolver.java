package com.brateria.icomm.mer.goodsmanager.recycler;

/**
 * View types returned here go to RecyclerView and are mapped back to layout ids by getLayoutId.
 */
public interface ItemTypeResolver<T> {

    /**
     * return an view type for list item, view type is just an id, it doesn't really have specified mean
     */
    public int getViewTypeForItem(int position, T item);

    /**
     * get the layout id for a view type, it is used to create ViewHolder
     * @param viewType view type which is returned by {@link #getViewTypeForItem(int, Object)}
     */
    public int getLayoutId(int viewType);

}
