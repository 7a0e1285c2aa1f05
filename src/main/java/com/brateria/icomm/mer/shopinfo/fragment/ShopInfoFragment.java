/*
 * initNavigationBar wires every row, the logo and the navigation bar to onClick, then requests the
 * details. ShopInfoHandler passes the reply to onDetailsLoaded, which parses it into shopDetails
 * and shows the logo. Taps on the sub-screen rows do nothing until shopDetails is set. Each open
 * method replaces the main portal layout with a new fragment added to the back stack under its
 * tag. Only BaseInfoFragment gets this fragment as its change listener. imageOptions is shared:
 * displayLogo rebuilds it with the shop icon default, and showImagePopup builds its own set only
 * while it is still null.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.popup.TimeoutPopupWindow;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.shopinfo.image.ImageTaskExecutor;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;

/**
 * Hub for shop information. It loads the merchant details, shows the logo, opens each sub-screen
 * with those details, and reloads when onInfoChanged(true) is called.
 */
public class ShopInfoFragment extends BaseFragment implements OnClickListener, BaseInfoFragment.OnInfoChangedListener {
    
    /**
     * Null until the first details reply is parsed. Every sub-screen tap checks it first.
     */
    private ShopDetailsVo shopDetails;
    
    private TextView flagTv;
    
    /**
     * The logo URL from the last details load. The icon tap opens it in ImageDetailsActivity only
     * when it is non-empty.
     */
    private String logoName;
    
    private ImageView iconIv;
    
    /**
     * Shared by displayLogo and showImagePopup. Once displayLogo has run with details, the popup
     * loads URLs with the logo's placeholders and scale type.
     */
    private DisplayImageOptions imageOptions;
    
    /**
     * The id of the view last tapped, stored at the start of onClick.
     */
    private int clickedViewId;
    
    /**
     * Created by the first showImagePopup call and reused after that. popupImage and popupText are
     * views inside it.
     */
    private TimeoutPopupWindow popup;
    
    private ImageView popupImage;
    
    private TextView popupText;
    
    private ImageTaskExecutor imageExecutor;
    
    private ScreenSize screenSize;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.rt_fragment_shopinfo, container, false);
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
        screenSize = new ScreenSize(this.getActivity());
        imageExecutor = ImageTaskExecutor.getInstance(1, ImageTaskExecutor.ExecutorMode.LIFO);
        iconIv = (ImageView) getView().findViewById(R.id.shopdetails_icon_iv);
        flagTv = (TextView) getView().findViewById(R.id.shopinfo_flag_tv);
        flagTv.setOnClickListener(this);
        // Both navigation bar controls report to onClick, and the right image opens the phone
        // dialog.
        navigationBar.getRightImg().setOnClickListener(this);
        navigationBar.getRightButton().setOnClickListener(this);
        iconIv.setOnClickListener(this);
        getView().findViewById(R.id.shopinfo_baseinfo_rl).setOnClickListener(this);
        getView().findViewById(R.id.shopinfo_business_info_rl).setOnClickListener(this);
        getView().findViewById(R.id.shopinfo_relevant_certificates_rl).setOnClickListener(this);
        getView().findViewById(R.id.shopinfo_settlement_account_rl).setOnClickListener(this);
        getView().findViewById(R.id.shopinfo_settlement_brief_rl).setOnClickListener(this);
        // Details are requested last, after every listener is in place.
        loadDetails();
    }
    
    /**
     * 加载店铺详情
     */
    private void loadDetails()
    {
        // The details request carries only the signed-in user's id.
        SysReqParam sysReq = new SysReqParam();
        sysReq.setUserId(application.userInfo.getUserId());
        // The last argument is true only while no details have been loaded yet. Reloads from
        // onInfoChanged pass false.
        new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_DETAILS, "/merchant/info/details", new ShopInfoHandler(this),
                new SysEntityParam<SysReqParam>(sysReq), shopDetails == null);
    }
    
    /**
     * 处理返回的详情
     */
    public void onDetailsLoaded(String response)
    {
        // If the parse yields null, shopDetails is null, so displayLogo shows nothing and the
        // sub-screen rows ignore taps.
        shopDetails = JsonVoParser.getResJsonObject(response, ShopDetailsVo.class);
        displayLogo();
    }
    
    /**
     * 显示店标
     */
    private void displayLogo()
    {
        // Without details nothing changes. With an empty logo name no load starts, so the image
        // view keeps what it already shows.
        if (null != shopDetails)
        {
            imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                    R.drawable.shopinfo_icon_default).showImageForEmptyUri(R.drawable.shopinfo_icon_default)
                    .showImageOnFail(R.drawable.shopinfo_icon_default).cacheInMemory(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
            logoName = shopDetails.getMerchantLogoImageName();
            if (!SWVerificationUtil.isEmpty(logoName))
            {
                ImageLoader.getInstance().displayImage(logoName, iconIv, imageOptions);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        clickedViewId = view.getId();
        // Each sub-screen row is ignored until the details have loaded, so an early tap does
        // nothing instead of passing a null object on.
        if(clickedViewId == R.id.shopinfo_baseinfo_rl)
        {
            if(null != shopDetails)
            {
                openBaseInfo();
            }
        }
        else if (clickedViewId == R.id.shopinfo_business_info_rl)
        {
            if(null != shopDetails)
            {
                openBusinessInfo();
            }
        }
        else if (clickedViewId == R.id.shopinfo_relevant_certificates_rl)
        {
            if(null != shopDetails)
            {
                openCertificates();
            }
        }
        else if (clickedViewId == R.id.shopinfo_settlement_account_rl)
        {
            if(null != shopDetails)
            {
                openSettlementAccount();
            }
        }
        else if (clickedViewId == R.id.shopinfo_settlement_brief_rl)
        {
            if(null != shopDetails)
            {
                openShopBrief();
            }
        }
        else if (view.getId() == R.id.ui_navigation_bar_right_img)
        {
            // The dialog gets this fragment as its click listener, so its button comes back to
            // onClick as ui_default_confirm_dialog_negative_button.
            ConfirmDialogHelper.showCancelable(this.getActivity(),
                    "拨打电话" + getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打", this);
        }
        else if (view.getId() == R.id.ui_default_confirm_dialog_negative_button)
        {
            // Closes the dialog and opens the dialer with the number filled in. ACTION_DIAL leaves
            // placing the call to the user instead of calling directly.
            ConfirmDialogHelper.currentDialog.dismiss();
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:"
                    + getActivity().getResources().getString(R.string.ui_shangfu_tel)));
            startActivity(phoneIntent);
        }
        else if (view.getId() == R.id.shopinfo_flag_tv)
        {
            // An empty URL makes showImagePopup show the bundled detail image with its caption,
            // and a second tap hides it again.
            showImagePopup("");
        }
        else if (view.getId() == R.id.shopdetails_icon_iv)
        {
            if (null != shopDetails && !SWVerificationUtil.isEmpty(logoName))
            {
                // The viewer gets the logo both as the current path and as a one-item list. Its
                // result comes back under request code 0.
                ArrayList<String> pictures = new ArrayList<String>();
                pictures.add(logoName);
                Intent picDetailIntent = new Intent(getActivity(), ImageDetailsActivity.class);
                picDetailIntent.putExtra("image_path", logoName);
                picDetailIntent.putExtra("delete", 1);
                picDetailIntent.putStringArrayListExtra("image_list", pictures);
                startActivityForResult(picDetailIntent, 0);
            }
        }
    }
    
    /**
     * 显示图片弹窗，再次调用时关闭
     */
    private void showImagePopup(String url)
    {
        // Built only once. Later calls reuse the same window and views and change only their
        // content.
        if (popup == null)
        {
            View popupView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ui_image_black_shop_transparent_popview, null);
            popupImage = (ImageView) popupView.findViewById(R.id.amplification_pic_iv);
            popupText = (TextView) popupView.findViewById(R.id.amplification_pic_tv);
            popupView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A tap anywhere on the popup content closes it.
                    if (popup != null && popup.isShowing())
                    {
                        popup.dismiss();
                    }
                }
            });

            popup = new TimeoutPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.update();
            popup.setBackgroundDrawable(new ColorDrawable(0));
        }
        
        // Built here only when displayLogo has not yet run with details. Once it has, the popup
        // uses the logo's options instead.
        if (imageOptions == null)
        {
            imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.good_default_pic)
            .showImageForEmptyUri(R.drawable.good_default_pic).showImageOnFail(R.drawable.good_default_pic)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();
        }
        
        // There are three sources. An empty URL shows the bundled detail image with its caption,
        // the key "shop_logo" shows a bundled logo image, and anything else is loaded from the URL
        // without a caption.
        if (SWVerificationUtil.isEmpty(url))
        {
            popupText.setVisibility(View.VISIBLE);
            popupImage.setImageResource(R.drawable.shop_info_detail);
        }
        else if (url.equals("shop_logo"))
        {
            popupText.setVisibility(View.GONE);
            popupImage.setImageResource(R.drawable.shop_logo);
        }
        else
        {
            popupText.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(url, popupImage, imageOptions);
        }

        // The content is updated first, then the window toggles. A call while it is showing closes
        // it, and otherwise it drops down below the navigation bar.
        if (popup.isShowing())
        {
            popup.dismiss();
        }
        else
        {
            popup.showAsDropDown(navigationBar);

        }
    }
    
    /**
     * 开基本信息界面
     */
    private void openBaseInfo()
    {
        // All five open methods follow the same steps: start a new transaction, replace the portal
        // layout with a fresh fragment, add it to the back stack under its tag, and commit.
        // Pressing back pops the entry and returns to this screen.
        fragmentTransaction = fragmentManager.beginTransaction();
        BaseInfoFragment baseInfoFragment = new BaseInfoFragment();
        // Only this sub-screen reports changes back, through onInfoChanged.
        baseInfoFragment.setOnInfoChangedListener(this);
        Bundle bundle = new Bundle();
        // The sub-screen gets the parcelled details object under "shopDetailsVo", the key
        // SettlementAccountFragment reads.
        bundle.putParcelable("shopDetailsVo", shopDetails);
        baseInfoFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, baseInfoFragment,
                "baseinfo");
        fragmentTransaction.addToBackStack("baseinfo");
        fragmentTransaction.commit();
    }
    
    /**
     * 开经营信息界面
     */
    private void openBusinessInfo()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        BusinessInfoFragment businessInfo = new BusinessInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopDetailsVo", shopDetails);
        businessInfo.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, businessInfo,
                "businessinfoshow");
        fragmentTransaction.addToBackStack("businessinfoshow");
        fragmentTransaction.commit();
    }
    
    /**
     * 开证照信息界面
     */
    private void openCertificates()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        CertificatesFragment certificates = new CertificatesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopDetailsVo", shopDetails);
        certificates.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, certificates,
                "relevantcertificates");
        fragmentTransaction.addToBackStack("relevantcertificates");
        fragmentTransaction.commit();
    }
    
    /**
     * 开结算账户界面
     */
    private void openSettlementAccount()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        SettlementAccountFragment settlementAccount = new SettlementAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopDetailsVo", shopDetails);
        settlementAccount.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, settlementAccount, "settlementaccount");
        fragmentTransaction.addToBackStack("settlementaccount");
        fragmentTransaction.commit();
    }
    
    /**
     * 开商家简介界面
     */
    private void openShopBrief()
    {
        fragmentTransaction = fragmentManager.beginTransaction();
        ShopBriefFragment shopBrief = new ShopBriefFragment();
        // Passes only the introduction string, not the whole details object. ShopBriefFragment
        // starts in edit mode when the string is empty.
        if (null != shopDetails)
        {
            Bundle bundle = new Bundle();
            bundle.putString("merchantIntroduction", shopDetails.getMerchantIntroduction());
            shopBrief.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.ui_portal_main_layout, shopBrief, "shopbrief");
        fragmentTransaction.addToBackStack("shopbrief");
        fragmentTransaction.commit();
    }
    
    static class ShopInfoHandler extends BaseHandler
    {
        public ShopInfoHandler(Fragment fragment)
        {
            super(fragment);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only an unhandled details reply is forwarded, as the string form of the result for
            // parsing.
            if (!handled && msg.what == ApiRequest2.REQUEST_DETAILS)
            {
                ((ShopInfoFragment) fragmentRef.get()).onDetailsLoaded(
                        currentRequest.result.toString());
            }
        }
    }
    
    @Override
    public void onInfoChanged(boolean isChanged)
    {
        // A false flag leaves the current details in place. True starts a full reload, whose reply
        // rebuilds shopDetails and the logo.
        if (isChanged)
        {
            // 需要从服务器同步最新店铺信息
            loadDetails();
        }
    }
    
}
