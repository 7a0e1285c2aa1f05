/*
 * Form for creating a shop discount from a name, a rate value and a start and end date. It is
 * posted to /merchant/discount/setDiscount, with the discount type taken from the fragment
 * arguments. The dates default to tomorrow and thirty days after that, and each date icon opens a
 * DatePickerDialog whose result onDateSet writes back to the date chosen by clickedViewId.
 * Submitting first runs validateInput, which copies the field texts into discountName,
 * discountValue, startTime and endTime; only then does submitDiscount send them. On success
 * SubmitCallback shows a toast and pops the back stack.
 */
package com.brateria.icomm.mer.marketingtool.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.edittext.rate.UICommonRateEditText;
import com.brateria.icomm.mer.marketingtool.data.param.DiscountInfoChangeParam;

import java.util.Calendar;

/**
 * @Description 新建折扣
 */

public class ShopDiscountFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Shown or hidden by onCheckedChanged according to the checked state.
     */
    private LinearLayout shopDiscountContent;

    private EditText nameEt;// 名称
    private UICommonRateEditText valueEt;// 值
    private TextView startDateTv;// 开始时间
    private TextView endDateTv;// 结束时间
    private ImageView startDateIv;
    private ImageView endDateIv;
    private Button submitBtn;// 提交按钮

    private DatePickerDialog datePickerDialog;

    private Calendar startDate;
    private Calendar endDate;
    /**
     * Captured once in onActivityCreated; the default start date is derived from it.
     */
    private Calendar today;
    private String discountName;
    /**
     * These four are filled by validateInput and read by submitDiscount, so validation must run
     * before each submit.
     */
    private String discountValue;
    private String startTime;
    private String endTime;

    /**
     * Id of the last clicked view. onDateSet reads it to know whether the picker was opened for
     * the start date or the end date.
     */
    private int clickedViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_shopdiscount, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // today and the date views are assigned before the super call. initNavigationBar needs
        // today for the default start date and both date views for their texts.
        today = Calendar.getInstance();

        shopDiscountContent = (LinearLayout) getView().findViewById(R.id.marketingtool_shopdiscount_content_ll);
        nameEt = (EditText) getView().findViewById(R.id.shopdiscount_name_et);
        valueEt = (UICommonRateEditText) getView().findViewById(R.id.shopdiscount_value_et);
        startDateTv = (TextView) getView().findViewById(R.id.marketingtool_shopdiscount_start_tv);
        endDateTv = (TextView) getView().findViewById(R.id.marketingtool_shopdiscount_end_tv);

        super.onActivityCreated(savedInstanceState);

    }


    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        submitBtn = (Button) getView().findViewById(R.id.shopdiscount_btn);
        submitBtn.setOnClickListener(this);

        startDateIv = (ImageView) getView().findViewById(R.id.marketingtool_shopdiscount_start_iv);
        startDateIv.setOnClickListener(this);
        endDateIv = (ImageView) getView().findViewById(R.id.marketingtool_shopdiscount_end_iv);
        endDateIv.setOnClickListener(this);

        // Order matters: initEndDate builds nothing while startDate is still null.
        initStartDate();
        initEndDate();

        // Calendar months are zero-based, hence the +1. There is no zero padding, so month index 2
        // with day 5 gives "-3-5". isDateRangeValid parses this same format.
        startDateTv.setText(startDate.get(Calendar.YEAR) + "-" + (startDate.get(Calendar.MONTH) + 1) + "-"
                + startDate.get(Calendar.DAY_OF_MONTH));

        endDateTv.setText(endDate.get(Calendar.YEAR) + "-" + (endDate.get(Calendar.MONTH) + 1) + "-"
                + endDate.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * The dates are sent as the displayed text, not as the Calendar values.
     */
    private void submitDiscount() {
        DiscountInfoChangeParam param = new DiscountInfoChangeParam();
        param.setUserId(application.userInfo.getUserId());
        param.setType(getArguments().getInt("type"));
        param.setName(discountName);
        param.setValue1(discountValue);
        param.setValidStartTime(startTime);
        param.setValidEndTime(endTime);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_SET_DISCOUNT, "/merchant/discount/setDiscount",
                new SubmitCallback(this), new SysEntityParam<SysReqParam>(param));
    }

    /**
     * Runs only while startDate is null, so a date the user picked is kept. Adding one day rolls
     * over month and year ends, so the last day of a month becomes the first day of the next.
     */
    private void initStartDate() {
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            startDate.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Sets the end thirty days after the start, and only once. Changing the start later does not
     * move the end, and without a start nothing is built.
     */
    private void initEndDate() {

        if (endDate == null && startDate != null) {

            endDate = Calendar.getInstance();
            endDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
            endDate.add(Calendar.DAY_OF_MONTH, 30);

        }
    }

    public void onSubmitSuccess() {
        ToastUtil.show(getActivity(), "提交成功");
        // Popping the back stack leaves the form after a successful submit.
        fragmentManager.popBackStack();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            shopDiscountContent.setVisibility(View.VISIBLE);
        } else {
            shopDiscountContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // Stored on every click, so the date picker result is applied to the icon that opened it.
        clickedViewId = v.getId();

        if (clickedViewId == R.id.shopdiscount_btn) {
            if (validateInput()) {
                submitDiscount();
            }
        } else if (clickedViewId == R.id.marketingtool_shopdiscount_start_iv) {
            initStartDate();
            showDatePicker(startDate);
        } else if (clickedViewId == R.id.marketingtool_shopdiscount_end_iv) {
            initEndDate();
            showDatePicker(endDate);
        }
    }

    private boolean validateInput() {

        discountName = nameEt.getText().toString().trim();

        discountValue = valueEt.getText().toString().trim();
        startTime = startDateTv.getText().toString().trim();
        endTime = endDateTv.getText().toString().trim();
        // The checks run in order and stop at the first failure. For the value, || stops at the
        // first true test, so text that fails the pattern never reaches Double.valueOf and cannot
        // throw a NumberFormatException. The pattern accepts digits with an optional fraction, or
        // a bare fraction. For example, ".5" passes as 0.5, "1" fails as above 0.99, and "0.05"
        // fails as below 0.1.
        if (SWVerificationUtil.isEmpty(discountName)) {
            ToastUtil.show(getActivity(), "额，您忘记填折扣名称了！");
            return false;
        } else if (SWVerificationUtil.isEmpty(discountValue)) {
            ToastUtil.show(getActivity(), "额，您忘记填折扣值了！");
            return false;
        } else if (!discountValue.matches("\\d+\\.?\\d*|\\.\\d+") || Double.valueOf(discountValue) < 0.1 || Double.valueOf(discountValue) > 0.99) {

            ToastUtil.show(getActivity(), "请输入0.1-0.99范围内的折扣值！");
            return false;
        } else if (SWVerificationUtil.isEmpty(startTime)) {
            ToastUtil.show(getActivity(), "额，您忘记选择开始时间了");
            return false;
        } else if (SWVerificationUtil.isEmpty(endTime)) {
            ToastUtil.show(getActivity(), "额，您忘记选择结束时间了");
            return false;
        } else if (!isDateRangeValid()) {
            ToastUtil.show(getActivity(), "开始日期不得迟于结束日期！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog opens at the given calendar's date and reports the choice to onDateSet, with this
     * fragment as the listener.
     */
    private void showDatePicker(Calendar calendar) {
        datePickerDialog = new DatePickerDialog(getActivity(), R.style.shopdiscount_datetime_Dialog, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Updates both the Calendar and the text, in the same unpadded format that
        // initNavigationBar uses.
        if (clickedViewId == R.id.marketingtool_shopdiscount_start_iv) {
            startDate.set(year, monthOfYear, dayOfMonth);
            startDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        } else if (clickedViewId == R.id.marketingtool_shopdiscount_end_iv) {
            endDate.set(year, monthOfYear, dayOfMonth);
            endDateTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }

    }

    /**
     * Compares the displayed texts as numbers: year first, then month, then day, and equal dates
     * pass. For example, a start of Y-3-10 against an end of Y-3-5 fails on the day, while a later
     * end year passes at once.
     */
    private boolean isDateRangeValid() {

        // Text without a dash is not checked and counts as valid.
        if (-1 == startTime.indexOf("-") || -1 == endTime.indexOf("-")) {
            return true;
        }

        String[] startArray = startTime.split("-");
        String[] endArray = endTime.split("-");

        if (Integer.valueOf(startArray[0]).intValue() > Integer.valueOf(endArray[0]).intValue()) {
            return false;
        } else if (Integer.valueOf(startArray[0]).intValue() == Integer.valueOf(endArray[0]).intValue()) {

            if (Integer.valueOf(startArray[1]).intValue() > Integer.valueOf(endArray[1]).intValue()) {
                return false;
            } else if (Integer.valueOf(startArray[0]).intValue() == Integer.valueOf(endArray[0]).intValue()) {
                if (Integer.valueOf(startArray[1]).intValue() == Integer.valueOf(endArray[1]).intValue()) {
                    if (Integer.valueOf(startArray[2]).intValue() > Integer.valueOf(endArray[2]).intValue()) {
                        return false;
                    }

                }
            }
        }
        return true;
    }

    static class SubmitCallback extends BaseHandler {

        public SubmitCallback(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // A handled message gets no action here; on success, the set-discount code triggers
            // onSubmitSuccess.
            if (!handled) {
                ShopDiscountFragment fragment = (ShopDiscountFragment) fragmentRef.get();

                if (message.what == ApiRequest2.REQUEST_SET_DISCOUNT) {
                    fragment.onSubmitSuccess();
                }
            }
        }
    }

}
