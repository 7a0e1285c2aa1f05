/*
 * Shows the merchant's marketing tools: a pay switch checkbox, a red packet entry and a discount
 * list entry. The switch starts from the int argument "switch", where 1 means on. A click flips
 * switchState at once and sends it, and SwitchCallback later either resyncs the checkbox or flips
 * the state back. Both entries replace the content of ui_portal_main_layout with a new fragment on
 * the back stack. Parsed discount records are passed to discountAdapter, and item clicks open the
 * list for the clicked record's type.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.mer.marketingtool.adapter.MarketingToolAdapter;
import com.brateria.icomm.mer.marketingtool.data.param.DiscountSwitchParam;
import com.brateria.icomm.mer.marketingtool.data.vo.MarketingToolListVo;

public class MarketingToolFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MarketingToolAdapter discountAdapter;
    /**
     * Last parsed discount response. It stays null until onDiscountListLoaded runs, which is why
     * onItemClick checks it before indexing.
     */
    private MarketingToolListVo discountList;

    private RelativeLayout redPacketLayout;
    private RelativeLayout discountLayout;

    private CheckBox switchCheckBox;
    /**
     * 1 means on, and any other value shows the checkbox unchecked. Between a click and its
     * callback it holds the requested state, not the confirmed one.
     */
    private int switchState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_marketingtool, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void initNavigationBar() {

        super.initNavigationBar();

        switchCheckBox = (CheckBox) getView().findViewById(R.id.shopinfo_bussiness_state_cb);
        redPacketLayout = (RelativeLayout) getView().findViewById(R.id.marketingtools_redpacket_rl);
        discountLayout = (RelativeLayout) getView().findViewById(R.id.marketingtools_discount_rl);

        getView().findViewById(R.id.marketingtools_discount_list_rl).setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);

        // Bundle.getInt returns 0 for a missing key, so without this argument the switch starts
        // unchecked.
        switchState = getArguments().getInt("switch");

        switchCheckBox.setChecked(switchState == 1 ? true : false);

        switchCheckBox.setOnClickListener(this);
        discountAdapter = new MarketingToolAdapter();
    }

    /**
     * Sends the merchant id and the new state to the pay switch endpoint. SwitchCallback then
     * either refreshes the checkbox from switchState or reverts it.
     */
    private void requestPaySwitch(int state) {
        DiscountSwitchParam param = new DiscountSwitchParam();
        param.setMerchantId(application.userInfo.getMerchantId());
        param.setDiscountPaySwitch(state);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_PAY_SWITCH, "/merchant/discount/paySwitch",
                new SwitchCallback(this), new SysEntityParam<SysReqParam>(param));

    }

    /**
     * Success path: switchState already holds the value that was sent, so this only makes the
     * checkbox agree with it.
     */
    public void refreshSwitch() {
        switchCheckBox.setChecked(switchState == 1 ? true : false);
    }

    /**
     * Failure path: for example, the state is 0, a click sends 1, the request fails, and the state
     * goes back to 0 with the checkbox unchecked again.
     */
    private void revertSwitch() {

        switchState = switchState == 0 ? 1 : 0;
        switchCheckBox.setChecked(switchState == 1 ? true : false);
    }


    /**
     * Parses the response body into MarketingToolListVo and hands its records to the adapter; each
     * call replaces discountList.
     */
    public void onDiscountListLoaded(String response) {
        discountList = JsonVoParser.getResJsonObject(response, MarketingToolListVo.class);

        refreshDiscountList();
    }

    private void refreshDiscountList() {

        discountAdapter.setItems(discountList.getRecords());

        discountAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the same records list given to the adapter, so a click before any load,
        // or on an empty list, does nothing.
        if (discountList != null && discountList.getRecords() != null && discountList.getRecords().size() != 0)
            openDiscountList(discountList.getRecords().get(position).getType());
    }

    private void openDiscountList(int type) {
        // Popping the "discountlist" entry inclusively removes it and every entry above it, so
        // repeated opens do not stack copies of the page.
        fragmentManager.popBackStack("discountlist", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        fragmentTransaction = fragmentManager.beginTransaction();
        DiscountListFragment discountListFragment = new DiscountListFragment();

        Bundle arg = new Bundle();
        arg.putInt("type", type);

        discountListFragment.setArguments(arg);

        // The same name tags both the fragment and its back stack entry, which is what the pop
        // above looks up.
        fragmentTransaction.replace(R.id.ui_portal_main_layout, discountListFragment, "discountlist");
        fragmentTransaction.addToBackStack("discountlist");
        fragmentTransaction.commit();

    }

    private void openRedPacketList() {
        fragmentManager.popBackStack("discountlist", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        fragmentTransaction = fragmentManager.beginTransaction();
        RedPacketFragment redPacketFragment = new RedPacketFragment();

        fragmentTransaction.replace(R.id.ui_portal_main_layout, redPacketFragment, "redpacketlist");
        fragmentTransaction.addToBackStack("redpacketlist");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.marketingtools_redpacket_rl) {

            openRedPacketList();

        } else if (v.getId() == R.id.marketingtools_discount_list_rl) {

            // This row always opens type 0, while item clicks pass the record's own type.
            openDiscountList(0);

        } else if (v.getId() == R.id.shopinfo_bussiness_state_cb) {
            // A CheckBox toggles its own checked state on click. The field is flipped to match and
            // then sent, so 1 becomes 0 and 0 is what gets requested.
            switchState = switchState == 0 ? 1 : 0;
            requestPaySwitch(switchState);
        }

    }

    static class SwitchCallback extends BaseHandler {
        public SwitchCallback(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Any handled message reverts the switch, whichever request code it carries.
            if (handled) {
                // request failed: undo the switch change
                ((MarketingToolFragment) fragmentRef.get()).revertSwitch();
            } else {
                // Success is routed by request code: the list code loads discounts, and the pay
                // switch code resyncs the checkbox.
                if (message.what == ApiRequest2.REQUEST_MARKETING_TOOL_LIST) {
                    ((MarketingToolFragment) fragmentRef.get()).onDiscountListLoaded(currentRequest.result.toString());
                } else if (message.what == ApiRequest2.REQUEST_PAY_SWITCH) {
                    ((MarketingToolFragment) fragmentRef.get()).refreshSwitch();
                }
            }
        }
    }

}
