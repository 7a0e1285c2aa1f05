/*
 * Shows the signed-in merchant's orders for the current day as a paged list, filterable by order
 * type and state, with a refresh button and a link to the history screen. Arguments can preset the
 * state filter in onCreate, and initNavigationBar wires the views, shows any preset on the labels
 * and starts the first load. loadOrders sends the filters, the page and the flag "1" to the
 * order-list endpoint; OrderManagerHandler passes the reply to parseOrderList, which merges the
 * records and calls updateViews. clickedViewId ties each dropdown's opening to its pick and its
 * closing, and page and totalCount are shared with the superclass.
 */
package com.brateria.icomm.mer.ordermanager.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.common.widget.popup.SelectOperationsPopup;
import com.brateria.icomm.mer.ordermanager.adapter.OrderAdapter;
import com.brateria.icomm.mer.ordermanager.data.param.OrderListParam;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderListVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderVo;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当日订单
 */
public class OrderManagerFragment extends PagedListFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
		SelectOperationsPopup.OnOperationClickListener, UIListViewWithMoreInfo.OnLoadMoreListener {

	private LinearLayout noDataLayout, hasDataLayout;
	private RelativeLayout typeLayout, stateLayout;
	private TextView typeText, stateText, searchEdit;
	private ImageView refreshImg;
	private UIListViewWithMoreInfo listView;
	/**
	 * Row adapter; updateViews gives it the list and either the total or 0.
	 */
	private OrderAdapter adapter;
	private int total;
	private int clickedViewId;
	/**
	 * Dropdown positions; 0 means no type or state filter.
	 */
	private int typeIndex = 0, stateIndex = 0;
	/**
	 * Server filter codes; null or empty means no filter. The refresh button resets all three to
	 * empty.
	 */
	private String status;
	private String businessType;
	private String orderId;
	/**
	 * Records gathered since the last page-1 response; null until a response with records arrives.
	 */
	private List<OrderVo> orders;
	/**
	 * 查询历史订单和当天订单标识
	 */
	private final String queryHistoryFlag = "1";
	/**
	 * Labels for the two dropdowns; a position is turned into a request code in onOperationClick.
	 */
	private String[] typeNames, stateNames;
	private SelectOperationsPopup popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An order-state shortcut of the shop manager passes its state, so the list opens filtered.
		if (getArguments() != null) {
			status = getArguments().getString("status");
			// status must be a decimal integer string whenever arguments are present, since the
			// dropdown index is parsed from it.
			stateIndex = Integer.valueOf(status);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_ordermanager,
				container, false);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Found before the superclass call; updateViews uses both.
		hasDataLayout = (LinearLayout) getView().findViewById(
				R.id.ordermanager_hasdata_ll);
		noDataLayout = (LinearLayout) getView().findViewById(
				R.id.no_data_layout);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		// The left navigation text opens the history screen, and the right image acts as refresh.
		navigationBar.getLeftTextView().setVisibility(View.VISIBLE);
		navigationBar.getLeftTextView().setText(
				getActivity().getResources().getString(R.string.order_history));
		navigationBar.getLeftTextView().setOnClickListener(this);
		refreshImg = navigationBar.getRightImg();
		refreshImg.setVisibility(View.VISIBLE);
		refreshImg.setBackgroundResource(R.drawable.refresh);
		refreshImg.setOnClickListener(this);

		searchEdit = (TextView) getView().findViewById(
				R.id.ordermanager_search_et);
		searchEdit.setOnClickListener(this);
		typeLayout = (RelativeLayout) getView().findViewById(
				R.id.ordermanager_type_rl);
		typeLayout.setOnClickListener(this);
		typeText = (TextView) getView().findViewById(R.id.ordermanager_type_tv);
		stateLayout = (RelativeLayout) getView().findViewById(
				R.id.ordermanager_state_rl);
		stateLayout.setOnClickListener(this);
		stateText = (TextView) getView().findViewById(
				R.id.ordermanager_state_tv);

		listView = (UIListViewWithMoreInfo) getView().findViewById(
				R.id.ordermanager_lv);
		adapter = new OrderAdapter(getActivity());
		listView.setAdapter(adapter);

		listView.setHasNextPage(true); // 这里表示默认显示load more
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);

		if (stateNames == null) {
			stateNames = new String[] { "全部", "待接单", "待发货", "待收货", "已完成", "退款中",
					"已退款", "待自提" };
		}
		if (typeNames == null) {
			typeNames = new String[] { "全部订单类型", "到店", "外送" };
		}
		// A preset type code is shown on its label; code "1" shows typeNames[2].
		if (!SWVerificationUtil.isEmpty(businessType)) {
			// businessType is the type index minus one
			typeText.setText(typeNames[Integer.valueOf(businessType) + 1]);
		}
		if (!SWVerificationUtil.isEmpty(status)) {
			// Code "8" maps back to the last label, index 7, as in onOperationClick; other codes
			// index directly, so "3" shows stateNames[3].
			if (status.equals("8")) {
				stateText.setText(stateNames[7]);
			} else {
				stateText.setText(stateNames[Integer.valueOf(status)]);
			}
		}
		// First request, with whatever preset state came from the arguments.
		loadOrders();
		
	}

	@SuppressWarnings("unchecked")
	private void loadOrders() {
		OrderListParam param = new OrderListParam();
		param.setMerchantId(application.userInfo.getMerchantId());
		param.setBusinessType(businessType);
		param.setStatus(status);
		param.setOrderId(orderId);
		param.setQueryHistoryFalg(queryHistoryFlag);
		param.setPage(page);
		// Fixed page size of 10; the reply arrives through OrderManagerHandler.
		param.setSize(10);

		ApiRequest2 request = new ApiRequest2();
		request.sendRequest(getActivity(), ApiRequest2.QUERY_ORDER_LIST, "/order/queryOrderList",
				new OrderManagerHandler(this),
				new SysEntityParam<SysReqParam>(param));
	}

	@SuppressWarnings("unchecked")
	private void parseOrderList(String result) {
		// A null parse leaves orders and total unchanged, but the views still refresh.
		OrderListVo vo = JsonVoParser.getResJsonObject(result,OrderListVo.class);
		// A page-1 response replaces earlier rows instead of adding to them, even when it carries
		// no records.
		if (1 == page && orders != null) {
			orders.clear();
		}
		if (vo != null && vo.getRecords() != null) {
			if (orders == null) {
				orders = new ArrayList<OrderVo>();
			}
			orders.addAll(vo.getRecords());
		}
		if (vo != null) {
			// totalCount is for the superclass paging; total is for updateViews.
			totalCount = total = vo.getTotal();
		}
		updateViews();
	}

		private void updateViews() {
			if (null == orders || 0 == orders.size()) {
				noDataLayout.setVisibility(View.VISIBLE);
				hasDataLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				// Only the non-empty branch checks the layout for null.
				if(hasDataLayout!=null){
					hasDataLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					// The adapter gets the real total only while no search id, type or state
					// filter is set; any filter passes 0.
					if (SWVerificationUtil.isEmpty(orderId) && SWVerificationUtil.isEmpty(businessType) && SWVerificationUtil.isEmpty(status)) {
						adapter.setTotal(total);
					} else {
						adapter.setTotal(0);
					}
					adapter.setOrders(orders);
					// With 10 of 23 loaded, load-more stays on; with 23 of 23 it turns off.
					listView.setHasNextPage(orders.size() < total);
					// Scroll and load-more listeners are registered again on every non-empty
					// result.
					listView.setOnScrollListener(this);
					listView.setOnLoadMoreListener(this);
					adapter.notifyDataSetChanged();
				}
			}
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the loaded orders are ignored.
		if (orders != null && orders.size() != 0 && position < orders.size()) {
			openOrderDetails(orders.get(position).getOrderId());
		}
	}

	private void openOrderDetails(String id) {
		// Popping an existing "orderdetails" entry inclusively keeps a single details screen on
		// the back stack.
		fragmentManager.popBackStack("orderdetails",FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction = fragmentManager.beginTransaction();
		OrderDetailFragment fragment = new OrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderid", id);
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment,
				"orderdetails");
		fragmentTransaction.addToBackStack("orderdetails");
		fragmentTransaction.commit();
		// The next load after this starts from page 1.
		page = 1;
	}

	@Override
	public void onClick(View v) {
		clickedViewId = v.getId();
		if (R.id.ui_navigation_bar_right_img == clickedViewId) {
			// The icon turns from 360 to 180 degrees about its center in 200 ms, then plays once
			// in reverse. Every filter and label then goes back to "all", and page 1 reloads even
			// if nothing was filtered.
			RotateAnimation rotateAnimation = new RotateAnimation(360f, 180f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
			rotateAnimation.setDuration(200);
			rotateAnimation.setRepeatCount(1);
			rotateAnimation.setRepeatMode(Animation.REVERSE);
			refreshImg.startAnimation(rotateAnimation);
			page = 1;
			orderId = "";
			searchEdit.setText("");
			businessType = "";
			status = "";
			typeIndex = 0;
			stateIndex = 0;
			typeText.setText("全部订单类型");
			stateText.setText("全部");
			loadOrders();
		} else if (R.id.ordermanager_type_rl == clickedViewId) {
			// The arrays are normally built in initNavigationBar; this keeps the dropdown safe if
			// they are not.
			if (typeNames == null) {
				typeNames = new String[] { "全部订单类型", "到店", "外送" };
			}
			showDropdown(typeText, typeNames, typeIndex, typeLayout);
		} else if (R.id.ordermanager_state_rl == clickedViewId) {
			if (stateNames == null) {
				stateNames = new String[] { "全部", "待接单", "待发货", "待收货", "已完成",
						"退款中", "已退款", "待自提" };
			}
			showDropdown(stateText, stateNames, stateIndex, stateLayout);
		} else if (R.id.ui_navigation_bar_left_tv == clickedViewId) {
			openOrderHistory();
		} else if (R.id.ordermanager_search_et == clickedViewId) {
			fragmentTransaction = fragmentManager.beginTransaction();
			OrderSelectFragment fragment = new OrderSelectFragment();
			Bundle bundle = new Bundle();
			// Passes this screen's day flag to the search screen.
			bundle.putString("queryHistoryFalg", queryHistoryFlag);
			fragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment,
					"orderselect");
			fragmentTransaction.addToBackStack("orderselect");
			fragmentTransaction.commit();
			page = 1;

		}
	}

	private void openOrderHistory() {
		// Popping any "orderhistory" entry inclusively first keeps repeated taps from stacking
		// history screens.
		fragmentManager.popBackStack("orderhistory", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction = fragmentManager.beginTransaction();
		OrderHistoryFragment fragment = new OrderHistoryFragment();
		fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment,"orderhistory");
		fragmentTransaction.addToBackStack("orderhistory");
		fragmentTransaction.commit();
		page = 1;
	}

	private void showDropdown(TextView view, String[] ary, int index,RelativeLayout layout) {
		// Shows the up arrow while the popup is open; setBounds is required by
		// setCompoundDrawables. A pick goes to onOperationClick and closing to onDismiss.
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.iconfont_shanglajiantou);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawable, null);
		popupWindow = new SelectOperationsPopup(getActivity(), 3, ary, index,this);
		popupWindow.setOnDismissListener(this);
		popupWindow.showAsDropDown(layout);
	}

	@Override
	protected void loadData() {
		loadOrders();
	}

	@Override
	protected long getLoadedCount() {
		return (null == orders) ? 0 : orders.size();
	}
	

	@Override
	public void onOperationClick(int position) {
		// clickedViewId decides which filter the picked position applies to; picking the current
		// entry sends no request.
		if (R.id.ordermanager_type_rl == clickedViewId) {
			if (typeIndex != position) {
				typeIndex = position;
				typeText.setText(typeNames[position]);
				// Type position 0 clears the filter, 1 sends "0" and 2 sends "1".
				if (position == 0) {
					businessType = "";
				}else {
					businessType = "" + (position - 1);
				}
				page = 1;
				loadOrders();
			}
		} else if (R.id.ordermanager_state_rl == clickedViewId) {
			if (stateIndex != position) {
				stateIndex = position;
				stateText.setText(stateNames[position]);
				// State position 0 sends an empty code and 7 sends "8"; any other position is sent
				// as itself, so 2 sends "2".
				if (position == 0) {
					status = "";
				}else if(7==position){
					status="8";
				}else {
					status = "" + position;
				}
				page = 1;
				loadOrders();
			}
		}
	}

	@Override
	public void onDismiss() {
		// Restores the down arrow on whichever label opened the popup.
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.iconfont_xialajiantou);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		if (R.id.ordermanager_type_rl == clickedViewId) {
			typeText.setCompoundDrawables(null, null, drawable, null);
		} else if (R.id.ordermanager_state_rl == clickedViewId) {
			stateText.setCompoundDrawables(null, null, drawable, null);
		}
	}


	/**
	 * 当日订单Handler处理
	 */
	static class OrderManagerHandler extends BaseHandler {

	    public OrderManagerHandler(Fragment target) {
			super(target);
		}

	    @Override
	    public void handleMessage(Message msg) {
	    	// Runs the base handling, then branches on the handled flag it leaves.
	    	super.handleMessage(msg);
	    	OrderManagerFragment target = (OrderManagerFragment) fragmentRef.get();	
	    	// When handled is set, page steps back by one, never below 1, and nothing is parsed;
	    	// otherwise a list reply is parsed into the live fragment.
	    	if (handled) {
	    		if (fragmentRef != null && fragmentRef.get() != null) {
	    			if(target.page>1){
	    				target.page--;
	    			}
	    		}
	    	} else{
	    		if (msg.what == ApiRequest2.QUERY_ORDER_LIST 
	    				&& target != null	
						) {
	    			target.parseOrderList(currentRequest.result.toString());
	    		}	
	    	}
	    }
	}
	
}
