/*
 * Runs the phone number and SMS code login screen. initNavigationBar binds the views and restores
 * the remembered phone number, and onClick sends each tap to the captcha request, the login
 * submission, shop registration or the contact phone sheet. requestCaptcha and submitLogin run the
 * same three phone checks (not empty, mobile format, allowed three-character prefix) before
 * sending a request through ApiRequest2. LoginHandler receives each reply and calls back into the
 * fragment by request code. The phone field is shared state: the most recent request sets it, and
 * the captcha toast reads it later to mask the number.
 */
package com.brateria.icomm.mer.login.portal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.captcha.param.GetCaptchaParam;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.data.vo.UserInfoVo;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.widget.button.UIButtonSmsCountDown;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.login.data.param.LoginParam;
import com.brateria.icomm.mer.openshopfor.address.ShopRegisterFragment;
import com.brateria.icomm.mer.shopindex.activity.ICommShopIndexActivity;
import com.brateria.icomm.resources.AppResource;

/**
 * The fragment is its own click listener for views and for the contact sheet, so onClick
 * dispatches by view id and onButtonClick receives the index of the chosen phone.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, ActionSheetPopup.OnButtonClickListener {

//输入的手机号
	private EditText phoneEdit;
    //验证码
    private EditText codeEdit;
    //获取验证码按钮
    private UIButtonSmsCountDown smsButton;
    //记住手机号
    private CheckBox rememberCheck;
	//登录按钮
	private Button loginButton;
	//联系商家
	private TextView contactShopView;
	//联系商家对话框
	private ActionSheetPopup contactDialog;
	/**
	 * Rebuilt each time the contact sheet opens; onButtonClick indexes into it, so it must be the
	 * array the current sheet was built from.
	 */
	private String[] shopPhones;
    //上次是否记住手机号码
	private boolean rememberPhone;
    //上次保存的手机号码
	private String savedPhone;

	/**
	 * Trimmed phone text from the latest submitLogin or requestCaptcha call; it is assigned before
	 * validation, so it can hold a rejected value.
	 */
	private String phone;
	
	private Intent dialIntent;
	
	private InputMethodManager inputMethodManager;
	
	private String captcha;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(AppResource.Layouts.rt_fragment_login_portal, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void initNavigationBar() {
		// The views are looked up through getView(), so this needs the layout that onCreateView
		// returns to exist already.
		super.initNavigationBar();

		//找到去开店的元素
		navigationBar.getRightButton().setVisibility(View.VISIBLE);
		navigationBar.getRightButton().setText("我要开店");
		navigationBar.getRightButton().setOnClickListener(this);


		//连接按钮布局
		phoneEdit = (EditText) getView().findViewById(AppResource.Ids.login_portal_phone_et);
		codeEdit = (EditText) getView().findViewById(AppResource.Ids.login_portal_code_et);
		smsButton = (UIButtonSmsCountDown) getView().findViewById(AppResource.Ids.login_get_smscode_button);
		smsButton.setOnClickListener(this);
		//记住手机号
		rememberCheck = (CheckBox) getView().findViewById(AppResource.Ids.login_portal_remember_phone_chk);
		loginButton = (Button) getView().findViewById(AppResource.Ids.login_portal_btn);
		loginButton.setOnClickListener(this);
		//联系商家电话
		contactShopView = (TextView) getView().findViewById(AppResource.Ids.login_portal_contact_shop_tv);
		contactShopView.setOnClickListener(this);
		
		// The stored flag is kept in rememberPhone so that submitLogin writes the preference only
		// when the checkbox no longer matches it.
		rememberPhone = PrefsHelper.isRememberPhone(getActivity());
		rememberCheck.setChecked(rememberPhone);
		// The phone field is prefilled only when remembering is on; an empty saved number leaves
		// the field blank.
		if(rememberPhone){
			savedPhone = PrefsHelper.getLoginUserPhone(getActivity());
			if (!SWVerificationUtil.isEmpty(savedPhone)) {
				phoneEdit.setText(savedPhone);
			} else {
				phoneEdit.setText("");
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps are matched by view id; a view with any other id does nothing.
		int viewId=v.getId();
		if(viewId == AppResource.Ids.login_portal_btn){
			submitLogin();
		}else if(viewId == AppResource.Ids.ui_navigation_bar_right_button){
			// Puts the registration fragment in place of the login layout and adds the transaction
			// to the back stack, so Back returns to this login screen.
			fragmentTransaction = fragmentManager.beginTransaction();
			ShopRegisterFragment shopRegisterFragment=new ShopRegisterFragment();
			fragmentTransaction.replace(AppResource.Ids.ui_portal_login_layout, shopRegisterFragment, "penShopFor");
			fragmentTransaction.addToBackStack("penShopFor");
			fragmentTransaction.commit();
		}else if(viewId == AppResource.Ids.login_get_smscode_button){
			requestCaptcha();

		}else if(viewId == AppResource.Ids.login_portal_contact_shop_tv){
			showContactDialog();
		}
	}
		/**
		 * 登录
		 */
	private void submitLogin(){
		phone = phoneEdit.getText().toString().trim();
		if(SWVerificationUtil.isEmpty(phone)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3001));
			phoneEdit.requestFocus();
			return;
		}
		if(!SWVerificationUtil.validateIsMobile(phone)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3002));
			phoneEdit.requestFocus();
			return;
		}
		
		// substring(0, 3) needs at least three characters; it runs only after validateIsMobile has
		// accepted the number.
		String headStr = phone.substring(0, 3);
		if(!isPhonePrefixValid(headStr)) {
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3002));
			phoneEdit.requestFocus();
			return;
		}
				
		// Only the phone is trimmed; the code is sent exactly as typed.
		captcha = codeEdit.getText().toString();
		
		if(SWVerificationUtil.isEmpty(captcha)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3003));
			codeEdit.requestFocus();
			return;
		}

		// The remember flag is written only when the user changed the checkbox since the screen
		// loaded.
		if(rememberPhone != rememberCheck.isChecked()){
			PrefsHelper.setRememberPhone(getActivity(), rememberCheck.isChecked());
		}
		
		// A checked box saves the phone only when it differs from the number loaded at start, and
		// an unchecked box stores an empty string. These writes happen before the request is sent,
		// so they stay even if the login then fails.
		if(rememberCheck.isChecked()){
			if(!phone.equals(savedPhone)){
				PrefsHelper.setLoginUserPhone(getActivity(), phone);
			}			
		}else{
			PrefsHelper.setLoginUserPhone(getActivity(), "");
		}
				
		LoginParam loginParam=new LoginParam();
		loginParam.setMobile(phone);
		loginParam.setCaptcha(captcha);
		// The parameters are wrapped in SysEntityParam and posted to the login path; the reply
		// reaches LoginHandler tagged with REQUEST_LOGIN.
		SysEntityParam<LoginParam> jsonReq=new SysEntityParam<LoginParam>(loginParam);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_LOGIN, "/merchant/auth/login", new LoginHandler(this), jsonReq);
	}

	/**
	 * Linear search for an exact match of the prefix in the phone_tou string array; an empty array
	 * rejects every number. A number starting with 138 passes only if "138" is one of the entries.
	 */
	private boolean isPhonePrefixValid(String headStr) {
		boolean result = false;
		String[] headPhoneStr = getActivity().getResources().getStringArray(AppResource.Arrays.phone_tou);
		for(int i=0; i<headPhoneStr.length; i++) {
			if(headPhoneStr[i].equals(headStr)) {
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * Runs the same phone checks as submitLogin but does not check the code, then posts to
	 * /captcha with a fixed business type; the reply is tagged REQUEST_CAPTCHA.
	 */
	private void requestCaptcha(){
		
		phone = phoneEdit.getText().toString().trim();
		if(SWVerificationUtil.isEmpty(phone)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3001));
			phoneEdit.requestFocus();
			return;
		}
		if(!SWVerificationUtil.validateIsMobile(phone)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3002));
			phoneEdit.requestFocus();
			return;
		}
		
		String headStr = phone.substring(0, 3);
		if(!isPhonePrefixValid(headStr)){
			ToastUtil.show(getActivity(),getText(AppResource.Strings.ui_error_3002));
			phoneEdit.requestFocus();
			return;
		}

        GetCaptchaParam getCaptchaParam = new GetCaptchaParam();

        getCaptchaParam.setMobile(phone);

        getCaptchaParam.setBizType("6");

        SysEntityParam<SysReqParam> jsonReq = new SysEntityParam<SysReqParam>(getCaptchaParam);

        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_CAPTCHA, "/captcha", new LoginHandler(this), jsonReq);

	}

	/**
	 * Hides the soft keyboard when a decor view exists, dismisses any sheet still showing, then
	 * builds a new sheet from the contact_shop_phones array and shows it at the bottom centre.
	 */
	private void showContactDialog(){
		View v = getActivity().getWindow().peekDecorView();
		if (null != v) {
			// The InputMethodManager is fetched once and cached for later calls.
			if(inputMethodManager == null){
				inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if(inputMethodManager.isActive()){
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		
		if(contactDialog != null && contactDialog.isShowing()){
			contactDialog.dismiss();
		}
		shopPhones = getActivity().getResources().getStringArray(AppResource.Arrays.contact_shop_phones);
		contactDialog = new ActionSheetPopup(getActivity(), null, shopPhones, this);
		contactDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * buttonViewId is used as an index into shopPhones, so it must be the position of the tapped
	 * entry. ACTION_DIAL only fills in the number in the dialer and does not place the call.
	 */
	@Override
	public void onButtonClick(int buttonViewId) {
		dialIntent = new Intent();
		dialIntent.setAction(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse("tel:" + shopPhones[buttonViewId]));
		startActivity(dialIntent);
	}

    /**
     * A static nested class keeps no implicit reference to the fragment; it reaches the fragment
     * only through fragmentRef.
     */
    static class LoginHandler extends BaseHandler {

        public LoginHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs only when the base handleMessage left handled false. msg.what is compared with
            // the request codes given to sendRequest, choosing between the captcha toast and login
            // handling.
            if (!handled) {
                LoginFragment loginFragment = (LoginFragment) fragmentRef.get();
                if (msg.what == ApiRequest2.REQUEST_CAPTCHA) {
                    loginFragment.showCaptchaSentToast();
                } else if (msg.what == ApiRequest2.REQUEST_LOGIN) {
                    loginFragment.handleLoginResponse(currentRequest.result.toString());
                }
            }
        }
    }

    private void showCaptchaSentToast() {
        // Masks the number as its first three characters, four asterisks and characters 7 to 10,
        // so phone must have at least 11 characters; 13812345678 shows as 138****5678.
        String secretPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        ToastUtil.show(getActivity(), "验证码已发送至手机" + secretPhone + "，请注意查收");
        // The SMS button is disabled once the captcha reply reaches this point.
        smsButton.setEnabled(false);
    }

    private void handleLoginResponse(String jsonResult) {
        // The reply JSON is parsed into UserInfoVo and becomes the application's user info, and
        // the application is marked logged in.
        UserInfoVo userInfoVo = JsonVoParser.getResJsonObject(jsonResult, UserInfoVo.class);

        application.userInfo = userInfoVo;
        application.loggedIn = true;
        // The stored shop registration and picture info are reset to empty strings, the logged-in
        // flag is saved, and the raw reply JSON is stored as the login user info.
        PrefsHelper.setShopRegisterInfo(getActivity(), "");
        PrefsHelper.setShopPicInfo(getActivity(), "");
        PrefsHelper.setLoggedIn(getActivity(), true);

        PrefsHelper.setLoginUserInfo(getActivity(), jsonResult);

        // The shop index activity starts and the host activity finishes, so Back does not return
        // to the login screen.
        Intent indexIntent = new Intent(getActivity(), ICommShopIndexActivity.class);
        getActivity().startActivity(indexIntent);
        getActivity().finish();
    }
}
