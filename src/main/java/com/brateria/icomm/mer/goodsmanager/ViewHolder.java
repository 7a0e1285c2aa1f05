/*
 * Wraps a row view for RecyclerView and for convertView-style recycling, caching child views by id
 * so each id is looked up only once per row. obtain either inflates a new row, which creates the
 * holder and tags it onto the view, or recovers the holder from a recycled view's tag. The setters
 * return the holder so calls can be chained.
 */
package com.brateria.icomm.mer.goodsmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder类，可以与Adapter配合，节省代码
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id, filled lazily by findView.
     */
    private SparseArray<View> views;
    private View itemView;
    private int position;
    private Context context;
    /**
     * Holds the inflated layout id, not a small type code. It is set only when obtain inflates a
     * new row, so it stays 0 for holders built directly through the constructor.
     */
    private int viewType;

    /**
     * Description : 初始化 ViewHolder
     */
    public ViewHolder(Context context, final View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        // The tag is what lets obtain recover this holder from a recycled convertView.
        itemView.setTag(this);
    }

    /**
     * Description : 获取 ViewHolder 实例
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, convertView, parent, position);
            // Adapters compare this value with R.layout ids to decide how to bind the row.
            holder.viewType = layoutId;
        } else {
            // Assumes the recycled view was created through obtain; a view tagged with anything
            // else fails this cast.
            holder = (ViewHolder) convertView.getTag();
            holder.setPosition(position);
        }
        return holder;
    }

    /**
     * Description : 通过 viewId 获取控件
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A miss falls back to findViewById once and stores the result, so repeated calls for
            // the same id skip the tree search.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    /**
     * Description : 获取 itemView
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * Description : 设置文字
     */
    public ViewHolder setText(int viewId, String text) {
        // The id must resolve to a TextView or subclass.
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Description : 设置 Resource 图片
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Description : 设置 Bitmap 图片
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Description : 设置当前 viewPosition
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Description : 获取 viewType
     */
    public int getViewType() {
        return viewType;
    }
}
