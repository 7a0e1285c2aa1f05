/*
 * Turns a list of discount records into list rows showing name, value, validity start and end, and
 * a status icon. The caller hands over the list with setDiscounts; getCount treats a null list as
 * empty, while getItem and getView read the list directly. Rows are recycled: the first inflation
 * stores a view holder in the row's tag and later calls fetch it back instead of looking the views
 * up again.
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
import com.brateria.icomm.mer.marketingtool.data.vo.DiscountVo;

import java.util.List;

/**
 * 为优惠列表提供的适配器
 */
public class DiscountAdapter extends BaseAdapter {

	private List<DiscountVo> discounts;
	/**
	 * Shared across calls and overwritten by each getView, so it only means something within the
	 * current call.
	 */
	private DiscountViewHolder holder;
	private Context context;

	/**
	 * 构造列表适配器，同时保存相应的上下文context
	 * 
	 * @param context
	 */
	public DiscountAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据列表
	 * 
	 * @param discounts
	 */
	public void setDiscounts(List<DiscountVo> discounts) {
		this.discounts = discounts;
	}

	@Override
	public int getCount() {
		return discounts == null ? 0 : discounts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.discounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_discountlist, null);
			holder = new DiscountViewHolder();
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.discountlist_name_tv);
			holder.valueTv = (TextView) convertView
					.findViewById(R.id.discountlist_value_tv);
			holder.startTimeTv = (TextView) convertView
					.findViewById(R.id.discount_starttime_tv);
			holder.endTimeTv = (TextView) convertView
					.findViewById(R.id.discount_endtime_tv);
			holder.stateIv = (ImageView) convertView
					.findViewById(R.id.discountlist_state_iv);

			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}

		holder.nameTv.setText(discounts.get(position).getName());
		// The value is cast to float before being joined with an empty string, so a whole amount
		// such as 12 shows as "12.0".
		holder.valueTv.setText(""
				+ (float) discounts.get(position).getValue1Yuan());
		holder.startTimeTv.setText(discounts.get(position).getValidStartTime());
		holder.endTimeTv.setText(discounts.get(position).getValidEndTime());
		// Status 0, 1 and 2 pick the in-progress, not-started and ended icons; any other value
		// leaves whatever image a recycled row already shows.
		if (discounts.get(position).getStatus() == 0) { // 进行中
			holder.stateIv.setImageResource(R.drawable.now);
		} else if (1 == discounts.get(position).getStatus()) {
			// 未开始
			holder.stateIv.setImageResource(R.drawable.no_start);
		} else if (2 == discounts.get(position).getStatus()) {
			// 已结束
			holder.stateIv.setImageResource(R.drawable.end);
		}

		return convertView;
	}

	private final class DiscountViewHolder {
		TextView nameTv, valueTv, startTimeTv, endTimeTv;
		ImageView stateIv;
	}
}
