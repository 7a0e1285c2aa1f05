/*
 * Turns a list of MonthCountVo entries into list rows, each showing a day label, an order and
 * revoke count pair, and an amount. The list is set through setMonthCounts and read on each
 * getView call. With no list set, the adapter reports zero rows. Rows are recycled, and each row's
 * text views are cached in a holder kept as the view's tag.
 */
package com.brateria.icomm.mer.businesssummary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.businesssummary.data.vo.MonthCountVo;

import java.util.List;

/**
 * 月度统计列表
 * 
 */
public class MonthCountAdapter extends BaseAdapter {

    private Context context;
    private List<MonthCountVo> monthCounts;
    /**
     * Reassigned on every getView call to the current row's holder, so it carries no state between
     * rows.
     */
    private MonthCountViewHolder holder = null;
    
    public MonthCountAdapter(Context context) {
        this.context = context;
    }

    public void setMonthCounts(List<MonthCountVo> monthCounts) {
        // The list is stored as given; rows only reflect it once the list view rebinds, for
        // example after notifyDataSetChanged.
        this.monthCounts = monthCounts;
    }

    @Override
    public int getCount() {
        return monthCounts != null ? monthCounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a missing list is handled here; a position past the end still throws from List.get.
        return monthCounts != null ? monthCounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_businesssummary_lv, null);

            holder = new MonthCountViewHolder();
            holder.backNumText = (TextView) convertView.findViewById(R.id.orderinfo_item_order_back_num);
            holder.periodText = (TextView) convertView.findViewById(R.id.orderinfo_item_accounting_period);
            holder.incomeText = (TextView) convertView.findViewById(R.id.orderinfo_item_income);

            convertView.setTag(holder);

        } else {
            holder = (MonthCountViewHolder) convertView.getTag();
        }

        // The day string must be at least 8 characters long: characters 4–5 and 6–7 are joined
        // with a hyphen, and a shorter value throws StringIndexOutOfBoundsException.
        String monthDay = monthCounts.get(position).getDay();

        String monthDayShow = monthDay.substring(4, 6) + "-"+monthDay.substring(6, 8);
        holder.backNumText.setText(monthDayShow);
        // Shows the order count over the revoke count, so 12 and 2 give "12/2".
        holder.periodText.setText(monthCounts.get(position).getOrderCount()+"/"+monthCounts.get(position).getRevokeOrderCount());
        holder.incomeText.setText(context.getResources().getString(R.string.ui_yuan)+" "+monthCounts.get(position).getOrderAmountDayCountName());

        return convertView;
    }
    private final class MonthCountViewHolder {
        TextView backNumText;
        TextView periodText;
        TextView incomeText;
    }
}
