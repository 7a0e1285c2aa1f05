/*
 * List adapter for the products in an order, one row per ProductsVo showing its name, its sale
 * price with the ui_yuan prefix, and its quantity. Products come from setProducts, and rows reuse
 * a holder stored in each row view's tag.
 */
package com.brateria.icomm.mer.ordermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.ordermanager.data.vo.ProductsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

/**
 * 商品列表适配器
 * 
 */
public class ProductAdapter extends BaseAdapter {
    private Context context;
    private List<ProductsVo> products;

    public ProductAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Keeps the reference; the list refreshes only after notifyDataSetChanged.
     */
    public void setProducts(List<ProductsVo> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return (products == null) ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; a null list gives getCount 0, so the list view asks for no rows.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Single shared field, reassigned to the holder of whichever row getView is binding.
     */
    private ProductViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Fresh rows inflate item_orderdetails_menu and look up three TextViews once; recycled
        // rows read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails_menu, null);
            holder = new ProductViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.orderdetails_menu_name_tv);
            holder.moneyView = (TextView) convertView.findViewById(R.id.orderdetails_menu_money_tv);
            holder.numView = (TextView) convertView.findViewById(R.id.orderdetails_menu_num_tv);
            
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        holder.nameView.setText(products.get(position).getName());
        // Price text is ui_yuan followed by salePriceName as given, with no formatting here.
        holder.moneyView.setText(context.getResources().getString(R.string.ui_yuan) + products.get(position).getSalePriceName());
        // Quantity shows as x plus the number, so a num of 3 gives x3.
        holder.numView.setText("x" + products.get(position).getNum());

        return convertView;
    }

    /**
     * 
     * @ClassName: ProductViewHolder
     * @Description: 商品项容器
     * 
     */
    private final class ProductViewHolder {
        TextView nameView;// 商品名称
        TextView moneyView;// 商品价格
        TextView numView;// 商品数量
    }

}
