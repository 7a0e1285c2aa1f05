/*
 * Searches a merchant's orders by keyword and shows them in a paged list from which an order's
 * detail screen can be opened. The search button resets page to 1 and calls requestOrders, which
 * posts the keyword, filters and page number. OrderSelectHandler hands the reply to
 * handleOrderResponse, which appends the records to orders, stores the total and calls refreshView
 * to switch between the data and no-data layouts. The overridden loadData also calls
 * requestOrders. When the base handler marks a message as handled, page is stepped back by one.
 */
package com.brateria.icomm.mer.ordermanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.ordermanager.adapter.OrderAdapter;
import com.brateria.icomm.mer.ordermanager.data.param.OrderListParam;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderListVo;
import com.brateria.icomm.mer.ordermanager.data.vo.OrderVo;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectFragment extends PagedListFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener,UIListViewWithMoreInfo.OnLoadMoreListener {
	/**
	 * Total from the last reply. refreshView compares it with orders.size() to decide whether
	 * another page exists.
	 */
	private int total = 0;
	private int clickedViewId;
	private EditText searchEditText;
	private String keyword;
	/**
	 * Starts as "1", but initNavigationBar overwrites it with the "queryHistoryFalg" argument,
	 * which Bundle.getString returns as null if absent.
	 */
	private String queryHistoryFlag = "1";
	private OrderAdapter adapter;
	private UIListViewWithMoreInfo listView;
	private LinearLayout noDataLayout; //无数据的布局
	private LinearLayout hasDataLayout; //有数据的布局
	/**
	 * Accumulates records across pages. It is cleared only when page 1 is reloaded or an empty
	 * search is made.
	 */
	private List<OrderVo> orders;
	private int pageStart = 0;
	private int pageEnd = 0 ;
	/**
	 * businessType and status start empty and nothing in this class assigns them, so every request
	 * sends empty filters.
	 */
	private String businessType = "";
	private String status = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_orderselect,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		hasDataLayout = (LinearLayout) getView().findViewById(R.id.ordermanager_hasdata_ll);
		noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
		// The layouts are assigned before the super call, so any callback into this class during
		// it finds them set.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		queryHistoryFlag = getArguments().getString("queryHistoryFalg");
		
		View backView = getView().findViewById(R.id.goods_manager__back_btn);
		backView.setOnClickListener(this);
		searchEditText = (EditText) getView().findViewById(R.id.goods_manager_searchgood_et);
		View commitBtn = getView().findViewById(R.id.goods_manager__search_btn);
		commitBtn.setOnClickListener(this);
		searchEditText.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) searchEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(searchEditText, 0);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box only restores the data layout. It neither clears orders nor
				// sends a request, so the previous results reappear.
				if(SWVerificationUtil.isEmpty(s.toString().trim())){
					hasDataLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				}
				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
		});
		
		listView=(UIListViewWithMoreInfo)getView().findViewById(R.id.ordermanager_lv);
		// A fresh adapter is built here, but refreshView attaches it to the list only when page is
		// 1.
		adapter = new OrderAdapter(getActivity());
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// Coming back from a detail, the kept orders are shown again (page was reset to 1, so
		// refreshView attaches the new adapter).
		if (orders != null) {
			refreshView();
		}
	}
	/**
	 * 根据搜索关键词查询订单
	 */
	private void requestOrders() {
		OrderListParam bodyParam = new OrderListParam();
		bodyParam.setMerchantId(application.userInfo.getMerchantId());
		bodyParam.setBusinessType(businessType);
		bodyParam.setStatus(status);
		bodyParam.setKeyword(keyword);
		bodyParam.setQueryHistoryFalg(queryHistoryFlag);
		bodyParam.setPage(page);
		// Each request asks for 10 records. page is the inherited counter.
		bodyParam.setSize(10);
		ApiRequest2 request = new ApiRequest2();
		request.sendRequest(
				getActivity(),
				ApiRequest2.REQUEST_CODE,
				"/order/queryListByKeyword",
				new OrderSelectHandler(this),
				new SysEntityParam<SysReqParam>(bodyParam));
	}
	
	/**
	 * 处理订单数据
	 * @param response
	 */
	private void handleOrderResponse(String response){
		// If parsing yields null, orders is left as is (or cleared on page 1) and total keeps its
		// previous value.
		OrderListVo orderListVo = JsonVoParser.getResJsonObject(response, OrderListVo.class);
		if(1 == page && orders != null){
			//重新加载第一页的数据,清空缓存
			orders.clear();
		}
		if(orderListVo != null && orderListVo.getRecords() != null){
			if(null == orders)
				orders = new ArrayList<OrderVo>();
			orders.addAll(orderListVo.getRecords());
		}
		if(orderListVo != null){
			total = orderListVo.getTotal();
			// The total is stored both in total, which refreshView uses, and in the inherited
			// totalCount.
			totalCount = orderListVo.getTotal();
		}
		refreshView();
	}
	/**
	 * 刷新界面UI
	 */
	private void refreshView(){
		// Absent or empty results show the no-data layout and return before the adapter receives
		// the list.
		if(orders == null || orders.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
			hasDataLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		}
		if(hasDataLayout != null){
			hasDataLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			//无筛选条件时显示总数
		      if ((SWVerificationUtil.isEmpty(keyword)) && (SWVerificationUtil.isEmpty(businessType)) 
		    		  && (SWVerificationUtil.isEmpty(status))) 
		        adapter.setTotal(total);
		      else {
		        // Any non-empty filter makes the adapter show 0 instead of the count.
		        adapter.setTotal(0);
		      }
		      adapter.setOrders(orders);
		      // The adapter is attached only on page 1. Later pages just notify it, since calling
		      // setAdapter again would reset the list.
		      if(page==1){
		    	  listView.setAdapter(adapter);
		      }
		      // For example, 20 loaded of 23 keeps loading more enabled, while 23 of 23 turns it
		      // off.
		      listView.setHasNextPage((orders.size() < total));
		      adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Static, so it holds no implicit reference to the fragment and reaches it only through
	 * fragmentRef.
	 */
	static class OrderSelectHandler extends BaseHandler {
		public OrderSelectHandler(Fragment fragment) {
			super(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OrderSelectFragment fragment = (OrderSelectFragment) fragmentRef.get();
			if(handled){
				if(fragmentRef == null || fragmentRef.get() == null){
					return;
				}
				// Steps page back by one so the next load asks for the same page again. Page 1
				// stays 1.
				if(fragment.page>1){
					fragment.page=fragment.page-1;
				}
			}else{
				// Only responses to ApiRequest2.REQUEST_CODE reach handleOrderResponse.
				if (msg.what != ApiRequest2.REQUEST_CODE || fragment == null) {
					return;
				}
				fragment.handleOrderResponse(currentRequest.result.toString());
		    }
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Checking pos against orders.size() makes a tap beyond the loaded orders do nothing.
		if(orders != null && orders.size()!=0 && pos<orders.size()){
			openOrderDetail(orders.get(pos).getOrderId());
		}
	}

	/**
	 * 打开订单详情界面
	 * @param orderId
	 */
	private void openOrderDetail(String orderId){
		// Pops any earlier detail entry, including itself, so at most one detail screen sits on
		// the back stack.
		fragmentManager.popBackStack("orderdetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);		
		fragmentTransaction = fragmentManager.beginTransaction();
		OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
		Bundle args = new Bundle();
		args.putString("orderid", orderId);
		orderDetailFragment.setArguments(args);
		fragmentTransaction.replace(R.id.ui_portal_main_layout, orderDetailFragment, "orderdetails");
		fragmentTransaction.addToBackStack("orderdetails");
		fragmentTransaction.commit();
		// Resetting page to 1 lets refreshView re-attach the adapter when this view is rebuilt.
		page=1;
	}

	@Override
	public void onClick(View v) {
		clickedViewId = v.getId();
		if (R.id.goods_manager__search_btn == clickedViewId) {
			page=1;
			keyword= searchEditText.getText().toString().trim();
			// trim() never returns null, so in practice only the empty case applies. An empty
			// keyword clears results and shows the no-data layout without a request.
			if(null == keyword || keyword.length() == 0){
				//清空缓存的数据
				if(orders != null)
					orders.clear();
				noDataLayout.setVisibility(View.VISIBLE);
				hasDataLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				return;
			}
			requestOrders();
		}else if(v.getId() == R.id.goods_manager__back_btn){
			fragmentManager.popBackStack();
		}
	}
	@Override
	protected void loadData() {
		requestOrders();
	}

	@Override
	protected long getLoadedCount() {
		// Orders loaded so far, or 0 before the first reply.
		return orders == null ? 0 : orders.size();
	}
}
