/*
 * Shows the red packet activities of one activity type as a paged list, 10 records per request,
 * with an empty-state panel when no rows are loaded. onActivityCreated wires the list and asks for
 * page 1. loadActivityList posts the request, and the static RedPacketListHandler passes the reply
 * text to onActivityListLoaded. That method appends the records and stores the totals, then
 * updateListVisibility chooses between list and empty panel and decides whether more pages exist.
 * The page counter and totalCount are shared with PagedListFragment through loadData and
 * getLoadedCount, and tapping a row opens RedPacketDetailFragment on the back stack.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.annotation.SuppressLint;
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

import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.marketingtool.adapter.RedPacketAdapter;
import com.brateria.icomm.mer.marketingtool.data.param.DiscountDeleteParam;
import com.brateria.icomm.mer.marketingtool.data.param.RedPacketParam;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketInfoVo;
import com.brateria.icomm.mer.marketingtool.data.vo.RedPacketListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes the activity type, so the type lives in a field rather than in the
 * arguments Bundle, and the lint check for fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class RedPacketListFragment extends PagedListFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, UIListViewWithMoreInfo.OnLoadMoreListener {

    private UIListViewWithMoreInfo listView;
    private RedPacketAdapter adapter;
    private LinearLayout noDataLayout;
    private TextView noDataTitle;
    /**
     * Sent with every list request as the activity type filter.
     */
    private int activityType = 0;
    /**
     * Rows loaded so far across all pages; stays null until a response carries records.
     */
    private List<RedPacketInfoVo> redPackets;
    private RedPacketListVo result;
    private String discountId;
    /**
     * Total record count reported by the server, compared with the loaded row count to decide
     * whether more pages exist.
     */
    private int total;
    private int initialType = 0;

    public RedPacketListFragment(int activityType) {
        super();
        this.activityType = activityType;
        initialType = activityType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view takes no layout params from the container.
        return inflater.inflate(R.layout.redpacketlist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (UIListViewWithMoreInfo) getView().findViewById(R.id.accountdetails_content_lv);
        noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        noDataTitle = (TextView) getView().findViewById(R.id.no_data_title_txt);
        Drawable emptyDrawable = getResources().getDrawable(R.drawable.redpacket_none_data_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not show.
        emptyDrawable.setBounds(0, 0, emptyDrawable.getMinimumWidth(), emptyDrawable.getMinimumHeight());
        noDataTitle.setCompoundDrawables(null, emptyDrawable, null, null);

        adapter = new RedPacketAdapter(getActivity());

        // With activity type 1 the rows get no click listener, so no detail page can be opened.
        if (activityType != 1) {
            listView.setOnItemClickListener(this);
        }
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);

        adapter.notifyDataSetChanged();
        // A rebuilt view (back from the detail page) reloads from page 1, so the rows of the
        // earlier load are cleared first rather than appended twice.
        if (redPackets != null) {
            redPackets.clear();
        }
        page = 1;
        loadActivityList();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        loadActivityList();
    }

    @Override
    protected long getLoadedCount() {
        // A null list counts as 0 loaded rows.
        return redPackets == null ? 0 : redPackets.size();
    }

    private void loadActivityList() {

        RedPacketParam param = new RedPacketParam();
        param.setUserId(application.userInfo.getUserId());
        param.setActivityType(activityType);
        param.setPage(page);
        // Each request asks for 10 records of the current page, for the signed-in user's id and
        // this activity type.
        param.setSize(10);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_ACTIVITY_LIST, "/giftcard/merchant/activityList", new RedPacketListHandler(this),
                new SysEntityParam<SysReqParam>(param));
    }

    /**
     * Static, so the handler holds no implicit reference to the fragment; it reaches the fragment
     * through fragmentRef from BaseHandler.
     */
    static class RedPacketListHandler extends BaseHandler {

        public RedPacketListHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the base handler has already handled the message, the page number is stepped
            // back by one but never below 1: page 3 becomes 2, while page 1 stays 1.
            if (this.handled) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    RedPacketListFragment fragment = (RedPacketListFragment) fragmentRef.get();
                    if (fragment.page > 1) {
                        fragment.page--;
                    }
                }

            } else {

                // Only a reply whose what is REQUEST_ACTIVITY_LIST is passed on, as the text of
                // the current request's result.
                if (msg.what == ApiRequest2.REQUEST_ACTIVITY_LIST) {
                    ((RedPacketListFragment) fragmentRef.get()).onActivityListLoaded(currentRequest.result.toString());
                }

            }
        }

    }

    public void onActivityListLoaded(String response) {

        result = JsonVoParser.getResJsonObject(response, RedPacketListVo.class);

        // Null records leave the list unchanged. Each page's records are appended, so page 2's
        // rows follow page 1's ten.
        if (result.getRecords() != null) {
            if (redPackets == null) {
                redPackets = new ArrayList<RedPacketInfoVo>();
            }
            redPackets.addAll(result.getRecords());
        }

        total = result.getTotal();
        // totalCount is PagedListFragment's copy of the same server total.
        totalCount = result.getTotal();

        updateListVisibility();
    }

    private void updateListVisibility() {
        if (redPackets == null || redPackets.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            adapter.setPackets(redPackets);
            // More pages are offered while fewer rows are loaded than the total: 20 of 25 gives
            // true, 25 of 25 gives false.
            listView.setHasNextPage(redPackets.size() < total);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ConfirmDialogHelper.showCancelable(getActivity(), "您确定要删除这条折扣信息吗？", "确定", this);
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The fragment is the confirm dialog's listener; the dialog button with this id closes the
        // dialog and sends the delete request.
        if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
            ConfirmDialogHelper.currentDialog.dismiss();
            deleteDiscount();
        }

    }

    private void deleteDiscount() {
        DiscountDeleteParam param = new DiscountDeleteParam();
        // The discountId field is sent exactly as it currently stands.
        param.setDiscountId(discountId);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_DISCOUNT_DELETE, "/merchant/discount/delete", new RedPacketListHandler(this),
                new SysEntityParam<SysReqParam>(param));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose display value is 1 do not open a detail page.
        if (redPackets.get(position).getDisplay() != 1) {
            fragmentTransaction = fragmentManager.beginTransaction();
            RedPacketDetailFragment redPacketDetailsFragment = new RedPacketDetailFragment();
            fragmentTransaction.replace(R.id.ui_portal_main_layout, redPacketDetailsFragment, "redpackaeListInfo");
            Bundle bundle = new Bundle();
            // The detail page gets the row's activity and batch ids and names under these keys.
            bundle.putInt("activityId", redPackets.get(position).getActivityId());
            bundle.putString("activityName", redPackets.get(position).getActivityName());
            bundle.putInt("batchId", redPackets.get(position).getBatchId());
            bundle.putString("batchName", redPackets.get(position).getBatchName());
            redPacketDetailsFragment.setArguments(bundle);
            // Added to the back stack, so Back pops the detail page and returns to this list.
            fragmentTransaction.addToBackStack("redpackaeListInfo");
            fragmentTransaction.commit();
        }
    }

}
