/*
 * Lists red-packet usage statistics, one row per record with its formatted stat date and the used
 * count. Records come in through setDetails; a null list gives zero rows, while getItem expects a
 * list to have been set. getView recycles rows through a holder kept in the view tag and fills
 * them only when the list is non-empty.
 */
package com.brateria.icomm.mer.marketingtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.common.util.DateUtils;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketInfoDetailVo;

import java.util.List;

/**
 * 为红包统计提供的适配器
 */
public class RedPacketDetailAdapter extends BaseAdapter {

	private List<RedPacketInfoDetailVo> details;
	private RedPacketDetailViewHolder holder;
	private Context context;

	/**
	 * 构造列表适配器，同时保存相应的上下文context
	 * 
	 * @param context
	 */
	public RedPacketDetailAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据列表
	 * 
	 * @param details
	 */
	public void setDetails(List<RedPacketInfoDetailVo> details) {
		this.details = details;
	}

	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.rt_fragment_redpackage_list_item, null);
			holder = new RedPacketDetailViewHolder();
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.redpacket_list_item_date);
			holder.numberTv = (TextView) convertView
					.findViewById(R.id.redpacket_list_item_number);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketDetailViewHolder) convertView.getTag();
		}
		// The guard covers a null or empty list, although getView is only requested for positions
		// below getCount.
		if (details != null && details.size() > 0) {
			holder.dateTv.setText(DateUtils.formatTimestamp(details.get(position).getStatDate()));
			// Joining with an empty string hands setText text, so the count appears as digits
			// rather than being taken as a resource id.
			holder.numberTv.setText(details.get(position).getUsed() + "");
		}

		return convertView;
	}

	private final class RedPacketDetailViewHolder {
		TextView dateTv, numberTv;
	}
}
