/*
 * Binds OrderVo entries to expandable list rows. Each row has a header with order number, pay time
 * and mode, amounts and status, plus a child block listing the paid amount, one subsidy line per
 * settlement entry, and a divider. The child block is hidden by a bottom margin of minus its
 * measured height together with GONE. Tapping the expand area or the arrow flips the arrow and
 * starts an ExpandAnimation, which slides that margin to 0 or back. The arrow's drawable id is
 * kept as its tag, and the click handlers read that tag to tell which way to flip.
 */
package com.brateria.icomm.mer.businesssummary.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.businesssummary.data.vo.OrderSettlesVo;
import com.brateria.icomm.mer.businesssummary.data.vo.OrderVo;

import java.util.List;

/**
 * 账单明细页面
 */
public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	// 设备像素密度
	private DisplayMetrics displayMetrics;
	//展开页面
	private ViewHolder holder = null;
	
	private List<OrderVo> orders;
	
	/**
	 * -1 matches no position, so a row is bound with the up arrow and an open child block only
	 * when this equals its position; otherwise it is bound collapsed.
	 */
	private int expandedPosition = -1;
	
	public void setOrders(List<OrderVo> orders) {
		this.orders = orders;
	}

	public OrderListAdapter(Context context) {
		this.context = context;

		// Holds the screen width and density used to measure the child block in getView.
		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // 获取子布局组件
            convertView = LayoutInflater.from(context).inflate(R.layout.item_businessummary_group, null);
            holder = new ViewHolder();
			holder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);
			holder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.businessummary_expand_rl);
			
            holder.settleAmountText = (TextView) convertView.findViewById(R.id.accountdetails_settle_amount_tv);
            holder.orderNoText = (TextView) convertView.findViewById(R.id.accountdetails_order_no_tv);
            holder.payTimeText = (TextView) convertView.findViewById(R.id.accountdetails_order_pay_time_tv);
            holder.moneyText = (TextView) convertView.findViewById(R.id.accountdetails_order_money_tv);
            holder.statusText = (TextView) convertView.findViewById(R.id.accountdetails_order_status_tv);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.businessummary_expand_iv);
            holder.expandIcon.setImageResource(R.drawable.ui_down_tu);
			// The tag mirrors the arrow drawable id and is read back as an Integer by the click
			// handlers, so it has to change whenever the image does.
			holder.expandIcon.setTag(R.drawable.ui_down_tu);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show the previous order's up arrow; the arrow follows this
        // row's expanded state instead.
        int arrowId = (expandedPosition == position) ? R.drawable.ui_up_tu : R.drawable.ui_down_tu;
        holder.expandIcon.setImageResource(arrowId);
        holder.expandIcon.setTag(arrowId);
        // 获取分账详细公式
        // getOrderSettles must not return null, since size() is called on it below.
        List<OrderSettlesVo> orderSettles = orders.get(position).getOrderSettles();

        holder.orderNoText.setText("订单号 " + orders.get(position).getOrderId());
        // A null pay mode becomes an empty string, so the line reads as the pay time followed by a
        // space.
        String payModeName = (orders.get(position).getPayModeName() == null ? "" : orders.get(position).getPayModeName());
        String payTimeLine = orders.get(position).getPayTime() + " "
                + payModeName;
        if (!SWVerificationUtil.isEmpty(payTimeLine))
            holder.payTimeText.setText(payTimeLine);
        holder.moneyText.setText(context.getResources().getString(R.string.ui_yuan)
                + orders.get(position).getStrikeAmountName());
        holder.settleAmountText.setText(context.getResources().getString(R.string.ui_yuan)
                + orders.get(position).getSettleAmountName());
        holder.statusText.setText(orders.get(position).getStatusName());
        // A recycled row keeps the child lines of the order it showed before; clearing them first
        // stops lines piling up across binds.
        if (holder.childLayout.getChildCount() > 0) {
            holder.childLayout.removeAllViews();
        }

        // 订单实付金额公式
        if (orders.get(position).getPayAmountName() != null) {
            // The paid amount line appears only when getPayAmountName is non-null; otherwise the
            // block starts with the subsidy lines.
            View childView = inflater.inflate(R.layout.item_businessummary_children, null);
            TextView text1 = (TextView) childView.findViewById(R.id.child_text1);
            TextView text2 = (TextView) childView.findViewById(R.id.child_text2);
            text1.setText("实付金额");
            text2.setText(context.getResources().getString(R.string.ui_yuan)
                    + orders.get(position).getPayAmountName());
            holder.childLayout.addView(childView);
        }
        // 平台补贴公式
        for (int i = 0, size = orderSettles.size(); i < size; i++) {
            // Adds one subsidy line per settlement entry, labelled with that entry's comment; an
            // empty list adds none.
            View childView = inflater.inflate(R.layout.item_businessummary_children, null);
            TextView text1 = (TextView) childView.findViewById(R.id.child_text1);
            TextView text2 = (TextView) childView.findViewById(R.id.child_text2);

            text1.setText(orderSettles.get(i).getSettleComment() + " 平台补贴金额");

            text2.setText(context.getResources().getString(R.string.ui_yuan)
                    + orderSettles.get(i).getSettleAmtName());
            holder.childLayout.addView(childView);
        }
        //分割线
        View childView = inflater.inflate(R.layout.item_line_bottom, null);
        // Added after all other lines, so the divider closes the block.
        holder.childLayout.addView(childView);
        // The listener is replaced on each bind and finds its views from the clicked view rather
        // than capturing position or holder, so it acts on whichever row the view now belongs to.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The row is three parents up from the clicked expand area; changing the nesting
                // in item_businessummary_group breaks this lookup.
                View childlayout = ((View) ((View) ((View) v.getParent()).getParent()).getParent())
                        .findViewById(R.id.child_layout);
                ImageView expandiv = (ImageView) ((View) ((View) ((View) v.getParent()).getParent()).getParent())
                        .findViewById(R.id.businessummary_expand_iv);

				// A down arrow means the block is collapsed, so it flips to up as the animation
				// expands the block, and the reverse.
				if(((Integer) expandiv.getTag()).intValue() == R.drawable.ui_down_tu){
					expandiv.setImageResource(R.drawable.ui_up_tu);
					expandiv.setTag(R.drawable.ui_up_tu);
				}else{
					expandiv.setImageResource(R.drawable.ui_down_tu);
					expandiv.setTag(R.drawable.ui_down_tu);
				}

                // ExpandAnimation reads the current bottom margin: 0 slides to minus the height
                // and ends GONE, and any other value slides to 0, so the margin set in getView
                // decides the direction.
                ExpandAnimation exAnima = new ExpandAnimation(childlayout);
                childlayout.startAnimation(exAnima);
			}
		});
		
		holder.expandIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row is two parents up from the arrow, one level fewer than from the expand
				// area.
				View row = (View) v.getParent().getParent();
				View childLayout = row.findViewById(R.id.child_layout);
				ExpandAnimation animation = new ExpandAnimation(childLayout);
				// Same toggle as the expand area. The animation is built before the tag changes,
				// which is harmless because it reads only the layout margin.
				if((Integer) v.getTag() == R.drawable.ui_up_tu){
					((ImageView) v).setImageResource(R.drawable.ui_down_tu);
					((ImageView) v).setTag(R.drawable.ui_down_tu);
				} else {
					((ImageView) v).setImageResource(R.drawable.ui_up_tu);
					((ImageView) v).setTag(R.drawable.ui_up_tu);
				}
				childLayout.startAnimation(animation);
			}
		});
		
        LinearLayout   linearLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);
        // Measures the child block at the screen width less 10 dp, with a height spec of 0
        // (UNSPECIFIED), so its full height is known before layout. On a 1080 px screen at density
        // 3, the width is 1050 px.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec((int) (displayMetrics.widthPixels - 10 * displayMetrics.density), View.MeasureSpec.EXACTLY), 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();

        if (expandedPosition == position){
            lp.bottomMargin =  0;
            linearLayout.setVisibility(View.VISIBLE);
        } else{
            // Minus the measured height hides the block and gives ExpandAnimation a nonzero start,
            // so the next tap expands it.
            lp.bottomMargin =  -linearLayout.getMeasuredHeight();
            linearLayout.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Caches a row's views; it is stored as the row's tag and fetched back when the row is
     * recycled.
     */
    public final class ViewHolder {
		RelativeLayout expandLayout;
    	LinearLayout childLayout;
    	
        TextView orderNoText;
        TextView payTimeText;
        TextView moneyText;
        TextView statusText;
        TextView settleAmountText;
        ImageView expandIcon;
    }
}
