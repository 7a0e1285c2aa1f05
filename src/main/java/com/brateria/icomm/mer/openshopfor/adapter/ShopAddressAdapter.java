/*
 * Lists map search results (PoiInfo) as rows showing each place's name and address. The caller
 * supplies results with setPois and then calls notifyDataSetChanged, since the setter does not.
 * Until a list is set, the adapter reports zero rows.
 */
package com.brateria.icomm.mer.openshopfor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 店铺地址选择列表Adapter
 */
public class ShopAddressAdapter extends BaseAdapter {
    private List<PoiInfo> pois;
    private Context context;
    private ShopAddressViewHolder holder;

    public void setPois(List<PoiInfo> pois) {
        this.pois = pois;
    }

    public ShopAddressAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return pois == null ? 0 :pois.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount, which is zero while the list is unset, so the list is
        // non-null here.
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // A new row is inflated once, and both text views are kept in a holder set as the tag,
            // so recycled rows reuse them.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopaddress_select,null);
            holder = new ShopAddressViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.shopaddress_item_location_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.shopaddress_item_detailAddress);

            convertView.setTag(holder);
        }else{
            holder = (ShopAddressViewHolder) convertView.getTag();
        }
        // Both texts are overwritten on every bind, so nothing from the row's earlier item
        // remains.
        holder.nameText.setText(pois.get(position).name);
        holder.addressText.setText(pois.get(position).address);

        return convertView;
    }

    /**
     * 店铺地址ViewHolder
     */
    class ShopAddressViewHolder{
        /**
         * 地点名称
         */
        TextView nameText;
        TextView addressText;
    }
}
