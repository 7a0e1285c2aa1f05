/*
 * Shows and edits the merchant's settlement bank account. The details arrive as a parcelable
 * ShopDetailsVo argument, and fillFields picks the personal or corporate layout from the merchant
 * type and fills it. The submit button works as a two-step toggle. The first tap clears and
 * enables the card number field, and the second checks it and posts an update through ApiRequest2.
 * SettlementAccountHandler sends the reply back to onUpdateSuccess, which writes the new values
 * into the held ShopDetailsVo and returns the screen to read-only mode.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.shopinfo.data.param.SettlementAccountParam;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

public class SettlementAccountFragment extends BaseFragment implements OnClickListener {
    
    /**
     * Kept across initNavigationBar calls. It is read from the arguments only while null, so
     * values written by onUpdateSuccess survive a later refill.
     */
    private ShopDetailsVo shopDetails;
    
    private EditText accountNameEt, cardNumberEt, idEt, nameEt;
    
    private LinearLayout personLayout, companyLayout;
    
    private Button submitBtn;
    
    private TextView bankTypeText;
    
    /**
     * False means the stored values are shown, and true means the next submit tap sends the
     * request. Only onUpdateSuccess sets it back to false.
     */
    private boolean editing = false;
    
    private ImageView accountIdIv;
    
    /**
     * 0 for a personal account and 1 for a corporate one. It is set in fillFields and read by
     * onClick, submitAccount and onUpdateSuccess to pick which fields to use.
     */
    private int accountType;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.rt_fragment_settlementaccount, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // fillFields, reached through initNavigationBar, writes into these views, so they must be
        // bound before it runs.
        personLayout = (LinearLayout) getView().findViewById(R.id.shopdetails_person_ll);
        companyLayout = (LinearLayout) getView().findViewById(R.id.shopdetails_company_ll);
        bankTypeText = (TextView) getView().findViewById(R.id.shopdetails_bank_type);
        cardNumberEt = (EditText) getView().findViewById(R.id.shopdetails_card_et);
        idEt = (EditText) getView().findViewById(R.id.shopdetails_id_et);
        nameEt = (EditText) getView().findViewById(R.id.shopdetails_name_et);
        accountIdIv = (ImageView) getView().findViewById(R.id.openshopfor_goodsinfo_account_id_iv);
        accountIdIv.setOnClickListener(this);
        accountNameEt = (EditText) getView().findViewById(R.id.shopdetails_account_name_et);
        submitBtn = (Button) getView().findViewById(R.id.settlementaccount_submit_btn);
        submitBtn.setOnClickListener(this);
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    protected void initNavigationBar()
    {
        super.initNavigationBar();
        // Arguments are read once per fragment instance, and later calls keep the held object.
        if(null == shopDetails)
        {
            // 初始信息
            shopDetails = getArguments().getParcelable("shopDetailsVo");
        }
        fillFields();
    }
    
    /**
     * 填充字段
     */
    private void fillFields()
    {
        // Any merchant type other than 0 counts as corporate. For example, a type of 2 maps to 1
        // and takes the else branch.
        int merchantType = shopDetails.getMerchantType() == 0 ? 0 : 1;
        if (merchantType == 0)
        {
            accountType = 0;
            bankTypeText.setText("个人");
            // In the personal layout, nameEt holds the account holder's name and idEt the account
            // ID card.
            nameEt.setText(shopDetails.getAccountName());
            cardNumberEt.setText(shopDetails.getBankAccount());
            cardNumberEt.setMaxLines(30);
            idEt.setText(shopDetails.getAcctIdCard());
            companyLayout.setVisibility(View.GONE);
            personLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            accountType = 1;
            bankTypeText.setText("对公");
            cardNumberEt.setMaxLines(50);// 设置最大50行
            // The corporate layout reuses nameEt and idEt for the principal and the principal's ID
            // card, and puts the account name in accountNameEt.
            accountNameEt.setText(shopDetails.getAccountName());
            cardNumberEt.setText(shopDetails.getBankAccount());
            nameEt.setText(shopDetails.getPrincipal());
            idEt.setText(shopDetails.getIdCardNo());
            personLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.openshopfor_goodsinfo_account_id_iv)
        {
            // 账户须知
            String message = "为保证您的账户资金安全，只能使用在示例信用社开设的银行账户";
            ConfirmDialogHelper.showMessageWithButton(getActivity(), message, "知道了", null);
        } else
        {
            // Any other click comes from the submit button. The first tap only opens the card
            // field for input, and the request is sent on the next tap while editing stays true.
            if (editing)
            {
                submitAccount();
            }
            else
            {
                editing = true;
                if (accountType == 0)
                {
                    // The old number is cleared rather than edited, so the user must retype it in
                    // full. Only the hint differs by account type.
                    cardNumberEt.setText("");
                    cardNumberEt.setHint("示例信用社卡号");
                    cardNumberEt.setEnabled(true);
                }
                else 
                {
                    cardNumberEt.setText("");
                    cardNumberEt.setHint("示例信用社账号");
                    cardNumberEt.setEnabled(true);
                }
                submitBtn.setText(this.getActivity().getResources().getString(R.string.ui_commit_button_text));
            }
        }
    }
    
    /**
     * 提交结算账户
     */
    private void submitAccount()
    {
        // Both start empty, so a corporate submit sends an empty ID card number.
        String idCardNo = "";
        String actName = "";
        String bankAccount = cardNumberEt.getText().toString().trim();
        // Blank input only shows a toast. Editing stays true, so the user can retry.
        if (SWVerificationUtil.isEmpty(bankAccount))
        {
            ToastUtil.show(getActivity(), "请输入结算账号！");
        }
        else 
        {
            if (accountType == 0)
            {
                idCardNo = idEt.getText().toString().trim();
                actName = nameEt.getText().toString().trim();
            }
            else
            {
                actName = accountNameEt.getText().toString().trim();
            }
            SettlementAccountParam param = new SettlementAccountParam();
            param.setUserId(application.userInfo.getUserId());
            param.setApplyType(4);
            param.setBankCode(27);
            param.setBankAccount(bankAccount);
            param.setIdCardNo(idCardNo);
            param.setAccountName(actName);
            // The reply arrives on SettlementAccountHandler under REQUEST_UPDATE.
            new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_UPDATE, "/merchant/info/update", new SettlementAccountHandler(this),
                    new SysEntityParam<SysReqParam>(param));
        }
    }
    
    /**
     * 更改结算账户成功
     */
    public void onUpdateSuccess()
    {
        ToastUtil.show(getActivity(), "更改成功");
        // Back to read-only, so the next button tap starts a new edit. Only the card number field
        // and nameEt are disabled here.
        editing = false;
        // Stores the trimmed submitted values so a later fillFields shows them. The ID card value
        // is not copied back.
        shopDetails.setBankAccount(cardNumberEt.getText().toString().trim());
        shopDetails.setAccountName((accountType == 0 ? nameEt : accountNameEt).getText().toString().trim());
        cardNumberEt.setEnabled(false);
        nameEt.setEnabled(false);
        submitBtn.setText(this.getActivity().getResources().getString(R.string.shopinfo_settlement_account_update));
    }
    
    /**
     * 处理修改结算账户
     */
    static class SettlementAccountHandler extends BaseHandler
    {
        public SettlementAccountHandler(Fragment fragment)
        {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The base handler runs first and sets handled when it has dealt with the message
            // itself. Only an unhandled update reply counts as success.
            if (!handled && msg.what == ApiRequest2.REQUEST_UPDATE)
            {
                ((SettlementAccountFragment) fragmentRef.get()).onUpdateSuccess();
            }
        }
    }
    
}
