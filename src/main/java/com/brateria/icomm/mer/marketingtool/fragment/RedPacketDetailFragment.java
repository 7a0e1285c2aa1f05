/*
 * Lists the used red packets of one activity and batch; both ids, and the names it displays, come
 * from the fragment arguments. Pages of 10 are requested from /giftcard/merchant/usedList, using
 * the page number kept by PagedListFragment, first from initNavigationBar and later through
 * loadData. DetailCallback passes each successful response to onDetailLoaded, which appends the
 * records and stores the total and the sum. updateListView then chooses between the list and the
 * no-data view and decides whether more pages can be loaded. After a failed request the callback
 * moves page back by one, never below 1.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.marketingtool.adapter.RedPacketDetailAdapter;
import com.brateria.icomm.mer.marketingtool.data.param.RedPacketDetailParam;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketDetailListOuterVo;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketInfoDetailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 红包领用详细信息
 */

public class RedPacketDetailFragment extends PagedListFragment implements View.OnClickListener,
        UIListViewWithMoreInfo.OnLoadMoreListener {

    private UIListViewWithMoreInfo listView;
    private RedPacketDetailAdapter detailAdapter;
    private TextView activityNameTv;
    private TextView batchNameTv;
    private TextView numberTv;

    /**
     * Server total of used records. It is compared with records.size() to decide whether the list
     * still offers another page.
     */
    private int totalRecords;
    private LinearLayout noDataLayout;
    private TextView noDataTitleTv;

    private int activityId;
    private int batchId;
    private RedPacketDetailListOuterVo detailOuterVo;

    /**
     * All records loaded so far across pages. It stays null until the first page with a positive
     * count, and getLoadedCount reports 0 until then.
     */
    private List<RedPacketInfoDetailVo> records;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_redpackage_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        activityNameTv = (TextView) getView().findViewById(R.id.redpacket_name_tv);
        batchNameTv = (TextView) getView().findViewById(R.id.redpacket_repacket_name_tv);
        numberTv = (TextView) getView().findViewById(R.id.redpacket_number_tv);

        activityNameTv.setText(getArguments().getString("activityName"));
        batchNameTv.setText(getArguments().getString("batchName"));

        activityId = getArguments().getInt("activityId");
        batchId = getArguments().getInt("batchId");

        noDataTitleTv = (TextView) getView().findViewById(R.id.no_data_title_txt);
        Drawable drawable = getResources().getDrawable(R.drawable.redpacket_none_data_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; the icon goes above the no-data title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noDataTitleTv.setCompoundDrawables(null, drawable, null, null);

        listView = (UIListViewWithMoreInfo) getView().findViewById(R.id.accountdetails_content_lv);
        noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);

        detailAdapter = new RedPacketDetailAdapter(getActivity());
        listView.setAdapter(detailAdapter);

        listView.setOnLoadMoreListener(this);
        // Load more is enabled before any response arrives; updateListView later sets it from the
        // real counts.
        listView.setHasNextPage(true);
        detailAdapter.notifyDataSetChanged();

        requestDetailList();

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadData() {

        requestDetailList();
    }

    @Override
    protected long getLoadedCount() {

        return records == null ? 0 : records.size();
    }

    private void requestDetailList() {

        RedPacketDetailParam param = new RedPacketDetailParam();
        param.setUserId(application.userInfo.getUserId());
        param.setActivityId(activityId);
        param.setBatchId(batchId);

        // Page size is fixed at 10. page is the base class field, which DetailCallback lowers
        // after a failure.
        param.setPage(page);
        param.setSize(10);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_REDPACKET_USED_LIST, "/giftcard/merchant/usedList",
                new DetailCallback(this), new SysEntityParam<SysReqParam>(param));

    }

    /**
     * Each response adds to records instead of replacing them, so the list keeps pages in the
     * order their responses arrive. For example, with a total of 23, pages of 10, 10 and 3 fill
     * the list.
     */
    public void onDetailLoaded(String response) {
        detailOuterVo = JsonVoParser.getResJsonObject(response, RedPacketDetailListOuterVo.class);

        // Records are appended only when the page reports a count above 0. The sum is updated on
        // every response, the total on every response with a used list.
        if (detailOuterVo.getGiftcardUsedList() != null && detailOuterVo.getGiftcardUsedList().getCount() > 0) {
            if (records == null)
                records = new ArrayList<RedPacketInfoDetailVo>();

            records.addAll(detailOuterVo.getGiftcardUsedList().getRecords());
        }

        if (detailOuterVo.getGiftcardUsedList() != null) {
            totalRecords = detailOuterVo.getGiftcardUsedList().getTotal();
            // totalCount belongs to the base class and is kept equal to totalRecords.
            totalCount = detailOuterVo.getGiftcardUsedList().getTotal();
        }

        // Concatenating with an empty string turns the sum into the text that is shown.
        numberTv.setText(detailOuterVo.getSum() + "");

        updateListView();

    }


    private void updateListView() {
        // Having no records at all shows the no-data view; this includes the case where every
        // response so far had a count of zero.
        if (records == null || records.size() == 0) {

            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            detailAdapter.notifyDataSetChanged();
        } else {

            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            // The adapter is given the same accumulated list each time, holding every page loaded
            // so far.
            detailAdapter.setDetails(records);

            // For example, with a total of 23, after two pages 20 < 23 keeps load more on. After
            // the third page, 23 is not below 23 and paging stops.
            listView.setHasNextPage(records.size() < totalRecords ? true : false);

            detailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    static class DetailCallback extends BaseHandler {
        public DetailCallback(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (handled) {
                // request failed: step the page back
                if (fragmentRef != null && fragmentRef.get() != null) {
                    RedPacketDetailFragment fragment = (RedPacketDetailFragment) fragmentRef.get();
                    // The page never drops below 1. A failed request at page 3 leaves page at 2,
                    // while a failed first page stays at 1.
                    if (fragment.page > 1)
                        fragment.page--;
                }

            } else {
                // Only the used-list request code is acted on; other successful messages are
                // ignored.
                if (message.what == ApiRequest2.REQUEST_REDPACKET_USED_LIST) {
                    ((RedPacketDetailFragment) fragmentRef.get()).onDetailLoaded(currentRequest.result.toString());
                }
            }
        }
    }


}
