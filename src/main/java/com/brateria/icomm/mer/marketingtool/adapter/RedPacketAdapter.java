/*
 * Shows red-packet campaigns as rows with activity name, batch name, a spend-threshold and
 * discount line, the settlement amount and the activity period. The list arrives through
 * setPackets, and getCount treats null as empty. getView recycles rows via a holder in the view
 * tag, divides the rule parameter by 100 and formats it with formatDecimal, which also works on
 * its own for any numeric string.
 */
package com.brateria.icomm.mer.marketingtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketInfoVo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 为红包列表提供的适配器
 */
public class RedPacketAdapter extends BaseAdapter {

	private List<RedPacketInfoVo> packets;
	private RedPacketViewHolder holder;
	private Context context;

	/**
	 * 构造列表适配器，同时保存相应的上下文context
	 * 
	 * @param context
	 */
	public RedPacketAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据列表
	 * 
	 * @param packets
	 */
	public void setPackets(List<RedPacketInfoVo> packets) {
		this.packets = packets;
	}

	@Override
	public int getCount() {
		return packets == null ? 0 : packets.size();
	}

	@Override
	public Object getItem(int position) {
		return packets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_redpacketlist, null);
			holder = new RedPacketViewHolder();
			holder.activityNameTv = (TextView) convertView
					.findViewById(R.id.redpacket_name_tv);
			holder.batchNameTv = (TextView) convertView
					.findViewById(R.id.redpacket_repacket_name_tv);
			holder.moneyTv = (TextView) convertView
					.findViewById(R.id.redpacket_money_tv);
			holder.payMoneyTv = (TextView) convertView
					.findViewById(R.id.redpacket_pay_money_tv);
			holder.timeTv = (TextView) convertView
					.findViewById(R.id.redpacket_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketViewHolder) convertView.getTag();
		}

		if (packets != null && packets.size() > 0) {
			holder.activityNameTv.setText(packets.get(position)
					.getActivityName());
			holder.batchNameTv.setText(packets.get(position).getBatchName());
			// The rule parameter is a numeric string divided by 100; e.g. "5000" gives 50.0, which
			// formatDecimal turns into "50.00", so the row reads 满50.00元减…元. A non-numeric value
			// throws NumberFormatException.
			float money = Float.valueOf(packets.get(position).getRuleParam())/100;
			holder.moneyTv.setText("满"+formatDecimal(money+"", 2)+"元减"
					+ (packets.get(position).getGiftcardAmtName()) + "元");
			holder.payMoneyTv.setText((packets.get(position)
					.getSettleAmtName()) + "元");
			// Only the first ten characters of each start and end string are shown; a string
			// shorter than ten throws StringIndexOutOfBoundsException.
			holder.timeTv.setText((packets.get(position)
					.getActivityStart().substring(0, 10)) 
					+ "至" + (packets.get(position)
									.getActivityEnd().substring(0, 10)));
		}
		return convertView;
	}

	private final class RedPacketViewHolder {
		TextView activityNameTv, batchNameTv, moneyTv, payMoneyTv, timeTv;
	}

    /**
     * 格式化数字
     * 
     * @param value
     *            数字值
     * @param decimalPlace
     *            小数点位数
     * @return 格式化后的字符串，值为空时返回空串
     */
    public String formatDecimal(String value, int decimalPlace)
    {
    	// A null or empty input skips formatting and returns this empty string.
    	String retValue = "";
        if (null != value && value.length() >= 1)
        {
            // Throws NumberFormatException for text that is not a number.
            double valueDigital = Double.parseDouble(value);

            NumberFormat formatter = null;
            // Zero places picks a grouped pattern that still shows two decimals, e.g. 1234.5
            // becomes "1,234.50" in an English locale; otherwise the pattern is "#####0." plus one
            // 0 per place, e.g. 2 places gives "#####0.00" and 0.5 becomes "0.50".
            if (decimalPlace == 0)
            {
                formatter = new DecimalFormat("###,###.00");
            }
            else
            {
                StringBuffer pattern = new StringBuffer();
                pattern.append("#####0.");
                for (int i = 0; i < decimalPlace; i++)
                {
                    pattern.append("0");
                }

                formatter = new DecimalFormat(pattern.toString());
            }
            retValue = formatter.format(valueDigital);
        }
        return retValue;
    }
}
