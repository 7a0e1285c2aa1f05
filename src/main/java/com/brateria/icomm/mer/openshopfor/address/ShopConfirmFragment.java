/*
 * Shows the last step of opening a shop: a form that reloads a saved draft from preferences, takes
 * a business licence number, login mobile, SMS code and agreement tick, then asks for the code and
 * submits the application. The draft lives in shopRegisterInfo and in mirrored fields; the picture
 * chooser, address picker and category picker update it before this page's view is rebuilt.
 * initNavigationBar finds the views and then loads the draft, so loading needs the views to exist
 * first. Save, Back and the app-wide back press all write the draft to preferences as JSON and
 * leave through the back stack. Server replies come back through ResultHandler, keyed by request
 * code.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.captcha.param.GetCaptchaParam;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.checkbox.UICheckBoxWithLinkers;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.edittext.numberLdetter.UICommonNumberLetterEditText;
import com.brateria.icomm.common.widget.popup.AgreementPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.openshopfor.address.BusinessCategoryFragment.OnCategorySelectedListener;
import com.brateria.icomm.mer.openshopfor.data.param.ShopPicInfoParam;
import com.brateria.icomm.mer.openshopfor.data.param.ShopRegisterInfoParam;
import com.brateria.icomm.mer.szs.R;

import java.util.Observable;
import java.util.Observer;

/** 开店确认页面 */
public class ShopConfirmFragment extends BaseFragment implements View.OnClickListener, UICheckBoxWithLinkers.OnAgreementCheckedListener, OnCategorySelectedListener,
		ShopAddressFragment.OnAddressSaveListener, Observer {

	/**
	 * Shop coordinates from the draft or the address callback; a value of 0 counts as unset when
	 * the address picker is opened.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Taken from the draft and passed unchanged into every saved or submitted parameter object.
	 */
	private int merchantType;
	/**
	 * Only businessLicense and mobile come from the screen; the rest are copied from the draft in
	 * showSavedInfo or set by the picker callbacks, then rebuilt into a new parameter object on
	 * save or submit.
	 */
	private String businessLicense, name, principal, idCardNo, category,
			categoryIds, phone, address, bankAccount, accountName, mobile, acctIdCard;
	
	/**
	 * Chooses how saveDraft leaves: true pops one entry silently, false shows a toast and pops
	 * back to the "portal" entry. Only the Back paths set it.
	 */
	private boolean goBack;

	private AgreementPopup agreementDialog;
	private UICommonNumberLetterEditText businessLicenseEdit;
	private TextView businessPicText;
	private EditText phoneEdit, codeEdit;
	private Button smsButton, loginButton, saveButton;
	private UICheckBoxWithLinkers agreementBox;

	/**
	 * Trimmed SMS code from codeEdit, filled by readInputs; submitApply stops while it is empty.
	 */
	private String captcha;
	/**
	 * Draft held in memory. Callbacks and readInputs write into it so that showSavedInfo, run
	 * again when the view is rebuilt, shows their values. It is cleared in onDestroy, so a new
	 * instance reads preferences again.
	 */
	private ShopRegisterInfoParam shopRegisterInfo;
	/**
	 * Read from preferences on each load; its network image URLs fill the picture slots of saved
	 * and submitted drafts.
	 */
	private ShopPicInfoParam shopPicInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rt_fragment_openshopconfirm, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Besides the navigation buttons, this binds every form view and listener and ends with
	 * loadSavedData, which writes into those views.
	 */
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getLeftButton().setOnClickListener(this);
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getRightButton().setOnClickListener(this);
		navigationBar.getRightImg().setOnClickListener(this);
		getView().findViewById(R.id.openshopconfirm_pic_ll).setOnClickListener(this);
		businessLicenseEdit = (UICommonNumberLetterEditText) getView().findViewById(R.id.openshopfor_goodsinfo_business_license_et);
		businessLicenseEdit.setMaxLength(64);
		businessPicText = (TextView) getView().findViewById(R.id.openshopfor_goodsinfo_business_pic_tv);
		phoneEdit = (EditText) getView().findViewById(R.id.openshopfor_login_account_phone_et);
		codeEdit = (EditText) getView().findViewById(R.id.openshopfor_login_account_code_et);
		smsButton = (Button) getView().findViewById(R.id.openshopfor_login_get_smscode_btn);
		smsButton.setOnClickListener(this);
		agreementBox = (UICheckBoxWithLinkers) getView().findViewById(R.id.openshopfro_agreement_texts);
		agreementBox.setListener(this);
		loginButton = (Button) getView().findViewById(R.id.openshopfor_login_btn);
		loginButton.setOnClickListener(this);
		saveButton = (Button) getView().findViewById(R.id.openshopfor_save_btn);
		saveButton.setOnClickListener(this);
		loadSavedData();
	}

	private void loadSavedData() {
		// Only non-empty stored JSON is parsed; otherwise shopRegisterInfo and shopPicInfo keep
		// their current values, and with no draft at all an empty one is shown. A draft already
		// held (back from the picture screen) is kept.
		String shopRegisterInfoStr = PrefsHelper.getShopRegisterInfo(getActivity());
		if(shopRegisterInfo == null && !SWVerificationUtil.isEmpty(shopRegisterInfoStr))
			shopRegisterInfo = JsonVoParser.getReqJsonObject(shopRegisterInfoStr, ShopRegisterInfoParam.class);
		if (shopRegisterInfo == null)
			shopRegisterInfo = new ShopRegisterInfoParam();
		String shopPicInfoStr = PrefsHelper.getShopPicInfo(getActivity());
		if(!SWVerificationUtil.isEmpty(shopPicInfoStr)) {
			shopPicInfo = JsonVoParser.getReqJsonObject(shopPicInfoStr, ShopPicInfoParam.class);
			// The picture row shows the uploaded label only when the emblem-side ID image URL is
			// present.
			if(!TextUtils.isEmpty(shopPicInfo.getIdCardImageEmblemNet()))
			((TextView)getView().findViewById(R.id.openshopfor_goodsinfo_business_pic_tv)).setText("已上传");
		}
		showSavedInfo();
	}
	/**
	 * Copies the draft into the fields that saveDraft and submitApply rebuild from. The draft's
	 * mobile goes into the phone input, while phone is kept only as a field.
	 */
	private void showSavedInfo() {
		businessLicenseEdit.setText(shopRegisterInfo.getBusinessLicense());
		category = shopRegisterInfo.getCategory();
		categoryIds  = shopRegisterInfo.getCategoryIds();
		merchantType = shopRegisterInfo.getMerchantType();
		address = shopRegisterInfo.getAddress();
		latitude = shopRegisterInfo.getLatitude();
		longitude = shopRegisterInfo.getLongitude();

		name = shopRegisterInfo.getName();
		principal = shopRegisterInfo.getPrincipal();
		idCardNo = shopRegisterInfo.getIdCardNo();
		bankAccount = shopRegisterInfo.getBankAccount();
		accountName = shopRegisterInfo.getAccountName();
		category = shopRegisterInfo.getCategory();
		phone = shopRegisterInfo.getPhone();
		acctIdCard = shopRegisterInfo.getAcctIdCard();

		phoneEdit.setText(shopRegisterInfo.getMobile());

	}

	/**
	 * Dispatches by view id and runs only the first branch that matches, so a click with the
	 * dialog's negative-button id dismisses the dialog and opens the dialer.
	 */
	@Override
	public void onClick(View v) {
		if(R.id.openshopfor_login_get_smscode_btn == v.getId()) {
			requestCaptcha();
		} else if(R.id.openshopfor_login_btn == v.getId()) {
			submitApply();
		} else if(R.id.openshopconfirm_pic_ll == v.getId()) {
			// The picture chooser replaces the shared container under the "choosepic" back stack
			// name, so Back returns to this page; the typed fields are kept in the draft held.
			readInputs();
			// readInputs has just stored the typed fields in shopRegisterInfo. The fragment
			// instance stays on the back stack, so on return loadSavedData shows them again.
			fragmentTransaction = fragmentManager.beginTransaction();
			OpenShopPicChooseFragment fragment = new OpenShopPicChooseFragment();
			fragmentTransaction.replace(R.id.ui_portal_login_layout, fragment, "choosepic");
			fragmentTransaction.addToBackStack("choosepic");
			fragmentTransaction.commit();
		} else if(v.getId() == R.id.ui_navigation_bar_right_img) {
			// Passing this fragment as listener routes the dialog's button clicks back into
			// onClick.
			ConfirmDialogHelper.showCancelable(getActivity(), "拨打电话" + getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打", this);
		} else if(v.getId() == R.id.ui_default_confirm_dialog_negative_button){
			ConfirmDialogHelper.currentDialog.dismiss();
			Intent telIntent = new Intent();
			telIntent.setAction(Intent.ACTION_DIAL);
			telIntent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.ui_shangfu_tel)));
			startActivity(telIntent);
		} else if(R.id.openshopfor_goodsinfo_address_tv == v.getId()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			ShopAddressFragment addressFragment = new ShopAddressFragment();
			addressFragment.setCallback(this);
			// The picker is prefilled only when both stored coordinates are non-zero. For example,
			// a latitude of 0 with a longitude of 116.4 counts as no location.
			if (shopRegisterInfo != null && shopRegisterInfo.getLatitude() != 0 && shopRegisterInfo.getLongitude() != 0) {
				addressFragment.setLatitude(shopRegisterInfo.getLatitude());
				addressFragment.setLongitude(shopRegisterInfo.getLongitude());
			}
			fragmentTransaction.replace(R.id.ui_portal_login_layout, addressFragment, "shopaddress");
			fragmentTransaction.addToBackStack("shopaddress");
			fragmentTransaction.commit();
		} else if(R.id.openshopfor_save_btn == v.getId()) {
			saveDraft();
		} else if(R.id.ui_navigation_bar_left_button == v.getId()) {
			// With goBack set, saveDraft pops a single entry without the "saved" toast.
			goBack = true;
			saveDraft();
		} else if(R.id.ui_default_confirm_dialog_negative_button == v.getId()) {
			ConfirmDialogHelper.currentDialog.dismiss();
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Each back press seen while registered saves the draft and pops, so leaving by the system
	 * Back key does not lose input.
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		goBack = true;
		saveDraft();
	}

	@Override
	public void onResume() {
		// Registered in onResume and removed in onPause (BaseFragment), so only a visible fragment
		// reacts to the app-wide back-press observable.
		super.onResume();
		ICommApplication.getInstance().onBackPressedObservable.addObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removed in onStop, so the fragment stops reacting once it is no longer started.
		ICommApplication.getInstance().onBackPressedObservable.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		// Dropping the in-memory draft makes the next instance rebuild it from preferences.
		shopRegisterInfo = null;
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 */
	private void requestCaptcha() {
		// validateInputs calls readInputs first, so mobile is the trimmed text currently in the
		// phone field.
		if(!validateInputs())
			return;

		GetCaptchaParam body = new GetCaptchaParam();
		body.setMobile(mobile);
		body.setBizType("7");
		// The reply arrives in ResultHandler with CAPTCHA_REQUEST as its what code.
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.CAPTCHA_REQUEST, "/captcha", new ResultHandler(this), new SysEntityParam<SysReqParam>(body));
	}

	/**
	 * The checks run in this order, each toasting and stopping on failure: licence and mobile, SMS
	 * code, agreement tick, then the uploaded business-licence image URL.
	 */
	private void submitApply() {
		if (!validateInputs()) return;
		if(SWVerificationUtil.isEmpty(captcha)) {
			ToastUtil.show(getActivity(), "额，您忘了填验证码了！");
			codeEdit.requestFocus();
			return;
		}
		if (!agreementBox.isChecked()) {
			ToastUtil.show(getActivity(), "请阅读并同意协议！");
			return;
		}
		if (shopPicInfo == null || shopPicInfo.getBusinessLicenseImageNet() == null) {
			ToastUtil.show(getActivity(), "额，您忘记上传证件照片了！");
			return;
		}
		// Missing industry qualification images are sent as empty strings rather than null.
		String urlInGroup1 = "", urlInGroup2 = "", urlInGroup3 = "";
		if(!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage1())) {
			urlInGroup1 = shopPicInfo.getIndustryQualifiedNetImage1();
		}

		if (!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage2())) {
			urlInGroup2 = shopPicInfo.getIndustryQualifiedNetImage2();
		}

		if(!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage3())) {
			urlInGroup3 = shopPicInfo.getIndustryQualifiedNetImage3();
		}
		// Built from the mirrored fields, not from shopRegisterInfo. It includes the three image
		// URLs and the captcha set on the next line.
		ShopRegisterInfoParam info = new ShopRegisterInfoParam(businessLicense, name, principal, idCardNo, category,
				categoryIds, phone, address, latitude, longitude,
				bankAccount, accountName, mobile, merchantType, shopPicInfo.getIdCardImageHeadNet(),
				shopPicInfo.getIdCardImageEmblemNet(), shopPicInfo.getBusinessLicenseImageNet(),
				urlInGroup1, urlInGroup2, urlInGroup3, acctIdCard);
		info.setCaptcha(captcha);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.SAVE_REQUEST, "/merchant/apply/save", new ResultHandler(this), new SysEntityParam<SysReqParam>(info));
	}

	/**
	 * Returns true only when the licence number is non-empty and the mobile is non-empty and
	 * passes the mobile format check. The first failure toasts and focuses its input.
	 */
	private boolean validateInputs() {
		readInputs();
		if(SWVerificationUtil.isEmpty(businessLicense)) {
			ToastUtil.show(getActivity(), "额，您忘记填营业执照注册号了！");
			businessLicenseEdit.requestFocus();
			return false;
		} else if(SWVerificationUtil.isEmpty(mobile)) {
			ToastUtil.show(getActivity(), "额，您忘记填登录帐号了！");
			phoneEdit.requestFocus();
			return false;
		} else if(!SWVerificationUtil.validateIsMobile(mobile)) {
			ToastUtil.show(getActivity(), "请输入正确格式的手机号码！");
			phoneEdit.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Trims the three inputs and also writes them into the draft, creating one if needed, so
	 * navigating away keeps what was typed.
	 */
	private void readInputs() {
		businessLicense = businessLicenseEdit.getText().toString().trim();
		mobile = phoneEdit.getText().toString().trim();
		captcha = codeEdit.getText().toString().trim();
		if (shopRegisterInfo == null) {
			shopRegisterInfo = new ShopRegisterInfoParam();
		}
		shopRegisterInfo.setBusinessLicense(businessLicense);
		shopRegisterInfo.setMobile(mobile);
		shopRegisterInfo.setCaptcha(captcha);
	}

	/**
	 * Always overwrites the stored draft. With a business-licence image URL present, all picture
	 * slots come from shopPicInfo; otherwise all six picture slots are empty strings, even if ID
	 * images exist.
	 */
	private void saveDraft() {
		readInputs();
		ShopRegisterInfoParam info;
		if (shopPicInfo != null && shopPicInfo.getBusinessLicenseImageNet() != null) {
			String urlInGroup1, urlInGroup2, urlInGroup3;
			if(!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage1())) {
				urlInGroup1 = shopPicInfo.getIndustryQualifiedNetImage1();
			} else {
				urlInGroup1 = "";
			}

			if (!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage2())) {
			 	urlInGroup2 = shopPicInfo.getIndustryQualifiedNetImage2();
			} else {
				urlInGroup2 = "";
			}

			if(!TextUtils.isEmpty(shopPicInfo.getIndustryQualifiedNetImage3())) {
			 	urlInGroup3 = shopPicInfo.getIndustryQualifiedNetImage3();
			} else {
				urlInGroup3 = "";
			}
			info = new ShopRegisterInfoParam(businessLicense, name, principal, idCardNo, category,
					categoryIds, phone, address, latitude, longitude,
					bankAccount, accountName, mobile, merchantType, shopPicInfo.getIdCardImageHeadNet(),
					shopPicInfo.getIdCardImageEmblemNet(), shopPicInfo.getBusinessLicenseImageNet(),
					urlInGroup1, urlInGroup2, urlInGroup3, acctIdCard);
		} else {
			info = new ShopRegisterInfoParam(businessLicense, name, principal, idCardNo, category,
					categoryIds, phone, address, latitude, longitude,
					bankAccount, accountName, mobile, merchantType, "", "", "", "", "",
					"", acctIdCard);
		}

		PrefsHelper.setShopRegisterInfo(getActivity(), JsonVoParser.getReqObjectJson(info));
		
		if (goBack) {
			fragmentManager.popBackStack();
		} else {
			ToastUtil.show(getActivity(), "保存成功，进入“我要开店”可继续编辑！");
			// With flag 0, popping pops entries above the one named "portal" but keeps that entry.
			fragmentManager.popBackStack("portal", 0);
		}
	}

	@Override
	public void showAgreement(int color) {
		agreementDialog = new AgreementPopup(getActivity());
		agreementDialog.showAgreement("《We社区商家 入驻协议》", getString(R.string.openshop_xieyi));
	}

	/**
	 * Updates both the field and the draft. showSavedInfo later reloads the fields from the draft,
	 * which would otherwise overwrite the chosen categories.
	 */
	@Override
	public void onCategoriesChosen(String categories, String categoryIds) {
		this.category = categories;
		this.categoryIds = categoryIds;
		if (shopRegisterInfo == null) {
			shopRegisterInfo = new ShopRegisterInfoParam();
		}
		shopRegisterInfo.setCategory(category);
		shopRegisterInfo.setCategoryIds(categoryIds);
	}

	@Override
	public void onAddressSaved(String province, String city, String district, String detailAddr, LatLng latlng) {
		// Joined without separators; province "A", city "B", district "C" and detail "12" give
		// "ABC12".
		address = province + city + district + detailAddr;
		latitude = latlng.latitude;
		longitude = latlng.longitude;

		if (shopRegisterInfo == null) {
			shopRegisterInfo = new ShopRegisterInfoParam();
		}
		shopRegisterInfo.setAddress(address);
		shopRegisterInfo.setLatitude(latitude);
		shopRegisterInfo.setLongitude(longitude);
	}

	private void showCaptchaSent() {
		// Needs at least 11 characters. An 11-digit mobile 12345678901 shows as 123****8901. The
		// SMS button stays disabled for the rest of this view's life.
		String hiddenPhone = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
		ToastUtil.show(getActivity(), "验证码已发送至手机" + hiddenPhone + "，请注意查收");
		smsButton.setEnabled(false);
	}

	private void showSubmitSuccess() {
		ToastUtil.show(getActivity(), "提交成功，请耐心等待审核结果！");
		// Returns to the "portal" entry with the same pop rule as a non-back save.
		fragmentManager.popBackStack("portal", 0);
	}

	/**
	 * Static handler that reaches the fragment through the reference kept by BaseHandler. It acts
	 * only when the base handling did not set handled, and dispatches on the request code passed
	 * to sendRequest.
	 */
	static class ResultHandler extends BaseHandler {
		public ResultHandler(Fragment f) {
			super(f);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!handled) {
				// The cast holds because both requests here construct the handler with this
				// fragment.
				ShopConfirmFragment f = (ShopConfirmFragment) fragmentRef.get();
				if (msg.what == ApiRequest2.SAVE_REQUEST) {
					f.showSubmitSuccess();
				} else if (msg.what == ApiRequest2.CAPTCHA_REQUEST) {
					f.showCaptchaSent();
				}
			}
		}
	}

}
