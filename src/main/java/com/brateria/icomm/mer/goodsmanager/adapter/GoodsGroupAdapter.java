/*
 * Flattens a list of product groups into one ListView sequence in which each group contributes
 * getItemCount rows. The first row of each group is a disabled title row (type 0), and the rest
 * are content rows (type 1) whose text has the search keyword coloured red. setData replaces the
 * groups and keyword together and refreshes the list. Every lookup walks the groups, subtracting
 * earlier group lengths to turn a flat position into an offset inside one group.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupListVo;

import java.util.ArrayList;

public class GoodsGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<GroupListVo> groups;
    /**
     * Highlighted in content rows; set together with groups in setData.
     */
    private String keyword;

    public GoodsGroupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<GroupListVo> groups, String keyword) {
        this.groups = groups;
        this.keyword = keyword;
        // Both values are replaced before the refresh, so the rebuilt rows see the new keyword.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each group's count includes its title row. A null group list gives 0 rows.
        int count = 0;
        if (groups != null) {
            for (GroupListVo group : groups) {
                count += group.getItemCount();
            }
        }
        return count;
    }

    /**
     * Precondition: position must be a content row, since offset 0 in a group is its title and
     * product index is offset minus one. For example, with group lengths 3 and 4, position 4 gives
     * offset 1 in the second group, which is product 0 there.
     */
    public GoodsVo getGoods(int position) {
        if (groups != null && position >= 0 && position <= getCount()) {
            int previousIndex = 0;
            for (GroupListVo group : groups) {
                int groupLen = group.getItemCount();
                if (position - previousIndex < groupLen)
                    return group.getProductList().get(position - previousIndex - 1);
                previousIndex += groupLen;
            }
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        // Same walk as getGoods, but the in-group offset goes to the group's own getItem
        // unchanged, so offset 0 returns the title entry.
        if (groups != null && position >= 0 && position <= getCount()) {
            int previousIndex = 0;
            for (GroupListVo group : groups) {
                int groupLen = group.getItemCount();
                if (position - previousIndex < groupLen)
                    return group.getItem(position - previousIndex);
                previousIndex += groupLen;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to some group's start offset is a title. For example, with lengths 3
        // and 4, positions 0 and 3 are type 0 and all others are type 1. Out-of-range positions
        // also report 1.
        if (groups != null && position >= 0 && position <= getCount()) {
            int previousIndex = 0;
            for (GroupListVo group : groups) {
                int groupLen = group.getItemCount();
                if (position - previousIndex == 0) {
                    return 0;
                }
                previousIndex += groupLen;
            }
            return 1;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ItemHolder();
            // Both row types share one layout and differ only in which of the two text views is
            // visible, so a recycled view of either type can be reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_select, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        switch (viewType) {
            case 0://title
                holder.catalogText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);

                // getItem's result is cast to String for both row types.
                String title = (String) getItem(position);
                holder.catalogText.setText(title);
                break;
            case 1://content
                holder.catalogText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);

                String content = (String) getItem(position);
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // Only the first occurrence of the keyword is coloured opaque red (0xFFFF0000).
                // The keyword must be non-null and present in the content for the span range to be
                // valid.
                int fStartIndex = content.indexOf(keyword);
                style.setSpan(new ForegroundColorSpan(0xFFFF0000), fStartIndex, fStartIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.titleText.setText(style);
                break;
        }
        return convertView;
    }

    private class ItemHolder {
        TextView catalogText;
        TextView titleText;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows cannot be clicked or selected; only content rows are enabled.
        if (getItemViewType(position) == 0)
            return false;
        else
            return true;
    }
}
