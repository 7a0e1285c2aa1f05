/*
 * Fills the marketing tools list with an icon and a name for each tool record supplied through
 * setItems. A null list counts as zero rows and makes getItem return null. Rows are recycled
 * through a holder saved in the view tag, and item ids are simply the positions.
 */
package com.brateria.icomm.mer.marketingtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.marketingtool.data.vo.MarketingToolVo;

import java.util.List;

/**
 * 为营销工具页面提供的适配器
 */
public class MarketingToolAdapter extends BaseAdapter {

	private List<MarketingToolVo> items;
	private MarketingToolViewHolder holder;
	private Context context;

	/**
	 * 设置数据列表
	 * 
	 * @param items
	 */
	public void setItems(List<MarketingToolVo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so the same record gets a different id when rows before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			// No constructor stores a context, so inflation uses the parent view's context
			// instead.
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_marketingtools, null);
			holder = new MarketingToolViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.marketingtools_item_iv);
			holder.name = (TextView) view.findViewById(R.id.marketingtools_item_tv);

			view.setTag(holder);
		} else {
			holder = (MarketingToolViewHolder) view.getTag();
		}
		// 根据类型设置图标
		int type = items.get(position).getType();
		if(type==0){
			holder.icon.setImageResource(R.drawable.marketingtool_shopdiscount);
		}else if(type==1){
			holder.icon.setImageResource(R.drawable.marketingtool_shopdiscount);
		}else if(type==2){
			holder.icon.setImageResource(R.drawable.marketingtool_shopdiscount);
		}
		holder.name.setText(items.get(position).getName());
		return view;
	}

	private final class MarketingToolViewHolder {
		ImageView icon;
		TextView name;
	}
}
