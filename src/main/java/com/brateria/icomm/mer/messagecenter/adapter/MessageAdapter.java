/*
 * Binds message records to rows of item_message_lv, showing an unread marker, a type icon, the
 * title and the creation time. Recycled row views are reused together with the ViewHolder stored
 * in their tag. The list comes from setMessages, and the caller calls notifyDataSetChanged
 * afterwards.
 */
package com.brateria.icomm.mer.messagecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.messagecenter.data.vo.MessageVo;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holder of the row bound most recently; each getView call reassigns it before using it.
	 */
	private ViewHolder viewHolder;
	private List<MessageVo> messages;
	
	
	
	
	/**
	 * Stores the caller's list itself, so later adds and removes by the caller show up after
	 * notifyDataSetChanged.
	 */
	public void setMessages(List<MessageVo> messages) {
		this.messages = messages;
	}

	public MessageAdapter(Context mContext) {
		this.context=mContext;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so nothing shows before setMessages is called.
		return messages != null ? messages.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return messages != null ? messages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with no parent, so the row takes no layout params from the ListView. The
			// holder is kept as the view's tag for reuse.
			view = LayoutInflater.from(context).inflate(R.layout.item_message_lv, null);
			viewHolder = new ViewHolder();
			viewHolder.isReadImg=(ImageView) view.findViewById(R.id.message_isread_img);
			viewHolder.typeImg=(ImageView) view.findViewById(R.id.message_type_img);
			
			viewHolder.titleText=(TextView) view.findViewById(R.id.message_title_tv);
			viewHolder.timeText=(TextView) view.findViewById(R.id.message_time_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Status 0 shows the unread marker. Any other status hides it, which also clears a marker
		// left over on a recycled row.
		if (messages.get(position).getStatus()==0) {
			viewHolder.isReadImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.isReadImg.setVisibility(View.GONE);
		}
		int type=messages.get(position).getType();
		// Types 2, 3 and 4 set their icon. Any other type shows the layout's icon, also on a
		// recycled row.
		if (2==type) {
			viewHolder.typeImg.setImageResource(R.drawable.message_trading_to_remind);
		}else if (3==type) {
			viewHolder.typeImg.setImageResource(R.drawable.message_liquidation_notice);
		}else if (4==type) {
			viewHolder.typeImg.setImageResource(R.drawable.message_audit_notice);
		}else {
			// Any other type falls back to the same icon as type 2.
			viewHolder.typeImg.setImageResource(R.drawable.message_trading_to_remind);
		}
		viewHolder.titleText.setText(messages.get(position).getTitle());
		viewHolder.timeText.setText(messages.get(position).getCreateTime());
		return view;
	}
	/**
	 * Caches a row's four views so that a recycled row skips the findViewById lookups.
	 */
	private final class ViewHolder {
		ImageView isReadImg;
		ImageView typeImg;
		TextView titleText;
		TextView timeText;
	}
}
