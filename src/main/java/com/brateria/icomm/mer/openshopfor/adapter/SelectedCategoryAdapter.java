/*
 * Shows the chosen category names as grid cells, each with a delete button that reports its cell's
 * position to the registered OnDeleteListener. The adapter removes nothing itself: the listener
 * must update the list given to setItems and refresh the grid.
 */
package com.brateria.icomm.mer.openshopfor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 选中的商家类型格子GridView的Adapter
 */
public class SelectedCategoryAdapter extends BaseAdapter {

    private List<String> selectedNames;
    private Context context;
    private SelectedCategoryViewHolder holder;
    private OnDeleteListener listener;
    public SelectedCategoryAdapter(Context context){
        this.context = context;
    }

    /**
     * Implemented by the owner of the names list; position is the index in that list when the cell
     * was bound.
     */
    public interface OnDeleteListener{
        void onDelete(int position);
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list without notifying, so callers follow this with notifyDataSetChanged.
     */
    public void setItems(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    @Override
    public int getCount() {
        return selectedNames == null? 0:selectedNames.size();
    }

    @Override
    public Object getItem(int position) {
        if (selectedNames != null) {
            selectedNames.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_gv,null);
            holder = new SelectedCategoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.select_category_tv);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.del_category_tv);
            convertView.setTag(holder);
        }else{
            holder = (SelectedCategoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText(selectedNames.get(position));
        // A new click handler is set on every bind, so a recycled cell reports its current
        // position rather than the one it first showed. Without a listener the click does nothing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    class SelectedCategoryViewHolder{
        TextView nameText;
        ImageView deleteButton;
    }
}
