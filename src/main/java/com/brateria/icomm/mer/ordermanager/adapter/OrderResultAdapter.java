/*
 * List adapter for an order's processing history, one row per OrderProcessListVo showing its time
 * and status name. Results come from setResults, and rows reuse a holder kept in each row view's
 * tag.
 */
package com.brateria.icomm.mer.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.ordermanager.data.vo.OrderProcessListVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 订单处理结果列表适配器
 * 
 */
public class OrderResultAdapter extends BaseAdapter {

    private Context context;
    private List<OrderProcessListVo> results;

    public OrderResultAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the reference only; call notifyDataSetChanged afterwards so a visible list rebinds.
     */
    public void setResults(List<OrderProcessListVo> results) {
        this.results = results;
    }

    @Override
    public int getCount() {
        return (results == null) ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, with no null check of its own.
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared across calls and pointed at the current row's holder on each bind.
     */
    private OrderResultViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a fresh row inflates item_orderdetails_result and looks up its TextViews; recycled
        // rows take the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails_result, null);
            holder = new OrderResultViewHolder();

            holder.timeView = (TextView) convertView.findViewById(R.id.orderdetails_result_time_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.orderdetails_result_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (OrderResultViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, overwriting whatever a recycled row showed before.
        holder.timeView.setText(results.get(position).getTime());
        holder.contentView.setText(results.get(position).getStatusName());

        return convertView;
    }

    /**
     * 
     * @ClassName: OrderResultViewHolder
     * @Description: 处理结果容器
     * 
     */
    private final class OrderResultViewHolder {
        TextView timeView;// 时间
        TextView contentView;// 内容
    }

}
