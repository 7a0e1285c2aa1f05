package com.brateria.icomm.mer.shopindex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.circlevp.RoundImageView;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.businesssummary.fragment.BusinessSummaryFragment;
import com.brateria.icomm.mer.goodsmanager.addgood.GoodsManagerFragment;
import com.brateria.icomm.mer.marketingtool.fragment.MarketingToolFragment;
import com.brateria.icomm.mer.messagecenter.fragment.MessageCenterFragment;
import com.brateria.icomm.mer.ordermanager.fragment.OrderManagerFragment;
import com.brateria.icomm.mer.shopindex.data.vo.ShopInfoTopVo;
import com.brateria.icomm.mer.shopinfo.fragment.ShopInfoFragment;
import com.brateria.icomm.mer.szs.R;

/** 
 * @Description: 店铺管理Fragment页面
 */

public class ShopManagerFragment extends BaseFragment implements OnClickListener{

    private RelativeLayout waitingListLayout;

    private RelativeLayout waitingDistributionLayout; // 待配货
    private RelativeLayout waitingServiceLayout;// 待确定服务
    private RelativeLayout waitingTakeGoodsLayout;// 待取货
    private RelativeLayout waitingRefundLayout;// 退款中
    private RelativeLayout waitingArbitrationLayout;// 仲裁中
    private RelativeLayout shopAnnouncementLayout;// 店铺公告
    private RelativeLayout marketingToolLayout;// 营销工具
    private RelativeLayout messageCenterLayout;// 消息中心
    private RelativeLayout moreSettingLayout;// 更多设置
    private RelativeLayout goodsManagementLayout;// 商品管理
    private RelativeLayout shopInfoLayout;// 店铺资料
    private LinearLayout businessSummaryLayout;// 经营概况
    private RoundImageView shopLogoView;// 店铺logo
    private ImageView specialShopView;// 特约商家图标
    private TextView shopNameText;// 店铺名称
    private TextView phoneText;// 电话
    private TextView todayOrderText;// 今日订单
    private TextView todayBackOrderText;// 今日回单
    private TextView todayDealAmountText;// 今日交易额
    private TextView messageCountText;// 消息提醒数量

    private ShopInfoTopVo shopInfo;// 店铺信息

    private int clickedViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_shopmanager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        shopLogoView = (RoundImageView)getView().findViewById(
                R.id.shopmanager_shopinfo_shoplogo_iv);
        specialShopView = (ImageView)getView().findViewById(
                R.id.shopmanager_shopinfo_special_shop_iv);
        shopNameText = (TextView)getView().findViewById(R.id.shopmanager_shopinfo_shopname_tv);
        phoneText = (TextView)getView().findViewById(R.id.shopmanager_shopinfo_phone_tv);
        todayOrderText = (TextView)getView().findViewById(
                R.id.shopmanager_shopinfo_order_today_num_tv);
        todayBackOrderText = (TextView)getView().findViewById(
                R.id.shopmanager_shopinfo_order_back_today_num_tv);
        todayDealAmountText = (TextView)getView().findViewById(
                R.id.shopmanager_shopinfo_todaydealamount_tv);
        messageCountText = (TextView)getView().findViewById(R.id.shopmanager_message_count_tv);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        businessSummaryLayout = (LinearLayout)getView().findViewById(
                R.id.shopmanager_business_summary_ll);
        businessSummaryLayout.setOnClickListener(this);
        
        TextView wenhaoTV = (TextView)getView().findViewById(R.id.shopmanager_shopinfo_wenhao_tv);
        wenhaoTV.setOnClickListener(this);

        LinearLayout orderLayout = (LinearLayout)getView().findViewById(
                R.id.shopmanager_order_manager_ll);

        orderLayout.setOnClickListener(this);
        waitingListLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_list_rl);
        waitingListLayout.setOnClickListener(this);

        waitingDistributionLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_distribution_rl);
        waitingDistributionLayout.setOnClickListener(this);

        waitingServiceLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_service_rl);
        waitingServiceLayout.setOnClickListener(this);

        waitingTakeGoodsLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_takegoods_rl);
        waitingTakeGoodsLayout.setOnClickListener(this);

        waitingRefundLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_refund_rl);
        waitingRefundLayout.setOnClickListener(this);

        waitingArbitrationLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_waiting_arbitration_rl);
        waitingArbitrationLayout.setOnClickListener(this);
        
        View phoneView = getView().findViewById(R.id.shopinfo_phone_ll);
        phoneView.setOnClickListener(this);

        shopAnnouncementLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_shopinfo_shop_announcement_rl);
        shopAnnouncementLayout.setOnClickListener(this);

        goodsManagementLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_shopinfo_goods_management_rl);
        goodsManagementLayout.setOnClickListener(this);

        shopInfoLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_shopinfo_shop_info_rl);
        shopInfoLayout.setOnClickListener(this);

        marketingToolLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_shopinfo_marketing_tool_rl);
        marketingToolLayout.setOnClickListener(this);

        messageCenterLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_shopinfo_message_center_rl);
        messageCenterLayout.setOnClickListener(this);

        moreSettingLayout = (RelativeLayout)getView().findViewById(
                R.id.shopmanager_more_setting_rl);
        moreSettingLayout.setOnClickListener(this);

        loadShopInfo();
    }

    /**
     * @Title: loadShopInfo
     * @Description: 加载亭子信息
     * @return: void
     */
    private void loadShopInfo() {
        SysReqParam reqParam = new SysReqParam();
        reqParam.setUserId(application.userInfo.getUserId());
        ApiRequest2 apiRequest = new ApiRequest2();
        apiRequest.sendRequest(getActivity(), ApiRequest2.REQUEST_SHOP_INDEX_TOP, "/merchant/index/top",
                new ResponseHandler(this),
                new SysEntityParam<SysReqParam>(reqParam), shopInfo == null);
    }

    /**
     * @Title: onShopInfoResponse
     * @Description: 亭子信息请求回调
     * @return: void
     */
    private void onShopInfoResponse(String responseData) {
        shopInfo = JsonVoParser.getResJsonObject(responseData, ShopInfoTopVo.class);
        refreshShopInfoViews();
        loadUnreadCount();
    }

    /**
     * @Title: loadUnreadCount
     * @Description: 获取消息提醒数量
     * @return: void
     */
    private void loadUnreadCount() {
        SysReqParam reqParam = new SysReqParam();
        ApiRequest2 apiRequest = new ApiRequest2();
        apiRequest.sendRequest(getActivity(), ApiRequest2.REQUEST_UNREAD_COUNT, "/message/unreadCount",
                new ResponseHandler(this),
                new SysEntityParam<SysReqParam>(reqParam), false);
    }

    private void refreshShopInfoViews() {
        if (null != shopInfo) {
            shopNameText.setText(shopInfo.getName());
            phoneText.setText(shopInfo.getMobile());
            todayOrderText.setText(Html.fromHtml("<font color='#666666'>"
                    + getResources().getString(R.string.shopmanager_shopinfo_order_today_num)
                    + "&nbsp;&nbsp;</font><font color='#2b7dc8'>" + shopInfo.getTodayTotalOrder()
                    + "</font>"));
            todayBackOrderText.setText(Html.fromHtml("<font color='#666666'>"
                    + getResources().getString(R.string.shopmanager_shopinfo_order_succ_today_num)
                    + "&nbsp;&nbsp;</font><font color='#2b7dc8'>" + shopInfo.getTodaySuccOrder()
                    + "</font>"));
            /** 元 */
            todayDealAmountText.setText(getResources().getString(R.string.ui_yuan) + " "
                    + shopInfo.getTodayDealAmountName());
            int type = shopInfo.getType();
            if (type == 0) {
                specialShopView.setVisibility(View.GONE);
            } else if (type == 1) {
                specialShopView.setVisibility(View.VISIBLE);
            }
        }
    }

    static class ResponseHandler extends BaseHandler {
        public ResponseHandler(Fragment f) {
            super(f);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!handled) {
                ShopManagerFragment fragment = (ShopManagerFragment)fragmentRef.get();
                if (msg.what == ApiRequest2.REQUEST_SHOP_INDEX_TOP) {
                    fragment.onShopInfoResponse(currentRequest.result.toString());
                } else if (msg.what == ApiRequest2.REQUEST_UNREAD_COUNT) {
                    fragment.showMessageCount(currentRequest.result.toString());
                }
            }
        }
    }

    private void showMessageCount(String countString) {
        if (countString.equals("0")) {
            messageCountText.setVisibility(View.GONE);
        } else {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText(countString);
        }
    }

    @Override
    public void onClick(View view) {
        clickedViewId = view.getId();
        if (clickedViewId == R.id.shopmanager_business_summary_ll) {
            // 经营概况
            openBusinessSummary();
        } else if (clickedViewId == R.id.shopmanager_waiting_list_rl) {
            openOrderList("1");
        } else if (clickedViewId == R.id.shopmanager_waiting_distribution_rl) {
            // 待配货
            openOrderList("2");
        } else if (clickedViewId == R.id.shopmanager_waiting_service_rl) {
            // 待确定服务
            openOrderList("3");
        } else if (clickedViewId == R.id.shopmanager_waiting_takegoods_rl) {
            // 待取货
            openOrderList("4");
        } else if (clickedViewId == R.id.shopmanager_waiting_refund_rl) {
            // 退款中
            openOrderList("5");
        } else if (clickedViewId == R.id.shopmanager_waiting_arbitration_rl) {
            // 仲裁中
            openOrderList("6");
        } else if (clickedViewId == R.id.shopmanager_shopinfo_shop_announcement_rl) {
            // 店铺公告
            openShopAnnouncement();
        } else if (clickedViewId == R.id.shopmanager_shopinfo_goods_management_rl) {
            // 商品管理
            openGoodsManager();
        } else if (clickedViewId == R.id.shopmanager_shopinfo_shop_info_rl) {
            // 店铺资料
            openShopInfoPage();
        } else if (clickedViewId == R.id.shopmanager_shopinfo_marketing_tool_rl) {
            // 营销工具
            openMarketingTool();
        } else if (clickedViewId == R.id.shopmanager_shopinfo_message_center_rl) {
            // 消息中心
            openMessageCenter();
        } else if (clickedViewId == R.id.shopmanager_more_setting_rl) {
            // 更多设置
            openMoreSettings();
        } else if (clickedViewId == R.id.shopinfo_phone_ll) {
            // 打电话事件
            ConfirmDialogHelper.showCancelable(getActivity(),
                    "拨打电话"
                    + getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打", this );
        } else if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
            // 弹出框的拨打电话
            ConfirmDialogHelper.currentDialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.ui_shangfu_tel)));
            startActivity(intent);
        } else if (view.getId() == R.id.shopmanager_order_manager_ll){
            // 订单管理
            openOrderManagement();
        } else if (view.getId() == R.id.shopmanager_shopinfo_wenhao_tv){
            // 查看今日交易额的问号
            ConfirmDialogHelper.showMessageWithButton(getActivity(),
                    getActivity().getResources().getString(R.string.shopmanager_StrikeAmountName_tips), "知道了", null);
        }
    }

    private void openShopInfoPage() {
        
        fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new ShopInfoFragment();
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "shopinfo");
        fragmentTransaction.addToBackStack("shopinfo");
        fragmentTransaction.commit();
    }

    private void openOrderList(String status) {
        getFragmentManager().popBackStack("shoporder", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment fragment = new OrderManagerFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.ui_shop_index_layout, fragment, "shoporder");
        fragmentTransaction.addToBackStack("shoporder");
        fragmentTransaction.commit();
    }

    private void openGoodsManager() {
        fragmentTransaction = fragmentManager.beginTransaction();
        GoodsManagerFragment goodsManagerFragment = new GoodsManagerFragment();
        fragmentTransaction.replace(R.id.ui_portal_main_layout,
                goodsManagerFragment, "goodsmanager");
        fragmentTransaction.addToBackStack("goodsmanager");
        fragmentTransaction.commit();
    }

    private void openShopAnnouncement() {
        if (null != shopInfo) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new ShopAnnouncementFragment();
            Bundle args = new Bundle();
            args.putString("noticeContent", shopInfo.getNoticeContent());
            fragment.setArguments(args);
            fragmentTransaction.replace(R.id.ui_portal_main_layout,
                    fragment,
                    "shopannouncement");
            fragmentTransaction.addToBackStack("shopannouncement");
            fragmentTransaction.commit();
        }

    }

    private void openMarketingTool() {
        fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new MarketingToolFragment();
        Bundle args = new Bundle();
        if (null != shopInfo) {
            args.putInt("switch", shopInfo.getDiscountPaySwitch());
        } else {
            args.putInt("switch", 0);
        }
        fragment.setArguments(args);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "marketingtool");
        fragmentTransaction.addToBackStack("marketingtool");
        fragmentTransaction.commit();
    }

    private void openMoreSettings() {
        fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new MoreSettingFragment();
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "moresetting");
        fragmentTransaction.addToBackStack("moresetting");
        fragmentTransaction.commit();
    }
    
    private void openOrderManagement(){
        // 订单管理
        SWApplication.getInstance().dataObservable.postData("订单管理");
    }

    private void openMessageCenter() {
        // 消息中心fragment
        fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new MessageCenterFragment();
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "message");
        fragmentTransaction.addToBackStack("message");
        fragmentTransaction.commit();
    }

    private void openBusinessSummary() {
        // 经营概况fragment
        fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new BusinessSummaryFragment();
        fragmentTransaction.replace(R.id.ui_portal_main_layout,
                fragment, "businesssummary");
        fragmentTransaction.addToBackStack("businesssummary");
        fragmentTransaction.commit();
    }

}
