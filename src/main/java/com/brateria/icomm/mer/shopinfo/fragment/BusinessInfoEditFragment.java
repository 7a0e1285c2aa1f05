/*
 * Edits a shop's business settings: open or paused status, business hours, delivery on or off,
 * minimum order amount and delivery fee. initNavigationBar binds the views, wires the delivery
 * checkbox to show or hide the two amount rows, and fills the form from the optional
 * "shopDetailsVo" argument. The time icon opens a TimeRangeDialog whose callback stores mStartTime
 * and mEndTime, and the save button sends them with the other fields to "/merchant/info/update".
 * On a matching reply SaveHandler calls applyLocalChanges, which copies the form into mShopDetails
 * and pops the back stack. Status and delivery use 0 for checked and 1 for unchecked in both
 * directions.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.TimeRangeDialog;
import com.brateria.icomm.common.widget.dialog.TimeRangeDialog.TimeRangeListener;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.edittext.money.UICommonMoneyEditText;
import com.brateria.icomm.mer.shopinfo.data.param.BusinessInfoParam;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

import java.text.DecimalFormat;

public class BusinessInfoEditFragment extends BaseFragment implements OnClickListener, TimeRangeListener {

    private CheckBox mBusinessStateCb;

    private TextView mBusinessTimeTv;

    private CheckBox mDistributionCb;

    private UICommonMoneyEditText mMoneyEt;

    private UICommonMoneyEditText mFeeEt;

    /**
     * Business hours as "HH:mm" strings, set from the arguments or the time dialog and sent as
     * they are on save.
     */
    private String mStartTime;

    private String mEndTime;

    /**
     * Null until the arguments supply it; applyLocalChanges creates one if it is still null.
     */
    private ShopDetailsVo mShopDetails;

    /**
     * Rows holding the minimum amount and fee fields, shown only while delivery is checked.
     */
    private LinearLayout mMoneyLayout;

    private LinearLayout mFeeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.rt_fragment_bussinessinfo, container, false);
        return fragmentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        // Views are bound here rather than in onActivityCreated, and the later methods of this
        // class use these fields, so they need initNavigationBar to have run first.
        mBusinessStateCb = (CheckBox) getView().findViewById(R.id.shopinfo_bussiness_state_cb);
        mBusinessTimeTv = (TextView) getView().findViewById(R.id.shopinfo_bussiness_time_tv);
        mDistributionCb = (CheckBox) getView().findViewById(R.id.shopinfo_bussiness_distribution_cb);
        mMoneyEt = (UICommonMoneyEditText) getView().findViewById(R.id.shopinfo_bussiness_money_et);
        mFeeEt = (UICommonMoneyEditText) getView().findViewById(R.id.shopinfo_bussiness_fee_et);
        // 得到起送价和配送费的外部布局
        mMoneyLayout = (LinearLayout) getView().findViewById(R.id.shopinfo_bussiness_money_ll);
        mFeeLayout = (LinearLayout) getView().findViewById(R.id.shopinfo_bussiness_fee_ll);
        // 选择是否配送之后，起送价和配送费的显示和隐藏的控制
        mDistributionCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mMoneyLayout.setVisibility(View.VISIBLE);
                    mFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    mMoneyLayout.setVisibility(View.GONE);
                    mFeeLayout.setVisibility(View.GONE);
                }
            }
        });
        // Both the Bundle and the parcelable are checked, so with neither present the form keeps
        // its layout defaults.
        if (getArguments() != null && getArguments().getParcelable("shopDetailsVo") != null) {
            // 得到店铺详情数据
            mShopDetails = getArguments().getParcelable("shopDetailsVo");
            // 显示营业状态
            mBusinessStateCb.setChecked(mShopDetails.getBusinessStatus() == 0 ? true : false);
            // 显示营业时间
            mStartTime = mShopDetails.getBusinessStartTime();
            mEndTime = mShopDetails.getBusinessEndTime();
            mBusinessTimeTv.setText(mStartTime + "-" + mEndTime);
            // 显示是否能配送
            mDistributionCb.setChecked(mShopDetails.getSupportDelivery() == 0 ? true : false);
            // A delivery value of 0 shows the amount rows; otherwise they keep their layout
            // visibility.
            if (mShopDetails.getSupportDelivery() == 0) {
                mMoneyLayout.setVisibility(View.VISIBLE);
                mFeeLayout.setVisibility(View.VISIBLE);
            }
            // 起送价
            mMoneyEt.setText(mShopDetails.getMinDeliveryAmountYuan());
            // 配送费 
            mFeeEt.setText(mShopDetails.getDeliveryChargeYuan());
        }
        // 选择营业时间
        getView().findViewById(R.id.shopinfo_bussiness_time_iv).setOnClickListener(this);
        // 保存营业信息
        getView().findViewById(R.id.business_info_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shopinfo_bussiness_time_iv) {
            // 时间选择框
            TimeRangeDialog dlg = null;
            // screenWidth is a String that is parsed here, so a non-numeric value throws
            // NumberFormatException. Widths below 720 pass 40 to the dialog, exactly 720 passes
            // 50, and wider screens pass -1.
            String pixel = application.getDeviceInfo().screenWidth;
            int screenWidth = Integer.valueOf(pixel).intValue();
            if (screenWidth < 720) {
                dlg = new TimeRangeDialog(getActivity(), this, 40, -1.0F, true);
            } else if (screenWidth == 720) {
                dlg = new TimeRangeDialog(getActivity(), this, 50, -1.0F, true);
            } else {
                dlg = new TimeRangeDialog(getActivity(), this, -1, -1.0F, true);
            }
            dlg.show();
        } else if (v.getId() == R.id.business_info_btn) {
            // 保存设置，提交
            submitInfo();
        }
    }

    /**
     * Called by the dialog. Hours and minutes are zero-padded, so 9 and 5 give "09:05".
     */
    @Override
    public void onTimeRangeSet(TimePicker timePicker, int startHour, int startMinute, TimePicker timePicker2, int endHour,
            int endMinute) {
        // 设置时间
        mStartTime = String.format("%02d:%02d", startHour, startMinute);
        mEndTime = String.format("%02d:%02d", endHour, endMinute);

        // 得到设置的时间
        if (!SWVerificationUtil.isEmpty(mStartTime) && !SWVerificationUtil.isEmpty(mEndTime)) {
            mBusinessTimeTv.setText(mStartTime + "-" + mEndTime);
        }

    }

    private void submitInfo() {
        // 营业时间
        String busStartTime = mBusinessTimeTv.getText().toString().trim();
        // 起送额
        String minMoney = mMoneyEt.getText().toString().trim();
        // 配送费
        String deliverFee = mFeeEt.getText().toString().trim();
        // Only the label text is checked here; the request itself sends mStartTime and mEndTime,
        // not this text.
        if (SWVerificationUtil.isEmpty(busStartTime)) {
            // 如果营业时间没有输入，则出错返回
            ToastUtil.show(getActivity(), "请选择营业时间");
            return;
        }
        // A blank amount is written back into its field as "0" and sent as "0", so the request
        // never carries an empty amount.
        if (SWVerificationUtil.isEmpty(minMoney)) {
            mMoneyEt.setText("0");
            minMoney = "0";
        }
        if (SWVerificationUtil.isEmpty(deliverFee)) {
            mFeeEt.setText("0");
            deliverFee = "0";
        }
        // The user id comes from the shared application object, and the apply type is fixed at 5.
        BusinessInfoParam param = new BusinessInfoParam();
        param.setUserId(application.userInfo.getUserId());
        param.setApplyType(5);
        param.setBusinessStatus(mBusinessStateCb.isChecked() ? 0 : 1);
        param.setBusinessStartTime(mStartTime);
        param.setBusinessEndTime(mEndTime);
        param.setSupportDelivery(mDistributionCb.isChecked() ? 0 : 1);
        param.setMinDeliveryAmountYuan(minMoney);
        param.setDeliveryChargeYuan(deliverFee);
        // The reply goes to SaveHandler with the same MSG_MERCHANT_INFO_UPDATE id that is used to
        // match it there.
        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.MSG_MERCHANT_INFO_UPDATE, "/merchant/info/update",
                new SaveHandler(this), new SysEntityParam<SysReqParam>(
                        param));
    }

    /**
     * Receives the update reply through the owner reference kept by BaseHandler. It runs the base
     * handling first and calls applyLocalChanges only when handled is still false and the message
     * id matches the update request.
     */
    static class SaveHandler extends BaseHandler {
        public SaveHandler(Fragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!handled && msg.what == ApiRequest2.MSG_MERCHANT_INFO_UPDATE) {

                ((BusinessInfoEditFragment) fragmentRef.get()).applyLocalChanges();
            }
        }

    }

    /**
     * Matches what was sent: the same 0/1 encoding, blank amounts stored as "0", and display names
     * formatted to two decimals.
     */
    public void applyLocalChanges() {
        ToastUtil.show(getActivity(), "设置成功");
        // 设置界面后更新本地数据
        if (mShopDetails == null) {
            mShopDetails = new ShopDetailsVo();
        }
        mShopDetails.setBusinessStatus(mBusinessStateCb.isChecked() ? 0 : 1);
        mShopDetails.setBusinessStartTime(mStartTime);
        mShopDetails.setBusinessEndTime(mEndTime);
        mShopDetails.setSupportDelivery(mDistributionCb.isChecked() ? 0 : 1);
        String money = mMoneyEt.getText().toString().trim();
        String fee = mFeeEt.getText().toString().trim();
        if (SWVerificationUtil.isEmpty(money)) {
            money = "0";
        }
        if (SWVerificationUtil.isEmpty(fee)) {
            fee = "0";
        }
        // Both the raw amount and its formatted name are stored; for example "12.5" gives the name
        // "12.50".
        mShopDetails.setMinDeliveryAmountYuan(money);
        mShopDetails.setMinDeliveryAmountName(formatMoney(money, 2));
        mShopDetails.setDeliveryChargeYuan(fee);
        mShopDetails.setDeliveryChargeName(formatMoney(fee, 2));
        // The screen is left only after the local copy has been updated.
        fragmentManager.popBackStack();
    }

    /**
     * Formats a decimal string with grouping and at least two fraction digits. Null or empty input
     * gives "", and non-numeric input makes parseDouble throw NumberFormatException.
     */
    public static String formatMoney(String param, int digcount) {
        if (param == null || param.length() < 1) {
            return "";
        }
        double mon = Double.parseDouble(param);
        DecimalFormat df = null;
        // With digcount 0 the fraction is fixed at two digits; otherwise digcount optional digits
        // are added after the two required ones.
        if (digcount == 0) {
            df = new DecimalFormat("###,###" + ".00");
        } else {
            StringBuffer pattern = new StringBuffer();
            pattern.append("###,##0" + ".00");
            // With digcount 2 the pattern is "###,##0.00##", so 1234.5 formats as "1,234.50" and
            // 1234.5678 as "1,234.5678".
            for (int i = 0; i < digcount; i++) {
                pattern.append("#");
            }

            df = new DecimalFormat(pattern.toString());

        }
        return df.format(mon);
    }

}
