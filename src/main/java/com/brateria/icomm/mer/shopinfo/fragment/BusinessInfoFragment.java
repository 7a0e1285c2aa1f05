/*
 * Shows a shop's business settings read-only from the "shopDetailsVo" argument: status, hours,
 * delivery, minimum amount and fee, with the amounts prefixed by the ui_yuan string. The show
 * button, or a missing argument, replaces this screen with BusinessInfoEditFragment on the back
 * stack and hands it the same argument or null.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

public class BusinessInfoFragment extends BaseFragment implements OnClickListener {

    private TextView mStateTv;

    private TextView mTimeTv;

    private TextView mDistributionTv;

    private TextView mMoneyTv;

    private TextView mFeeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.rt_fragment_bussinessinfo_show, container, false);
        return fragmentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        mStateTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_state_tv);
        mTimeTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_time_tv);
        mDistributionTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_distribution_tv);
        mMoneyTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_money_tv);
        mFeeTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_fee_tv);
        //转入编辑页面
        getView().findViewById(R.id.business_infoshow_btn).setOnClickListener(this);
        // Without arguments or details the edit screen opens at once instead of showing an empty
        // view.
        if (getArguments() != null && getArguments().getParcelable("shopDetailsVo") != null) {
            // 得到店铺详情数据
            ShopDetailsVo shopDetailsVo = getArguments().getParcelable("shopDetailsVo");
            // 显示营业状态
            mStateTv.setText(shopDetailsVo.getBusinessStatus() == 0 ? "营业" : "暂停营业");
            // 显示营业时间
            mTimeTv.setText(shopDetailsVo.getBusinessStartTime() + "-" + shopDetailsVo.getBusinessEndTime());
            // 显示是否配送
            mDistributionTv.setText(shopDetailsVo.getSupportDelivery() == 0 ? "是" : "否");
            if (shopDetailsVo.getSupportDelivery() == 0) {
                // The row is looked up in the activity, not in this fragment's view, and only the
                // minimum-amount row is made visible here; otherwise it keeps its layout
                // visibility.
                getActivity().findViewById(R.id.shopinfo_bussiness_money_ll).setVisibility(View.VISIBLE);
            }
            // 显示起送价
            mMoneyTv.setText(this.getActivity().getResources().getString(R.string.ui_yuan) + shopDetailsVo.getMinDeliveryAmountName());
            // 显示配送费
            mFeeTv.setText(this.getActivity().getResources().getString(R.string.ui_yuan) + shopDetailsVo.getDeliveryChargeName());
        } else {
            // 没有店铺数据时直接打开编辑页面
            openEditFragment();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.business_infoshow_btn) {
            openEditFragment();
        }
    }

    private void openEditFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        BusinessInfoEditFragment businessInfoEditFragment = new BusinessInfoEditFragment();
        Bundle bundle = new Bundle();
        // The original parcelable is passed on under the same key, or null when this fragment has
        // no arguments.
        bundle.putParcelable("shopDetailsVo", getArguments() != null ? getArguments().getParcelable("shopDetailsVo") : null);
        businessInfoEditFragment.setArguments(bundle);
        // The tag and back stack name "businessinfo" let back return to this display.
        fragmentTransaction.replace(R.id.ui_portal_main_layout, businessInfoEditFragment, "businessinfo");
        fragmentTransaction.addToBackStack("businessinfo");
        fragmentTransaction.commit();
    }
}
