/*
 * List adapter for the merchant's order list. It binds each OrderVo to a row showing a sequence
 * number, status, pay time, contact, phone, address, payment mode icon and amount. Callers set the
 * orders and the total count separately, and getView combines the total with the row position to
 * number rows in descending order. Rows are recycled through a holder stored in the row tag, so
 * every view that can be hidden is explicitly shown or hidden on each bind. Tapping a row's phone
 * icon opens the dialer for that order's telephone through dialPhone.
 */
package com.brateria.icomm.mer.ordermanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderAddressVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 订单列表适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderVo> orders;
    /**
     * Count used for the descending "#" labels; zero or less hides the label on every row.
     */
    private int total;

    public OrderAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setOrders(List<OrderVo> orders) {
        this.orders = orders;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getCount() {
        return (orders == null) ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set instead of failing.
        return (orders == null) ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared holder field, reassigned on every getView to the row being bound.
     */
    private OrderViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordermanager, null);
            holder = new OrderViewHolder();

            holder.numberView = (TextView) convertView.findViewById(R.id.ordermanager_no_tv);
            holder.stateView = (TextView) convertView.findViewById(R.id.ordermanager_state_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.ordermanager_time_tv);
            holder.nameView = (TextView) convertView.findViewById(R.id.ordermanager_name_tv);
            holder.phoneView = (TextView) convertView.findViewById(R.id.ordermanager_phone_tv);
            holder.phoneImage = (ImageView) convertView.findViewById(R.id.ordermanager_phone_iv);
            holder.addressView = (TextView) convertView.findViewById(R.id.ordermanager_address_tv);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.ordermanager_type_iv);
            holder.oneImage = (ImageView) convertView.findViewById(R.id.ordermanager_one_iv);
            holder.moneyView = (TextView) convertView.findViewById(R.id.ordermanager_money_tv);

            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder created when their view was first inflated.
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Numbers run down from total: with total 20, position 0 shows #20 and position 3 shows
        // #17.
        if(total > 0) {
            holder.numberView.setVisibility(View.VISIBLE);
            holder.numberView.setText("#" + (total - position));
        }else {
            holder.numberView.setVisibility(View.GONE);
        }

        // Statuses -1, 2, 4 and 6 share font_666666, and 1 and 8 share font_ef7a50. Any other
        // status gets the layout's font_666666.
        if (-1 == orders.get(position).getStatus() || 2 == orders.get(position).getStatus()
                || 4 == orders.get(position).getStatus() || 6 == orders.get(position).getStatus()) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_666666));
        } else if (1 == orders.get(position).getStatus()) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_ef7a50));
        } else if (3 == orders.get(position).getStatus()) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_469866));
        } else if (5 == orders.get(position).getStatus()) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_f10028));
        } else if (8 == orders.get(position).getStatus()) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_ef7a50));
        } else {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.font_666666));
        }
        // Colors are chosen first, then the OrderVo's status name is shown as given.
        holder.stateView.setText(orders.get(position).getStatusName());

        holder.timeView.setText(orders.get(position).getPayTime());
        // Visibility is set in both branches because a recycled row may still carry the shown or
        // hidden state from its previous order.
        if(SWVerificationUtil.isEmpty(orders.get(position).getContacts())) {
            holder.nameView.setVisibility(View.GONE);
        }else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(orders.get(position).getContacts());
        }
        
        holder.phoneView.setText(orders.get(position).getTelephone());
        
        if(SWVerificationUtil.isEmpty(orders.get(position).getDeliveryAddress())) {
            holder.addressView.setVisibility(View.GONE);

        }else {
            holder.addressView.setVisibility(View.VISIBLE);
            // For business type 5 the delivery address is a JSON string parsed into
            // OrderAddressVo, and only its networksAddress is shown; other types show the raw
            // string.
            if(orders.get(position).getBusinessType() == 5) {
                OrderAddressVo address = JsonVoParser.getResJsonObject(
                        orders.get(position).getDeliveryAddress(), OrderAddressVo.class);
                holder.addressView.setText(address.getNetworksAddress());
            }else {
                holder.addressView.setText(orders.get(position).getDeliveryAddress());
            }
        }

        // The same business type 5 check decides whether the oneImage badge is shown.
        if(orders.get(position).getBusinessType() == 5) {
            holder.oneImage.setVisibility(View.VISIBLE);
        }else {
            holder.oneImage.setVisibility(View.GONE);
        }
        
        // Pay mode 1 gets the payondelivery drawable; every other value gets order_online.
        if (orders.get(position).getPayMode() == 1) {
            holder.typeImage.setImageResource(R.drawable.payondelivery);// 货到付款
        } else {
            holder.typeImage.setImageResource(R.drawable.order_online);// 在线支付
        }

        holder.moneyView.setText(context.getResources().getString(R.string.ui_yuan)
                + orders.get(position).getStrikeAmountName());

        // A new listener is set on each bind so a recycled icon dials the current row. It reads
        // the list at click time, so a list swapped in by setOrders supplies the number at that
        // position.
        holder.phoneImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialPhone(orders.get(position).getTelephone());
            }
        });

        return convertView;
    }

    /**
     * @Title: dialPhone
     * @Description: 拨打电话
     * @param number
     */
    private void dialPhone(String number) {
        // When SWVerificationUtil reports the number empty, nothing happens.
        if (!SWVerificationUtil.isEmpty(number)) {
            Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    /**
     * 
     * @ClassName: OrderViewHolder
     * @Description: 订单项容器
     * 
     */
    private final class OrderViewHolder {
        TextView numberView;// 订单号
        TextView stateView;// 订单状态
        TextView timeView;// 订单时间
        TextView nameView;// 收货人姓名
        TextView phoneView;// 收货人电话
        ImageView phoneImage;// 电话图片
        TextView addressView;// 收货地址
        ImageView typeImage;// 订单类型图片
        ImageView oneImage;// 一站通图片
        TextView moneyView;// 交易金额
    }
}
