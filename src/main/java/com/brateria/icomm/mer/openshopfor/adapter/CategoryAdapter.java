/*
 * Feeds a list view with one row per category, showing its name plus an arrow when it has
 * sub-categories, or a check mark when it is a leaf whose name is in the selected-names list. The
 * caller sets both lists and then calls notifyDataSetChanged. The adapter only reads the
 * selected-names list, so changes the caller makes to that same list appear on the next redraw.
 */
package com.brateria.icomm.mer.openshopfor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.openshopfor.data.vo.CategoryVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 商家所属行业Adapter
 */
public class CategoryAdapter extends BaseAdapter {
    private List<CategoryVo> categories;
    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private CategoryViewHolder holder;

    public void setSelectedNames(List<String> selectedNames) {
        this.selectedNames = selectedNames;
    }

    private List<String> selectedNames;
    public CategoryAdapter(Context context){
        this.context = context;
    }

    public void setCategories(List<CategoryVo> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // An unset list gives zero rows, so the list view can be attached before the categories
        // arrive.
        return categories == null ? 0 :categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A new row is inflated once, and its name view is cached in a holder stored as the
            // tag, so recycled rows skip the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_category_item,null);
            holder = new CategoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.list_view_category_item_name_text);
            convertView.setTag(holder);
        }else{
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText(categories.get(position).getName());
        /*如果此商家类型有子类型，则显示箭头指示，否则没有箭头*/
        if(categories.get(position).getSubCategoryList() != null && categories.get(position).getSubCategoryList().size() != 0){
            Drawable img = context.getResources().getDrawable(R.drawable.ui_right_tu);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            holder.nameText.setCompoundDrawables(null,null,img,null);
        }else{//标记已经选择的结果
            if (selectedNames!=null){
                // Matching is by name, so leaves with equal names in different branches show as
                // selected together.
                if (selectedNames.contains(categories.get(position).getName())){//设置已选中标识
                    Drawable img = context.getResources().getDrawable(R.drawable.category_select);
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    holder.nameText.setCompoundDrawables(null,null,img,null);
                } else {//清除已选中标识
                    // Clearing matters because a recycled row may still carry the arrow or check
                    // mark of the item it showed before.
                    holder.nameText.setCompoundDrawables(null,null,null,null);
                }
            }else{//清除已选中标识
                holder.nameText.setCompoundDrawables(null,null,null,null);
            }

        }
        return convertView;
    }

    /**
     * 商家所属行业ViewHolder
     */
    class CategoryViewHolder{
        /**
         * 分类名字
         */
        TextView nameText;
    }
}
