/*
 * Receives row clicks and long clicks with the row's item and adapter position; the long-click
 * return value tells whether the event is consumed.
 */
package com.brateria.icomm.mer.goodsmanager.recycler;

import android.view.View;
import android.view.ViewGroup;

public interface ItemClickListener<T> {

    public void onItemClick(ViewGroup parent, View view, T item, int position);

    public boolean onItemLongClick(ViewGroup parent, View view, T item, int position);


}
