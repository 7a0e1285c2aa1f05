/*
 * Drives an expandable list of goods groups: each group row shows the group's name, its product
 * count and an expand arrow, and each child row shows one product's name and listing state. Taps
 * on a group's arrow area go through this adapter's onClick, which reads the group index stored on
 * the arrow view and passes it to the GroupArrowListener. The drag list calls onDragPosition to
 * hide the group being dragged and onItemSwap to reorder the shared group list in place.
 */
package com.brateria.icomm.mer.goodsmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.widget.listview.dargelv.DragExpandableAdapter;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupListVo;

import java.util.ArrayList;
import java.util.Collections;

public class GoodsExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener, DragExpandableAdapter {
    private ArrayList<GroupListVo> groupList;
    private Context context;
    private ChildViewHolder childHolder;
    private GroupViewHolder groupHolder;
    private GroupArrowListener listener;
    /**
     * Group index rendered as GONE during a drag; -1 hides no group.
     */
    private int selectedPosition = -1;

    public GoodsExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GroupArrowListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list, so swaps reorder it in place; this doesn't trigger a redraw.
     */
    public void setGroupList(ArrayList<GroupListVo> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose product list is null has no children.
        return groupList.get(groupPosition).getProductList() == null ? 0 : groupList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions and change whenever groups move, and hasStableIds reports false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsmanager_elv_group, null);
            groupHolder = new GroupViewHolder();
            groupHolder.title = (TextView) convertView.findViewById(R.id.goodsmanager_elv_group_title_tv);
            groupHolder.num = (TextView) convertView.findViewById(R.id.goodsmanager_elv_group_num_tv);
            groupHolder.arrowLayout = (RelativeLayout) convertView.findViewById(R.id.goodsmanager_elv_group_arrow_rl);
            groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.goodsmanager_elv_group_r_iv);
            // The arrow's tag holds the group index that onClick reads; it is reset on recycled
            // views too, because a recycled row may now show another group.
            groupHolder.arrowLayout.setTag(groupPosition);
            convertView.setTag(groupHolder);
            // A second tag under tag_first marks the row as a group view; it is set only on
            // inflation, and recycled group views keep it.
            convertView.setTag(R.id.tag_first, "group");
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
            groupHolder.arrowLayout.setTag(groupPosition);
        }
        groupHolder.title.setText(groupList.get(groupPosition).getGroupName());
        // The number shown is the product count, turned into text by string concatenation.
        groupHolder.num.setText(getChildrenCount(groupPosition) + "");
        // The adapter handles the click itself, so one handler serves every group row.
        groupHolder.arrowLayout.setOnClickListener(this);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            groupHolder.arrowIcon.setImageResource(R.drawable.ui_up_tu);
        } else {
            groupHolder.arrowIcon.setImageResource(R.drawable.ui_down_tu);
        }
        if (groupPosition == selectedPosition)
            convertView.setVisibility(View.GONE);
        else
            convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goodsmanager_elv_group_arrow_rl) {
            // The listener is called directly, so setListener must come before any arrow tap.
            int pos = (int) v.getTag();
            listener.onGroupArrowClick(pos);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsmanager_elv_child, null);
            childHolder = new ChildViewHolder();
            childHolder.title = (TextView) convertView.findViewById(R.id.goodsmanager_elv_child_title_tv);
            childHolder.state = (TextView) convertView.findViewById(R.id.goodsmanager_elv_child_state_tv);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        childHolder.title.setText(groupList.get(groupPosition).getProductList().get(childPosition).getName());
        // Status 0 uses the first label in font_10ad40; any other status uses the second label in
        // red.
        if (groupList.get(groupPosition).getProductList().get(childPosition).getStatus() == 0) {
            childHolder.state.setText("已上架");
            childHolder.state.setTextColor(context.getResources().getColor(R.color.font_10ad40));
        } else {
            childHolder.state.setText("未上架");
            childHolder.state.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onItemSwap(int from, int to) {
        // Same in-place move as the goods list: groups [A,B,C] with from 2 and to 0 bubble to
        // [A,C,B], then [C,A,B].
        GroupListVo beMoved = groupList.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(groupList, i, i + 1);
            }
        } else if (from > to) {
            for (int i = from; i > to; i--) {
                Collections.swap(groupList, i, i - 1);
            }
        }
        groupList.set(to, beMoved);
    }

    @Override
    public void onDragPosition(int position) {
        selectedPosition = position;
        // Redraws all group rows so the hidden one collapses and any previously hidden group
        // reappears.
        notifyDataSetChanged();
    }

    private class ChildViewHolder {
        TextView title;
        TextView state;
    }

    private class GroupViewHolder {
        TextView title;
        TextView num;
        RelativeLayout arrowLayout;
        ImageView arrowIcon;
    }

    /**
     * Receives the group index of the arrow area that was tapped.
     */
    public interface GroupArrowListener {
        void onGroupArrowClick(int position);
    }
}
