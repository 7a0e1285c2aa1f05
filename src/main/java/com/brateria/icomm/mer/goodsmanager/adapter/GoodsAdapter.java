/*
 * Feeds a drag-sortable list of goods, one row per GoodsVo showing its name, a listing-state label
 * and an icon that depends on drag mode. The owner sets the list and the mode. The drag list then
 * calls onDragPosition to hide the row being dragged and onItemSwap to reorder the shared list in
 * place, and getView reads both the list and hiddenPosition on every bind.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.widget.listview.darglv.DragListAdapter;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;

import java.util.Collections;
import java.util.List;

public class GoodsAdapter extends BaseAdapter implements DragListAdapter {
    private Context context;
    private List<GoodsVo> goodsList;
    private ViewHolder holder;
    /**
     * Row index that getView renders as GONE during a drag; -1 matches no position, so every row
     * stays visible.
     */
    private int hiddenPosition = -1;
    private boolean dragMode = false;

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
    }

    /**
     * Keeps the caller's list itself, so onItemSwap reorders that same list; this doesn't redraw,
     * so the caller must notify afterwards.
     */
    public void setGoodsList(List<GoodsVo> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before setGoodsList is
        // called.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupgoods, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.group_goodname_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.group_goodstate_tv);
            holder.dragIcon = (ImageView) convertView.findViewById(R.id.group_good_isdarg_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(goodsList.get(position).getName());
        // Status 0 gets the first label in the font_10ad40 colour; any other status gets the
        // second label in red.
        if (goodsList.get(position).getStatus() == 0) {
            holder.stateView.setText("已上架");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_10ad40));
        } else {
            holder.stateView.setText("未上架");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.red));
        }
        if (dragMode) {
            holder.dragIcon.setImageResource(R.drawable.good_drag);
        } else {
            holder.dragIcon.setImageResource(R.drawable.ui_right_tu);
        }
        // Recycled views may have been hidden for an earlier position, so visibility is set in
        // both branches.
        if (position == hiddenPosition)
            convertView.setVisibility(View.GONE);
        else
            convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public void onItemSwap(int from, int to) {
        // Moves the item at from to index to by bubbling it through adjacent swaps, which shifts
        // the rows between by one; for example [A,B,C,D] with from 0 and to 2 becomes [B,A,C,D],
        // then [B,C,A,D].
        GoodsVo beMoved = goodsList.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(goodsList, i, i + 1);
            }
        } else if (from > to) {
            for (int i = from; i > to; i--) {
                Collections.swap(goodsList, i, i - 1);
            }
        }
        goodsList.set(to, beMoved);
    }

    @Override
    public void onDragPosition(int hiddenPosition) {
        // Redraws every row so the newly hidden row collapses and a previously hidden one shows
        // again.
        this.hiddenPosition = hiddenPosition;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameView;//商品名称
        TextView stateView;
        ImageView dragIcon;
    }

}
