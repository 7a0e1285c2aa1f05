/*
 * Shows the order summary for one month and lets the user step back up to five months from the
 * current one and forward again. onCreate starts on today's year and month; each arrow tap moves
 * month and monthOffset, redraws the title and arrows, then requests that month from the
 * month-count endpoint. The handler passes the reply to handleResponse, which stores it and fills
 * the header counts, the amount and the per-day list. Tapping a day row opens that day's order
 * details in place of this screen.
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

import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.businesssummary.adapter.MonthCountAdapter;
import com.brateria.icomm.mer.businesssummary.data.param.MonthCountParam;
import com.brateria.icomm.mer.businesssummary.data.vo.BusinessSummaryVo;

import java.util.Calendar;

/*
 * business summary
 * */
public class BusinessSummaryFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView backMonthTv;
    private TextView orderMonthTv;
    private TextView revenueMonthTv;
    private TextView revokeNumTv;
    private TextView orderNumTv;
    private TextView orderAmountTv;
    private TextView selectedMonthTv;
    private TextView prevMonthTv;
    private TextView nextMonthTv;
    private UIListViewWithMoreInfo listView;
    private LinearLayout noDataLayout;
    private MonthCountAdapter adapter;
    private BusinessSummaryVo summaryVo;
    private int year;
    private int month;
    /**
     * Labels for the arrow buttons only, recomputed on each redraw; month itself is changed only
     * in onClick.
     */
    private int prevMonth;
    private int nextMonth;
    // number of months stepped back from the current month (0..5)
    private int monthOffset;
    private int clickedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        // Starting on the current month means only the back arrow is shown at first.
        monthOffset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_businesssummary, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        backMonthTv = (TextView) getView().findViewById(R.id.businesssummary_order_back_month_tv);
        orderMonthTv = (TextView) getView().findViewById(R.id.businesssummary_order_month_tv);
        revenueMonthTv = (TextView) getView().findViewById(R.id.businesssummary_total_revenue_month_tv);
        revokeNumTv = (TextView) getView().findViewById(R.id.businesssummary_order_back_num_tv);
        orderNumTv = (TextView) getView().findViewById(R.id.businesssummary_order_num_tv);
        orderAmountTv = (TextView) getView().findViewById(R.id.businesssummary_order_Amount_tv);
        selectedMonthTv = (TextView) getView().findViewById(R.id.select_month_date);
        noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        prevMonthTv = (TextView) getView().findViewById(R.id.select_month_before_month);
        prevMonthTv.setOnClickListener(this);
        nextMonthTv = (TextView) getView().findViewById(R.id.select_month_next_month);
        nextMonthTv.setOnClickListener(this);
        listView = (UIListViewWithMoreInfo) getView().findViewById(R.id.orderinfo_lv);
        initListView();
        // The title and arrows depend only on year, month and monthOffset, so they are drawn
        // before any data arrives.
        updateMonthButtons();
        // A summary already held is redrawn without a new request; otherwise the selected month is
        // fetched.
        if (summaryVo == null) {
            loadMonthCount();
        } else {
            showSummary();
        }
    }

    private void loadMonthCount() {
        MonthCountParam monthCountParam = new MonthCountParam();
        monthCountParam.setUserId(application.userInfo.getUserId());
        // Formats to the year's digits followed by a two-digit month, so month 3 is sent as 03.
        monthCountParam.setDate(String.format("%02d%02d", year, month));
        // The reply returns through BusinessSummaryHandler, which calls handleResponse on this
        // fragment.
        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.MONTH_COUNT,
                "/merchant/orderCount/monthCount", new BusinessSummaryHandler(this),
                new SysEntityParam<SysReqParam>(monthCountParam));
    }

    public void handleResponse(String content) {
        summaryVo = JsonVoParser.getResJsonObject(content, BusinessSummaryVo.class);
        showSummary();
    }

    private void showSummary() {
        // Each header label is the selected month number followed by a string resource.
        backMonthTv.setText(month + getActivity().getResources().getString(R.string.order_back_month));
        orderMonthTv.setText(month + getActivity().getResources().getString(R.string.order_month));
        revenueMonthTv.setText(month + getActivity().getResources().getString(R.string.total_revenue_month));
        revokeNumTv.setText(summaryVo.getRevokeOrderCount() + "");
        orderNumTv.setText(summaryVo.getOrderMonthCount() + "");
        orderAmountTv
                .setText(getActivity().getResources().getString(R.string.ui_yuan) + " " + summaryVo.getOrderAmountMonthCountName());
        // A null or empty day list shows the placeholder and hides the list.
        if (summaryVo.getCountList() == null || summaryVo.getCountList().size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setMonthCounts(summaryVo.getCountList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: updateMonthTitle first wraps month and year into range, and both arrow labels
     * are then computed from the wrapped month.
     */
    private void updateMonthButtons() {
        updateMonthTitle();
        updatePrevMonthButton();
        updateNextMonthButton();
    }

    private void updateMonthTitle() {
        // wrap the month across year boundaries
        if (month == 0) {
            year--;
            month = 12;
        } else if (month == 13) {
            year++;
            month = 1;
        }
        selectedMonthTv.setText(year + getResources().getString(R.string.ui_year) + month
                + getResources().getString(R.string.ui_month));
    }

    private void updatePrevMonthButton() {
        // At five months back the back arrow is hidden, so monthOffset cannot climb past 5.
        if (monthOffset == 5) {
            prevMonthTv.setVisibility(View.INVISIBLE);
        } else {
            prevMonth = month - 1;
            // month is already 1 to 12 here, so only January needs wrapping, giving 12.
            if (prevMonth == 0) {
                prevMonth = 12;
            }
            prevMonthTv.setVisibility(View.VISIBLE);
            prevMonthTv.setText(prevMonth + getResources().getString(R.string.ui_month));
        }
    }

    private void updateNextMonthButton() {
        // On the current month the forward arrow is hidden, so monthOffset cannot go below 0.
        if (monthOffset == 0) {
            nextMonthTv.setVisibility(View.INVISIBLE);
        } else {
            nextMonth = month + 1;
            if (nextMonth == 13) {
                nextMonth = 1;
            }
            nextMonthTv.setVisibility(View.VISIBLE);
            nextMonthTv.setText(nextMonth + getResources().getString(R.string.ui_month));
        }
    }

    @Override
    public void onClick(View v) {
        // Both arrows move month and monthOffset by one in opposite directions, then redraw and
        // fetch.
        clickedId = v.getId();
        if (clickedId == R.id.select_month_before_month) {
            month--;
            monthOffset++;
            updateMonthButtons();
            // Runs after updateMonthButtons has wrapped year and month, so the request never
            // carries month 0 or 13.
            loadMonthCount();
        } else if (clickedId == R.id.select_month_next_month) {
            month++;
            monthOffset--;
            updateMonthButtons();
            loadMonthCount();
        }
    }

    private void initListView() {
        adapter = new MonthCountAdapter(getActivity());
        listView.setAdapter(adapter);
        // A month's data comes back in one reply with no page sent, so load-more stays off.
        listView.setHasNextPage(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the tapped row from the stored summary's list by position and opens that row's
        // day.
        showAccountDetails(summaryVo.getCountList().get(position).getDay());
    }

    private void showAccountDetails(String day) {
        fragmentTransaction = fragmentManager.beginTransaction();
        AccountDetailsFragment accountDetailsFragment = new AccountDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", day);
        accountDetailsFragment.setArguments(bundle);
        // Replacing the main container and adding to the back stack under "accountdetails" lets
        // back return to this screen, where initNavigationBar finds summaryVo still held.
        fragmentTransaction.replace(R.id.ui_portal_main_layout, accountDetailsFragment,
                "accountdetails");
        fragmentTransaction.addToBackStack("accountdetails");
        fragmentTransaction.commit();
    }

    /**
     * Passes a MONTH_COUNT result to handleResponse only when the base class has not marked the
     * message handled; otherwise it does nothing more, unlike the details handler, which steps its
     * page back.
     */
    static class BusinessSummaryHandler extends BaseHandler {

        public BusinessSummaryHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!handled) {
                switch (msg.what) {
                case ApiRequest2.MONTH_COUNT:
                    ((BusinessSummaryFragment) fragmentRef.get()).handleResponse(currentRequest.result
                            .toString());
                    break;
                }
            }
        }
    }
}
