/*
 * Collects a shop registration form, keeps a draft of it in preferences as JSON, and validates it
 * before opening a confirmation screen. initNavigationBar binds the views and fills them either
 * from the in-memory shopInfo or from the stored draft. Category and address come back through
 * listener callbacks from child fragments pushed onto the back stack. readInputs copies view text
 * into fields and into shopInfo, and both saving and validation start with it, so shopInfo matches
 * the screen before it is checked or persisted. merchantType, switched by the two radio images,
 * decides which account section is shown, which inputs are read and which checks apply.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.edittext.name.UICommonChineseNameEditText;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.openshopfor.data.param.ShopRegisterInfoParam;

import java.util.Observable;
import java.util.Observer;

/**
 * Shop registration form, kept as a draft in preferences as JSON. It switches between a personal
 * account (merchantType 0) and a company account (merchantType 1), and listens to the app-wide
 * back-press observable only between onResume and onPause.
 */
public class ShopRegisterFragment extends BaseFragment implements View.OnClickListener,
		BusinessCategoryFragment.OnCategorySelectedListener, ShopAddressFragment.OnAddressSaveListener,
		Observer {

	private Button nextBtn;
	private TextView categoryTv;
	private TextView addressTv;

	private EditText shopNameEt;
	private UICommonChineseNameEditText principalNameEt;
	private EditText idCardEt;
	private EditText phoneEt;
	/**
	 * companyAccountNameEt and companyAccountEt sit inside companyLayout; the name is read in
	 * either mode, but the account number only when merchantType is 1.
	 */
	private UICommonChineseNameEditText companyAccountNameEt;
	private EditText companyAccountEt;
	/**
	 * Personal-mode inputs inside personalLayout, read by readInputs only when merchantType is 0.
	 */
	private EditText cardHolderNameEt;
	private EditText cardHolderIdEt;
	private EditText personalAccountEt;
	private ImageView leftRadio;
	private ImageView rightRadio;
	private LinearLayout companyLayout;
	private LinearLayout personalLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rt_fragment_openshopfor, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Help icons; each one opens a message dialog from onClick explaining its field.
	 */
	private ImageView idCardHelpIv;
	private ImageView accountIdHelpIv;
	private ImageView phoneHelpIv;

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		navigationBar.getLeftButton().setOnClickListener(this);
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getRightImg().setOnClickListener(this);// 电话
		navigationBar.getRightButton().setOnClickListener(this);

		// Views are looked up here rather than in onCreateView, so getView() must already be
		// non-null when this runs.
		leftRadio = (ImageView) getView().findViewById(R.id.left_iv);
		rightRadio = (ImageView) getView().findViewById(R.id.right_iv);

		idCardHelpIv = (ImageView) getView().findViewById(R.id.openshopfor_goodsinfo_Id_card_number_iv);
		accountIdHelpIv = (ImageView) getView().findViewById(R.id.openshopfor_goodsinfo_account_id_iv);
		phoneHelpIv = (ImageView) getView().findViewById(R.id.openshopfor_goodsinfo_contact_phone_iv);

		personalLayout = (LinearLayout) getView().findViewById(R.id.openshopfor_goodsinfo_hold_card_ll);
		cardHolderNameEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_hold_card_name_et);
		cardHolderIdEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_hold_card_number_et);
		personalAccountEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_hold_card_bank_et);

		leftRadio.setOnClickListener(this);
		rightRadio.setOnClickListener(this);

		idCardHelpIv.setOnClickListener(this);
		accountIdHelpIv.setOnClickListener(this);
		phoneHelpIv.setOnClickListener(this);

		companyLayout = (LinearLayout) getView().findViewById(R.id.openshopfor_goodsinfo_account_name_ll);
		companyAccountEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_account_id);
		companyAccountNameEt = (UICommonChineseNameEditText) getView().findViewById(R.id.openshopfor_goodsinfo_account_name);

		shopNameEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_shop_name_et);
		principalNameEt = (UICommonChineseNameEditText) getView().findViewById(
				R.id.openshopfor_goodsinfo_legal_person_name_et);
		idCardEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_Id_card_number_et);
		categoryTv = (TextView) getView().findViewById(R.id.openshopfor_goodsinfo_business_category_tv);
		phoneEt = (EditText) getView().findViewById(R.id.openshopfor_goodsinfo_contact_phone_et);
		addressTv = (TextView) getView().findViewById(R.id.openshopfor_goodsinfo_address_tv);
		nextBtn = (Button) getView().findViewById(R.id.openshopfor_next_btn);

		nextBtn.setOnClickListener(this);
		categoryTv.setOnClickListener(this);
		addressTv.setOnClickListener(this);

		// A non-null shopInfo means this instance still holds form data in memory, so the views
		// are refilled from it instead of rereading preferences.
		if (shopInfo == null) {
			loadShopInfo();
		} else {
			showShopInfo();
		}
	}

	/**
	 * 加载已有的入驻商家信息
	 */
	private void loadShopInfo() {
		// With no stored draft a fresh param object is used and the views keep their layout
		// defaults, with merchantType left at 0.
		String infoJson = PrefsHelper.getShopRegisterInfo(getActivity());
		if (!SWVerificationUtil.isEmpty(infoJson)) {
			shopInfo = JsonVoParser.getReqJsonObject(
					infoJson, ShopRegisterInfoParam.class);
			showShopInfo();
		} else {
			shopInfo = new ShopRegisterInfoParam();
		}
	}

	private void showShopInfo() {
		shopNameEt.setText(shopInfo.getName());
		principalNameEt.setText(shopInfo.getPrincipal());
		idCardEt.setText(shopInfo.getIdCardNo());

		// Only the value 1 selects the company layout; any other stored value falls into the
		// personal branch and is reset to 0.
		merchantType = shopInfo.getMerchantType();

		if (merchantType == 1) {

			companyAccountNameEt.setText(shopInfo.getAccountName());
			merchantType = 1;
			// Company account numbers may be up to 50 characters; personal ones up to 30.
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			companyAccountEt.setFilters(filters);
			leftRadio.setImageResource(R.drawable.openshop_radio_close);
			rightRadio.setImageResource(R.drawable.openshop_radio_open);
			companyAccountEt.setHint(getResources().getString(R.string.openshopfor_goodsinfo_account_id_our_hint));
			companyLayout.setVisibility(View.VISIBLE);
			personalLayout.setVisibility(View.GONE);
			companyAccountEt.setText(shopInfo.getBankAccount());
		} else {
			merchantType = 0;
			personalAccountEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			leftRadio.setImageResource(R.drawable.openshop_radio_open);
			rightRadio.setImageResource(R.drawable.openshop_radio_close);
			personalAccountEt.setHint(getResources().getString(R.string.openshopfor_goodsinfo_account_id_personal_hint));
			personalAccountEt.setText(shopInfo.getBankAccount());
			cardHolderIdEt.setText(shopInfo.getAcctIdCard());
			// accountName is shared between modes: it holds the card holder's name here and the
			// company account name in the other branch.
			cardHolderNameEt.setText(shopInfo.getAccountName());
			companyLayout.setVisibility(View.GONE);
			personalLayout.setVisibility(View.VISIBLE);
		}

		categoryTv.setText(shopInfo.getCategory());
		phoneEt.setText(shopInfo.getPhone());
		addressTv.setText(shopInfo.getAddress());

		// Category IDs and coordinates have no view that readInputs reads back, so they must be
		// copied into fields here or a later save would lose them.
		category = shopInfo.getCategory();
		categoryIds = shopInfo.getCategoryIds();

		address = shopInfo.getAddress();
		latitude = shopInfo.getLatitude();
		longitude = shopInfo.getLongitude();
	}

	@Override
	public void onClick(View view) {
		// The picker receives the current selection through its arguments, replaces this fragment
		// in the shared container and reports back through onCategoriesChosen.
		if (R.id.openshopfor_goodsinfo_business_category_tv == view.getId()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			BusinessCategoryFragment categoryFragment = new BusinessCategoryFragment();
			categoryFragment.setListener(this);
			Bundle bundle = new Bundle();
			bundle.putString("category", category);
			bundle.putString("categoryIds", categoryIds);
			categoryFragment.setArguments(bundle);

			fragmentTransaction.replace(R.id.ui_portal_login_layout, categoryFragment, "businesscategory");
			fragmentTransaction.addToBackStack("businesscategory");
			fragmentTransaction.commit();
		} else if (R.id.openshopfor_goodsinfo_address_tv == view.getId()) {
			fragmentTransaction = fragmentManager.beginTransaction();
			ShopAddressFragment addressFragment = new ShopAddressFragment();
			addressFragment.setCallback(this);
			// A zero latitude or longitude counts as unset, so the map picker then gets no
			// starting position.
			if (shopInfo != null && shopInfo.getLatitude() != 0 && shopInfo.getLongitude() != 0) {
				addressFragment.setLatitude(shopInfo.getLatitude());
				addressFragment.setLongitude(shopInfo.getLongitude());
			}
			fragmentTransaction.replace(R.id.ui_portal_login_layout, addressFragment, "shopaddress");
			fragmentTransaction.addToBackStack("shopaddress");
			fragmentTransaction.commit();
		} else if (R.id.openshopfor_next_btn == view.getId()) {
			submitForm();
		} else if (view.getId() == R.id.ui_navigation_bar_right_img) {
			// This fragment is passed as the dialog's click listener, so the dialog's button comes
			// back through onClick; the negative-button branch below opens the dialer with the
			// same number.
			ConfirmDialogHelper.showCancelable(getActivity(), "拨打电话"
					+ getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打", this);
		} else if (view.getId() == R.id.ui_default_confirm_dialog_negative_button) {
			ConfirmDialogHelper.currentDialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.ui_shangfu_tel)));
			startActivity(intent);
		} else if (R.id.ui_navigation_bar_left_button == view.getId()) {
			// The draft is saved before leaving, so the entered data reappears when the form is
			// opened again.
			saveShopInfo();
			fragmentManager.popBackStack();
		} else if (R.id.ui_default_confirm_dialog_negative_button == view.getId()) {
			ConfirmDialogHelper.currentDialog.dismiss();
			fragmentManager.popBackStack();
		} else if (R.id.left_iv == view.getId()) {
			// Switching to personal clears the personal account field and sets its 30-character
			// limit; the hidden company input keeps its text.
			merchantType = 0;
			shopInfo.setMerchantType(merchantType);
			leftRadio.setImageResource(R.drawable.openshop_radio_open);
			rightRadio.setImageResource(R.drawable.openshop_radio_close);
			companyLayout.setVisibility(View.GONE);
			personalLayout.setVisibility(View.VISIBLE);
			InputFilter[] filters = { new InputFilter.LengthFilter(30) };
			personalAccountEt.setFilters(filters);
			personalAccountEt.setText("");
			personalAccountEt.setHint(getResources().getString(R.string.openshopfor_goodsinfo_account_id_personal_hint));
		} else if (R.id.right_iv == view.getId()) {
			// Switching to company clears the company account field and sets its 50-character
			// limit.
			merchantType = 1;
			companyAccountEt.setText("");
			InputFilter[] filters = { new InputFilter.LengthFilter(50) };
			companyAccountEt.setFilters(filters);
			shopInfo.setMerchantType(merchantType);
			leftRadio.setImageResource(R.drawable.openshop_radio_close);
			rightRadio.setImageResource(R.drawable.openshop_radio_open);
			companyAccountEt.setHint(getResources().getString(R.string.openshopfor_goodsinfo_account_id_our_hint));
			companyLayout.setVisibility(View.VISIBLE);
			personalLayout.setVisibility(View.GONE);
		} else if (view.getId() == R.id.openshopfor_goodsinfo_Id_card_number_iv) {
			ConfirmDialogHelper.showMessageWithButton(getActivity(), "请输入法人代表的身份证号", "知道了", null);
		} else if (view.getId() == R.id.openshopfor_goodsinfo_account_id_iv) {
			ConfirmDialogHelper.showMessageWithButton(getActivity(), "为保证您的账户资金安全，只能使用在示例金融机构开设的银行账户", "知道了", null);
		} else if (view.getId() == R.id.openshopfor_goodsinfo_contact_phone_iv) {
			ConfirmDialogHelper.showMessageWithButton(getActivity(),
					getActivity().getResources().getString(R.string.openshopfor_phone_tips), "知道了", null);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Called by the app-wide back-press observable; like the navigation back button, it saves
		// the draft and pops the back stack.
		super.update(observable, data);
		saveShopInfo();
		fragmentManager.popBackStack();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered on resume and removed on stop, so back presses reach this fragment only while
		// it is between those callbacks.
		ICommApplication.getInstance().onBackPressedObservable.addObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ICommApplication.getInstance().onBackPressedObservable.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		// Clearing shopInfo means that if this instance builds its view again, initNavigationBar
		// reloads the draft from preferences.
		shopInfo = null;
		super.onDestroy();
	}

	/**
	 * Saving happens only after validation passes, and before the confirmation fragment is pushed,
	 * so returning finds the same values.
	 */
	private void submitForm() {
		if (validateForm()) {
			saveShopInfo();
			fragmentTransaction = fragmentManager.beginTransaction();
			ShopConfirmFragment confirmFragment = new ShopConfirmFragment();
			fragmentTransaction.replace(R.id.ui_portal_login_layout, confirmFragment, "confirmshop");
			fragmentTransaction.addToBackStack("confirmshop");
			fragmentTransaction.commit();
		}
	}

	private boolean validateForm() {
		// Checks run in a fixed order and stop at the first failure, which shows one toast,
		// usually focuses the offending field, and leaves the result false.
		boolean isValid = false;

		readInputs();

		if (SWVerificationUtil.isEmpty(shopName)) {
			ToastUtil.show(getActivity(), "额，您忘记填商家名称了！");
			shopNameEt.requestFocus();
		} else if (SWVerificationUtil.isEmpty(principalName)) {
			ToastUtil.show(getActivity(), "额，您忘记填法人代表了！");
			principalNameEt.requestFocus();
		} else if (SWVerificationUtil.isEmpty(idCardNo)) {
			ToastUtil.show(getActivity(), "额，您忘记填法人身份证号了！");
			idCardEt.requestFocus();
		} else if (idCardNo.length() != 15
				&& !idCardNo.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$")) {
			ToastUtil.show(getActivity(), "请输入15-18位的身份证号！");
			idCardEt.requestFocus();
		} else if (SWVerificationUtil.isEmpty(category)) {
			ToastUtil.show(getActivity(), "额，您忘记选经营类别了！");
		} else if (SWVerificationUtil.isEmpty(phone)) {
			ToastUtil.show(getActivity(), "额，您忘记填联系电话了！");
			phoneEt.requestFocus();
		} else if (!isValidPhone(phone)) {
			ToastUtil.show(getActivity(), "请输入正确格式的固定电话或手机号码！");
			phoneEt.requestFocus();
		} else if (SWVerificationUtil.isEmpty(address)) {
			ToastUtil.show(getActivity(), "额，您忘记填地址了！");
		} else if (merchantType == 1) {
			if (SWVerificationUtil.isEmpty(companyAccountName)) {
				ToastUtil.show(getActivity(), "额，您忘记填帐号名称了！");
				companyAccountNameEt.requestFocus();
			} else if (SWVerificationUtil.isEmpty(bankAccount)) {
				ToastUtil.show(getActivity(), " 额，您忘记填结算账号了！");
				companyAccountEt.requestFocus();
			} else {
				isValid = true;
			}
		} else {
			if (SWVerificationUtil.isEmpty(cardHolderName)) {
				ToastUtil.show(getActivity(), "额，您忘记持卡人姓名了！");
				cardHolderNameEt.requestFocus();
			} else if (SWVerificationUtil.isEmpty(bankCardNo)) {
				ToastUtil.show(getActivity(), "额，您忘记填示例金融机构卡号了！");
				personalAccountEt.requestFocus();
			} else if (SWVerificationUtil.isEmpty(cardHolderIdCard)) {
				ToastUtil.show(getActivity(), "额，您忘记填持卡人身份证号了！");
				cardHolderIdEt.requestFocus();
			} else if (cardHolderIdCard.length() != 15
					&& !cardHolderIdCard.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$")) {
				ToastUtil.show(getActivity(), "请输入15-18位的身份证号！");
				cardHolderIdEt.requestFocus();
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Accepts "area-number" with a 3–4 character area and a 7–8 character number, e.g.
	 * "010-12345678" splits into lengths 3 and 8 and passes; otherwise exactly 11 characters whose
	 * first three match a known prefix. Digits themselves are not checked.
	 */
	private boolean isValidPhone(String curphone) {
		Logger.debug("===" + curphone);
		// An empty string returns true here; validateForm already rejects an empty phone before
		// calling this.
		if (!"".equals(curphone)) {
			if (curphone.contains("-")) {
				// A trailing or doubled dash changes the split count, e.g. "010-" yields one
				// element and "010-1-2" yields three, and both are rejected.
				String[] phoneArray = curphone.split("-");
				if (phoneArray.length != 2 || phoneArray[0].length() > 4 || phoneArray[0].length() < 3
						|| phoneArray[1].length() > 8 || phoneArray[1].length() < 7) {
					return false;
				}
			} else if (curphone.length() == 11) {
				String phoneTou = curphone.substring(0, 3);
				if (!isValidPhonePrefix(phoneTou)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Linear exact-match search over the phone_tou string array resource; no match returns false.
	 */
	private boolean isValidPhonePrefix(String code) {
		boolean isRight = false;
		String[] codeArray = getActivity().getResources().getStringArray(R.array.phone_tou);
		for (int i = 0; i < codeArray.length; i++) {
			if (codeArray[i].equals(code)) {
				isRight = true;
				break;
			}
		}
		return isRight;
	}

	/**
	 * merchantType defaults to 0, so a form with no stored draft starts in personal mode.
	 */
	private int merchantType = 0;
	private String merchantId = "";
	private String shopName;
	private String principalName;
	private String idCardNo;
	private String bankAccount;
	private String category;

	private String categoryIds;
	private String phone;
	private String address;
	private double latitude;
	private double longitude;
	private String shopCode;
	private String companyAccountName;
	private ShopRegisterInfoParam shopInfo;

	/**
	 * Copies the current view text, trimmed, into the fields and into shopInfo, creating shopInfo
	 * first if it is null.
	 */
	private void readInputs() {
		shopName = shopNameEt.getText().toString().trim();
		principalName = principalNameEt.getText().toString().trim();
		idCardNo = idCardEt.getText().toString().trim();
		companyAccountName = companyAccountNameEt.getText().toString().trim();
		category = categoryTv.getText().toString().trim();
		phone = phoneEt.getText().toString().trim();
		address = addressTv.getText().toString().trim();
		if (shopInfo == null) {
			shopInfo = new ShopRegisterInfoParam();
		}
		// Card holder inputs are read only in personal mode; in company mode the cardHolder fields
		// keep whatever they last held.
		if (merchantType == 0) {
			cardHolderName = cardHolderNameEt.getText().toString().trim();
			cardHolderIdCard = cardHolderIdEt.getText().toString().trim();
			shopInfo.setAcctIdCard(cardHolderIdCard);
			shopInfo.setAccountName(cardHolderName);
			bankCardNo = personalAccountEt.getText().toString().trim();
			// bankCardNo and bankAccount get the same value; validateForm checks bankCardNo in
			// personal mode, while bankAccount is what gets stored in shopInfo.
			bankAccount = personalAccountEt.getText().toString().trim();
		} else {
			bankAccount = companyAccountEt.getText().toString().trim();
			shopInfo.setAccountName(companyAccountName);
		}

		shopInfo.setName(shopName);
		shopInfo.setPrincipal(principalName);
		shopInfo.setIdCardNo(idCardNo);
		shopInfo.setBankAccount(bankAccount);
		shopInfo.setCategory(category);
		shopInfo.setPhone(phone);
		shopInfo.setAddress(address);
	}

	/**
	 * 保存当前填写的入住信息到本地
	 */
	private void saveShopInfo() {
		// readInputs fills shopInfo, which is what gets serialised below.
		readInputs();
		if (merchantType == 0) {
			new ShopRegisterInfoParam(merchantId, 
					shopName, principalName, idCardNo, category,
					categoryIds, phone, address, latitude, longitude, bankAccount,
					cardHolderName, shopCode,merchantType,"","","","","","",cardHolderIdCard);
		} else {
			new ShopRegisterInfoParam(merchantId, shopName,
					principalName, idCardNo, category, categoryIds, phone,
					address, latitude, longitude, bankAccount,
					companyAccountName, shopCode,merchantType,"","","","","","","");
		}
		// readInputs does not set merchantType on shopInfo, so it is written here before
		// serialising.
		shopInfo.setMerchantType(merchantType);
		// Overwrites the single stored draft; loadShopInfo reads the same preference back.
		PrefsHelper.setShopRegisterInfo(getActivity(),
				JsonVoParser.getReqObjectJson(shopInfo));
	}

	@Override
	public void onCategoriesChosen(String categories, String categoriesIds) {
		// Fields and shopInfo are updated but categoryTv is not; the text appears when
		// showShopInfo next runs, and readInputs would otherwise read the old text back over
		// category.
		category = categories;
		categoryIds = categoriesIds;
		if (shopInfo == null) {
			shopInfo = new ShopRegisterInfoParam();
		}
		shopInfo.setCategory(category);
		shopInfo.setCategoryIds(categoryIds);
	}

	@Override
	public void onAddressSaved(String province, String city, String country, String detail, LatLng latLng) {
		// For these four province names the province is left out, e.g. "上海市" with city C, district
		// D and detail X gives C+D+X; any other province gives province+C+D+X.
		if(province.equals("北京市") || province.equals("天津市") || province.equals("上海市") || province.equals("重庆市")){
			address = city + country + detail;
		}else{
			address = province + city + country + detail;
		}
		// The chosen coordinates are kept so the next opening of the address picker can start from
		// them, as onClick passes them when both are non-zero.
		latitude = latLng.latitude;
		longitude = latLng.longitude;
		if (shopInfo == null) {
			shopInfo = new ShopRegisterInfoParam();
		}
		shopInfo.setAddress(address);
		shopInfo.setLatitude(latitude);
		shopInfo.setLongitude(longitude);
	}

	/**
	 * Personal-mode values set only by readInputs when merchantType is 0 and checked by
	 * validateForm in that mode.
	 */
	private String cardHolderName;
	private String cardHolderIdCard;
	private String bankCardNo;

}
