/*
 * Shows one audit notice (date, content, result and, when present, a reason) from the
 * AuditMessageDetailVo passed under the "messageDetail" argument. The navigation bar setup reads
 * that argument and fills the views through showDetail; without it, the views keep their layout
 * text. The right image of the navigation bar offers a phone call. onClick handles both that
 * image, which opens a confirm dialog, and the dialog's button, which opens the dialer, because
 * the fragment is the listener of both.
 */
package com.brateria.icomm.mer.messagecenter.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.messagecenter.data.vo.AuditMessageDetailVo;

public class AuditNoticeFragment extends BaseFragment implements View.OnClickListener {

	private TextView dateText;
	private TextView contentText;
	private TextView resultText;
	private TextView reasonText;
	private LinearLayout reasonLayout;
	private Intent dialIntent;
	/**
	 * Id of the last clicked view; onClick branches on it.
	 */
	private int clickedViewId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_auditnotice, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Bound before super.onActivityCreated. showDetail writes to these fields and needs them
		// set.
		dateText = (TextView) getView().findViewById(R.id.message_tradingremind_date_tv);
		contentText = (TextView) getView().findViewById(R.id.message_tradingremind_updatecontent_tv);
		resultText = (TextView) getView().findViewById(R.id.message_tradingremind_results_tv);
		reasonText = (TextView) getView().findViewById(R.id.message_tradingremind_reason_tv);
		reasonLayout = (LinearLayout) getView().findViewById(R.id.message_auditnotice_why_ll);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getRightImg().setOnClickListener(this);
		// Null arguments and a missing "messageDetail" both give null, and then no detail is
		// shown.
		AuditMessageDetailVo auditMessageDetailVo=getArguments() == null ? null : (AuditMessageDetailVo) getArguments().getParcelable("messageDetail");
		if (auditMessageDetailVo != null) {
			showDetail(auditMessageDetailVo);
		}
		
	}

	private void showDetail(AuditMessageDetailVo auditMessageDetailVo) {
		dateText.setText(auditMessageDetailVo.getCreateTime());
		contentText.setText(auditMessageDetailVo.getContent());
		resultText.setText(auditMessageDetailVo.getResult());
		// When SWVerificationUtil.isEmpty reports the reason as empty, the whole reason row is
		// hidden instead of showing a blank value.
		if (SWVerificationUtil.isEmpty(auditMessageDetailVo.getReason())) {
			reasonLayout.setVisibility(View.GONE);
		}else{
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setText(auditMessageDetailVo.getReason());
		}
		
	}

	@Override
	public void onClick(View v) {
		clickedViewId = v.getId();
		if (clickedViewId == R.id.ui_navigation_bar_right_img) {
			// The fragment is passed as the dialog's listener, so the dialog's button click comes
			// back to this same onClick.
			ConfirmDialogHelper.showCancelable(getActivity(), "拨打电话" + getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打", this);
		} else if (clickedViewId == R.id.ui_default_confirm_dialog_negative_button) {
			ConfirmDialogHelper.currentDialog.dismiss();
			dialIntent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; the user still places the
			// call.
			dialIntent.setAction(Intent.ACTION_DIAL);
			dialIntent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.ui_shangfu_tel))); 
			startActivity(dialIntent);
		}
	}
}
