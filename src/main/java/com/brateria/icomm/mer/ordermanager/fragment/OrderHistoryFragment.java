/*
 * Shows a paged list of the signed-in merchant's past orders, filtered by an order state picked
 * from a dropdown. initNavigationBar wires the views and starts the first load. loadOrders sends
 * the filters, the page and the flag "0" to the order-list endpoint, and OrderHistoryHandler
 * passes the response to parseOrderList, which merges the records into orders and calls
 * updateViews. page and totalCount are shared with the superclass through loadData and
 * getLoadedCount. clickedViewId links a dropdown's opening in onClick to its choice in
 * onOperationClick and its closing in onDismiss.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 历史订单
 */
public class OrderHistoryFragment extends PagedListFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
		SelectOperationsPopup.OnOperationClickListener {

		private LinearLayout hasDataLayout, noDataLayout;
       private TextView searchEdit, stateText;
       private RelativeLayout stateLayout;
       private UIListViewWithMoreInfo listView;
       /**
        * Row adapter; it receives the current list and total through setOrders and setTotal in
        * updateViews.
        */
       private OrderAdapter adapter;
       /**
        * Holds every record received since the last page-1 response, in arrival order; null until
        * a response with records arrives.
        */
       private ArrayList<OrderVo> orders;
       /**
        * Total record count from the last parsed response; compared with orders.size() to decide
        * whether more pages exist.
        */
       private int total;
       /**
        * Id of the last clicked view, so the popup callbacks can tell which control opened them.
        */
       private int clickedViewId;
       /**
        * Position of the selected entry in stateNames; 0, the first entry, means no state filter.
        */
       private int stateIndex;
       /**
        * State code sent with each request; null or empty means no filter. It is set from the
        * dropdown position in onOperationClick.
        */
       private String status;
       /**
        * businessType and orderId are sent with each request as they stand; this class never
        * assigns them.
        */
       private String businessType;
       private String orderId;

       /**
        * 查询历史订单和当天订单标识
        */
       private final String queryHistoryFlag = "0";
       /**
        * Dropdown labels, built on the first click on the state control; position i is turned into
        * a status code in onOperationClick.
        */
       private String[] stateNames;
       private SelectOperationsPopup popupWindow;

       @Override
       public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
       }

       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
               return inflater.inflate(R.layout.rt_fragment_orderhistory,
                               container, false);
       }

       @SuppressWarnings("rawtypes")
       @Override
       public void onActivityCreated(Bundle savedInstanceState) {
               // Both layouts are looked up before the superclass call; updateViews dereferences
               // them on every response.
               hasDataLayout = (LinearLayout) getView().findViewById(
                               R.id.orderhistory_hasdata_ll);
               noDataLayout = (LinearLayout) getView().findViewById(
                               R.id.no_data_layout);
               super.onActivityCreated(savedInstanceState);
       }

       @Override
       protected void initNavigationBar() {
               super.initNavigationBar();
               // This screen has no left navigation text.
               navigationBar.getLeftTextView().setVisibility(View.GONE);
               searchEdit = (TextView) getView().findViewById(
                               R.id.orderhistory_search_et);
               searchEdit.setOnClickListener(this);
               stateLayout = (RelativeLayout) getView().findViewById(
                               R.id.orderhistory_state_rl);
               stateLayout.setOnClickListener(this);
               stateText = (TextView) getView().findViewById(
                               R.id.orderhistory_state_tv);
               listView = (UIListViewWithMoreInfo) getView().findViewById(
                               R.id.orderhistory_lv);
               adapter = new OrderAdapter(getActivity());
               listView.setAdapter(adapter);

               // Load-more shows until the first response sets it from the real count in
               // updateViews.
               listView.setHasNextPage(true);
               listView.setOnLoadMoreListener(this);
               listView.setOnItemClickListener(this);
               listView.setOnScrollListener(this);

               // Starts the first request using page as the superclass holds it.
               loadData();
       }

       @Override
       protected void loadData() {
               loadOrders();
       }

       @Override
       protected long getLoadedCount() {
               // Count of records held; 0 while orders is still null.
               return (null == orders) ? 0 : orders.size();
       }

       @SuppressWarnings("unchecked")
       private void loadOrders() {
               // Fixed page size of 10, so if page counts from 1, page 3 asks for records 21 to
               // 30. The reply arrives later through OrderHistoryHandler, which calls
               // parseOrderList.
               OrderListParam param = new OrderListParam();
               param.setMerchantId(application.userInfo.getMerchantId());
               param.setBusinessType(businessType);
               param.setStatus(status);
               param.setOrderId(orderId);
               param.setQueryHistoryFalg(queryHistoryFlag);
               param.setPage(page);
               param.setSize(10);

               ApiRequest2 request = new ApiRequest2();
               request.sendRequest(getActivity(), ApiRequest2.QUERY_ORDER_LIST, "/order/queryOrderList",
                               new OrderHistoryHandler(this),
                               new SysEntityParam<SysReqParam>(param));
       }

       @SuppressWarnings("unchecked")
       private void parseOrderList(String result) {
               // If parsing yields null, orders and total stay as they were, but updateViews still
               // runs.
               OrderListVo vo = JsonVoParser.getResJsonObject(result,
                               OrderListVo.class);
               // A page-1 response replaces the list, so a reload does not duplicate rows. The
               // clear happens even when the new response has no records, so an empty first page
               // shows the no-data view.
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
                       // totalCount feeds the superclass paging; total is used by updateViews.
                       totalCount = total = vo.getTotal();
               }
               updateViews();
       }

		private void updateViews() {
			// An empty or absent list shows only the no-data layout; otherwise the list is shown
			// and the load-more flag is recomputed.
			if ((null == orders) || (0 == orders.size())) {
				noDataLayout.setVisibility(View.VISIBLE);
				hasDataLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			} else {
				hasDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				adapter.setOrders(orders);
				// History rows always give the adapter 0 as the total.
				adapter.setTotal(0);
				// With 10 of 23 records loaded this is true; with 23 of 23 it is false and
				// load-more hides.
				listView.setHasNextPage(orders.size() < total);
				adapter.notifyDataSetChanged();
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
               // Popping any existing "orderdetails" entry inclusively before adding a new one
               // keeps at most one details screen on the back stack. The order id travels in the
               // arguments under "orderid".
               fragmentManager.popBackStack("orderdetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentTransaction = fragmentManager.beginTransaction();
				OrderDetailFragment fragment = new OrderDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString("orderid", id);
				fragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "orderdetails");
				fragmentTransaction.addToBackStack("orderdetails");
				fragmentTransaction.commit();
				// Resets paging so the next load starts from the first page.
				page = 1;
			}

       @Override
       public void onClick(View v) {
               clickedViewId = v.getId();
               // The state control opens the dropdown. The search field opens the search screen
               // instead.
               if (R.id.orderhistory_state_rl == clickedViewId) {
                       if(stateNames==null){
                               stateNames=new String[] { "全部", "待接单", "待发货", "待收货", "已完成", "退款中", "已退款", "待自提" };
                       }
					showDropdown(stateText, stateNames, stateIndex, stateLayout);
				} else if (R.id.orderhistory_search_et == clickedViewId) {
					fragmentTransaction = fragmentManager.beginTransaction();
					OrderSelectFragment fragment = new OrderSelectFragment();
					Bundle bundle = new Bundle();
					// Hands this screen's flag to the search screen so it queries the same set of
					// orders.
					bundle.putString("queryHistoryFalg", queryHistoryFlag);
					fragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.ui_portal_main_layout,fragment, "orderselect");
					fragmentTransaction.addToBackStack("orderselect");
					fragmentTransaction.commit();
					page = 1;
				}
			}

       private void showDropdown(TextView view, String[] ary, int index,
                       RelativeLayout layout) {
               // Swaps in the up arrow while the popup is open. setBounds is required because
               // setCompoundDrawables draws with the drawable's own bounds. The popup reports a
               // pick to onOperationClick and its closing to onDismiss.
               Drawable drawable = getActivity().getResources().getDrawable(
                               R.drawable.iconfont_shanglajiantou);
               drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                               drawable.getMinimumHeight());
               view.setCompoundDrawables(null, null, drawable, null);
               popupWindow = new SelectOperationsPopup(getActivity(), 3, ary, index,this);
               popupWindow.setOnDismissListener(this);
               popupWindow.showAsDropDown(layout);
       }

       @Override
       public void onOperationClick(int position) {
               if (R.id.orderhistory_state_rl == clickedViewId) {
                       // Picking the entry already selected does nothing, so no request is sent.
                       if (stateIndex != position) {
                               stateIndex = position;
                               stateText.setText(stateNames[position]);
                               // Position 0 sends an empty code (all states) and 7 sends "8". Any
                               // other position is sent as itself, so position 3 sends "3". The
                               // list then reloads from page 1.
                               if(position==0){
                                       status="";
                               }else if(7==position){
                                       status="8";
                               }else{
                                       status=""+position;
                               }
						page = 1;
						loadOrders();
					}
				}
			}

       @Override
       public void onDismiss() {
               // Restores the down arrow when the popup closes; only the state label uses it here.
               Drawable drawable = getActivity().getResources().getDrawable(
                               R.drawable.iconfont_xialajiantou);
               drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                               drawable.getMinimumHeight());
               if (R.id.orderhistory_state_rl == clickedViewId) {
                       stateText.setCompoundDrawables(null, null, drawable, null);
               }
       }


       /**
     * 查询历史订单Handler处理
     */
       static class OrderHistoryHandler extends BaseHandler {

    	   public OrderHistoryHandler(Fragment target) {
    		   super(target);
    	   }

    	   /**
    	    * Runs the base handling first, then reads the flag it leaves in handled.
    	    */
    	   @Override
    	   public void handleMessage(Message msg) {
    		   super.handleMessage(msg);
    		   // The target is cast before any null check; the else branch checks it before use.
    		   OrderHistoryFragment target = (OrderHistoryFragment) fragmentRef.get();	
    		   // When the base handler has set handled, page steps back by one, never below 1, and
    		   // nothing is parsed. Otherwise a list response is parsed into the fragment.
    		   if (handled) {
    			   if (fragmentRef != null && fragmentRef.get() != null) {
    				   if(target.page>1){
    					   target.page--;
    				   }
    			   }
    		   } else{
    			   if (msg.what == ApiRequest2.QUERY_ORDER_LIST && target != null) {
    				   target.parseOrderList(currentRequest.result.toString());
    			   }	
    		   }
    	   }
       }
       
}
