/*
 * Shows one day's orders as a paged list. The day string from the "date" argument is sent with the
 * current page and a page size of 10 to the day-count endpoint. The handler hands the reply to
 * handleResponse, which appends its records to the accumulated orders and records the total.
 * refreshViews then draws the title and count, switches between the list and the empty
 * placeholder, and keeps load-more on while fewer orders are loaded than the total.
 */
package com.brateria.icomm.mer.businesssummary.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.businesssummary.adapter.OrderListAdapter;
import com.brateria.icomm.mer.businesssummary.data.param.DayCountParam;
import com.brateria.icomm.mer.businesssummary.data.vo.DayCountVo;
import com.brateria.icomm.mer.businesssummary.data.vo.OrderVo;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailsFragment extends PagedListFragment {
    private UIListViewWithMoreInfo listView;
    private OrderListAdapter adapter;
    private String date;
    private List<OrderVo> orders;
    private TextView dateTv;
    private TextView countTv;
    private int total;
    private DayCountVo dayCountVo;
    private LinearLayout noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_accountdetails, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        dateTv = (TextView) getView().findViewById(R.id.day_order_date_tv);
        countTv = (TextView) getView().findViewById(R.id.day_order_num_tv);
        noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        initListView();
        // Reads the argument only while no date is held, so a date already set survives a rebuilt
        // view.
        if (SWVerificationUtil.isEmpty(date)) {
            date = getArguments().getString("date");
        }
        // orders is created only in handleResponse after dayCountVo is set, so when orders exists
        // refreshViews can read dayCountVo and the held list is redrawn without a new request.
        if (orders == null) {
            requestDayCount();
        } else {
            refreshViews();
        }
    }

    /**
     * Starts with load-more on; refreshViews later sets it from the loaded count against the
     * total.
     */
    private void initListView() {
        listView = (UIListViewWithMoreInfo) getView().findViewById(R.id.accountdetails_content_lv);
        adapter = new OrderListAdapter(getActivity());
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setHasNextPage(true);
    }

    @Override
    protected void loadData() {
        // Load-more reuses the same request; it sends whatever page value the paging superclass
        // holds at that moment.
        requestDayCount();
    }

    @Override
    protected long getLoadedCount() {
        // 0 before the first reply, while orders is still null.
        return orders == null ? 0 : orders.size();
    }

    private void requestDayCount() {
        DayCountParam dayCountParam = new DayCountParam();
        dayCountParam.setUserId(application.userInfo.getUserId());
        dayCountParam.setDate(date);
        dayCountParam.setPage(page);
        dayCountParam.setSize(10);
        // The reply arrives on an AccountDetailsHandler bound to this fragment.
        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.DAY_COUNT,
                "/merchant/orderCount/dayCountV1_06", new AccountDetailsHandler(this),
                new SysEntityParam<SysReqParam>(dayCountParam));
    }

    /**
     * Appends rather than replaces, so pages accumulate: after two pages of 10 with a total of 23,
     * orders holds 20 and load-more stays on since 20 < 23. A null records list adds nothing, but
     * the total is still taken.
     */
    public void handleResponse(String response) {
        dayCountVo = JsonVoParser.getResJsonObject(response, DayCountVo.class);
        if (dayCountVo.getRecords() != null) {
            if (orders == null) {
                orders = new ArrayList<OrderVo>();
            }
            orders.addAll(dayCountVo.getRecords());
        }
        total = dayCountVo.getTotal();
        // Both counters get the same total. total decides hasNextPage in refreshViews.
        totalCount = dayCountVo.getTotal();
        refreshViews();
    }

    private void refreshViews() {
        // Characters 4-5 of date become the month and 6-7 the day, so date must have at least 8
        // characters or this throws.
        dateTv.setText(date.substring(4, 6) + "月" + date.subSequence(6, 8) + "日账单明细");
        // Shows the server total, not the number loaded so far.
        countTv.setText("共" + dayCountVo.getTotal() + "笔");
        if (orders == null || orders.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            adapter.setOrders(orders);
            // Once every order is loaded, say 23 of 23, load-more turns off.
            listView.setHasNextPage(orders.size() < total);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Routes the request's result message to the fragment held by the base class's fragmentRef,
     * whose get() may return null.
     */
    static class AccountDetailsHandler extends BaseHandler {

        public AccountDetailsHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (handled) {
                // request failed: roll back the page counter so the same page is loaded again
                if (fragmentRef != null && fragmentRef.get() != null) {
                    AccountDetailsFragment fragment = (AccountDetailsFragment) fragmentRef.get();
                    // Never steps below page 1.
                    if (fragment.page > 1) {
                        fragment.page--;
                    }
                }
                return;
            }
            // Only a DAY_COUNT message is handled here; its result is passed on as a string.
            switch (msg.what) {
            case ApiRequest2.DAY_COUNT:
                ((AccountDetailsFragment) fragmentRef.get()).handleResponse(currentRequest.result
                        .toString());
                break;
            }
        }
    }
}
