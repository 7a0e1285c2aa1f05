/*
 * List adapter that shows an order's gift cards, one row per GiftCardsVo with its batch name and
 * the card amount shown as a deduction. The list comes from setGiftCards, and rows reuse a holder
 * kept in each row view's tag.
 */
package com.brateria.icomm.mer.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.ordermanager.data.vo.GiftCardsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 红包列表适配器
 * 
 */
public class GiftCardAdapter extends BaseAdapter {
    private Context context;
    private List<GiftCardsVo> giftCards;

    public GiftCardAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the given reference; the list view refreshes only after notifyDataSetChanged.
     */
    public void setGiftCards(List<GiftCardsVo> giftCards) {
        this.giftCards = giftCards;
    }

    @Override
    public int getCount() {
        return (giftCards == null) ? 0 : giftCards.size();
    }

    @Override
    public Object getItem(int position) {
        return giftCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One field shared across calls and reassigned to the current row's holder on each getView.
     */
    private GiftCardViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row gets a new holder with its two TextViews looked up once; recycled rows fetch
        // it back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails_red, null);
            holder = new GiftCardViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.orderdetails_redname_tv);
            holder.amountView = (TextView) convertView.findViewById(R.id.orderdetails_redmoney_tv);
            convertView.setTag(holder);
        } else {
            holder = (GiftCardViewHolder) convertView.getTag();
        }

        holder.nameView.setText(giftCards.get(position).getBatchName());
        // Amount text is a minus sign, the ui_yuan string, then giftcardAmtName as given, with no
        // number formatting.
        holder.amountView.setText("-" + context.getResources().getString(R.string.ui_yuan)
                + giftCards.get(position).getGiftcardAmtName());

        return convertView;
    }

    /**
     * 
     * @ClassName: GiftCardViewHolder
     * @Description: 红包项容器
     * 
     */
    private final class GiftCardViewHolder {
        TextView nameView;// 红包名称
        TextView amountView;// 红包金额
    }

}
