/*
 * Shows the merchant introduction and lets the user edit and submit it. The text comes from the
 * "merchantIntroduction" argument, and when it is empty the screen opens straight in edit mode.
 * The editing flag decides both what refreshViews shows and what a tap on the submit button does.
 * In read mode the tap switches to the editor, and in edit mode it checks and posts the new text.
 * ShopBriefHandler calls onSubmitSuccess on a successful reply, which redraws the read view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.shopinfo.data.param.ShopPicListParam;
import com.brateria.icomm.mer.szs.R;

public class ShopBriefFragment extends BaseFragment implements OnClickListener {
    
    /**
     * The last shown or submitted text. It is not null after initNavigationBar, since an empty
     * argument becomes an empty string.
     */
    private String introduction;
    
    private LinearLayout editLayout;
    
    private TextView titleTv, contentTv;
    
    private Button submitBtn;
    
    private EditText briefEt;
    
    /**
     * True shows the editor and makes the button submit, and false shows the read-only text.
     */
    private boolean editing = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.rt_fragment_shopbrief, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    protected void initNavigationBar()
    {
        super.initNavigationBar();
        // Views are bound here, just before refreshViews needs them.
        editLayout = (LinearLayout) getView().findViewById(R.id.shopannouncement_content_ll);
        titleTv = (TextView) getView().findViewById(R.id.shopannouncement_title_tv);
        contentTv = (TextView) getView().findViewById(R.id.shopannouncement_content_tv);
        briefEt = (EditText) getView().findViewById(R.id.shopannouncement_content_et);
        submitBtn = (Button) getView().findViewById(R.id.shopannouncement_submit_btn);
        submitBtn.setOnClickListener(this);
        // A missing or empty introduction leaves nothing to show, so the screen starts editing
        // with a blank field.
        if (SWVerificationUtil.isEmpty(getArguments().getString("merchantIntroduction")))
        {
            editing = true;
            introduction = "";
        }
        else
        {
            introduction = getArguments().getString("merchantIntroduction");
        }
        refreshViews();
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.shopannouncement_submit_btn)
        {
            if (editing)
            {
                submitIntroduction();
            }
            else 
            {
                // Switches to the editor directly instead of calling refreshViews, and loads the
                // current text into the field for changes.
                editing = true;
                submitBtn.setText(this.getActivity().getResources().getString(R.string.shoppic_submit_btn));
                briefEt.setText(introduction);
                contentTv.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void refreshViews()
    {
        // Sets every view from the editing flag and the introduction, so it can be called after
        // either one changes.
        if (editing)
        {
            submitBtn.setText(this.getActivity().getResources().getString(R.string.shoppic_submit_btn));
            briefEt.setText(introduction);
            titleTv.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            submitBtn.setText(this.getActivity().getResources().getString(R.string.shopinfo_shop_brief_button_before));
            contentTv.setText(introduction);
            contentTv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 提交商家简介
     */
    private void submitIntroduction()
    {
        // The trimmed input replaces introduction before the check, so a blank entry also clears
        // the held text.
        introduction = briefEt.getText().toString().trim();
        if (SWVerificationUtil.isEmpty(introduction))
        {
            ToastUtil.show(getActivity(), "额，您忘记填商家简介了！");
        }
        else
        {
            // Cleared before the request is sent, so the refreshViews in onSubmitSuccess shows the
            // read view with the new text. Until then the editor stays on screen.
            editing = false;
            ShopPicListParam param = new ShopPicListParam();
            param.setUserId(application.userInfo.getUserId());
            param.setApplyType(6);
            param.setMerchantIntroduction(introduction);
            new ApiRequest2()
                    .sendRequest(getActivity(), ApiRequest2.REQUEST_UPDATE, "/merchant/info/update", new ShopBriefHandler(this), new SysEntityParam<SysReqParam>(param));
        }
    }
    
    /**
     * Reached only on a successful reply. The introduction already holds the submitted text.
     */
    public void onSubmitSuccess()
    {
        ToastUtil.show(getActivity(), "提交成功");
        refreshViews();
    }
    
    /**
     * 处理商家简介
     */
    static class ShopBriefHandler extends BaseHandler
    {
        public ShopBriefHandler(Fragment fragment)
        {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Acts only when the base handler left the message unhandled and it is the update
            // reply.
            if (!handled && msg.what == ApiRequest2.REQUEST_UPDATE)
            {
                ((ShopBriefFragment) fragmentRef.get()).onSubmitSuccess();
            }
        }
    }
    
}
