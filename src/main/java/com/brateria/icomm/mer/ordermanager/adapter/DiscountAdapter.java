/*
 * List adapter that shows an order's discounts, one row per MerchantDiscountsVo with its name and
 * a negative amount. The caller supplies the list through setDiscounts and the order's product
 * amount through setProductAmount. getView reads both each time it binds a row, so type 0 rows use
 * whatever amount was set last. Rows are recycled through a view holder kept in each row's tag.
 */
package com.brateria.icomm.mer.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.ordermanager.data.vo.MerchantDiscountsVo;
import com.brateria.icomm.mer.szs.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 优惠列表适配器
 * 
 */
public class DiscountAdapter extends BaseAdapter {
    private Context context;
    private List<MerchantDiscountsVo> discounts;
    /**
     * Defaults to 0 until setProductAmount is called, so every type 0 row shows 0.00 before then.
     */
    private double productAmount;

    public DiscountAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the list reference without notifying the list view; a visible list shows new data
     * only after notifyDataSetChanged.
     */
    public void setDiscounts(List<MerchantDiscountsVo> discounts) {
        this.discounts = discounts;
    }

    public void setProductAmount(double productAmount) {
        this.productAmount = productAmount;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks getView for no rows before
        // setDiscounts.
        return (discounts == null) ? 0 : discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call and overwritten each time, so it only points at the holder of
     * the row being bound.
     */
    private DiscountViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null root means the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails_discount, null);
            holder = new DiscountViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.orderdetails_discount_name_tv);
            holder.moneyView = (TextView) convertView.findViewById(R.id.orderdetails_discount_money_tv);
            
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }

        holder.nameView.setText(discounts.get(position).getName());
        if(discounts.get(position).getType() == 0) {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            // Type 0 amount off is (1 - value1Yuan) * productAmount, e.g. value1Yuan 0.8 and
            // productAmount 50 give 10.00.
            double discountMoney = (1.0 - discounts.get(position).getValue1Yuan()) * productAmount;
            holder.moneyView.setText("-" + context.getResources().getString(R.string.ui_yuan) + df.format(discountMoney));
        }else if (1 == discounts.get(position).getType()) {
            holder.moneyView.setText("-" + context.getResources().getString(R.string.ui_yuan) + discounts.get(position).getValue2Name());
        }
        
        return convertView;
    }

    /**
     * 
     * @ClassName: DiscountViewHolder
     * @Description: 优惠项容器
     * 
     */
    private final class DiscountViewHolder {
        TextView nameView;// 优惠项名称
        TextView moneyView;// 优惠项价格
    }

}
