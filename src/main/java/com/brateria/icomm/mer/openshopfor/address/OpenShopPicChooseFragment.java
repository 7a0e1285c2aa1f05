/*
 * Lets the user fill three required picture slots (two ID card pictures and a business license)
 * and up to three extra qualification pictures, preview or delete them, and upload them all in one
 * request. Picking goes through a shared bottom menu: onClick records the tapped view and sets a
 * pending flag or slot index, onItemClick starts the album or camera, and onActivityResult places
 * the returned paths into whichever slot is waiting. The chosen paths, plus the server URLs after
 * a successful upload, are written to preferences as JSON by savePicInfo, which also pops the
 * fragment. On the next view setup, loadPicInfo reads them back to redraw the slots. Back presses
 * reach savePicInfo through the application observable while the fragment is registered, and the
 * upload reply arrives on a Handler that passes a success to onUploadResult.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.net.upload.HttpClient;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.preferences.PrefsHelper;
import com.brateria.icomm.common.util.UriUtils;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.popup.TimeoutPopupWindow;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.metrics.ImageLoader;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.mer.openshopfor.data.param.ShopPicInfoParam;
import com.brateria.icomm.mer.openshopfor.data.vo.OpenShopPicListVo;
import com.brateria.icomm.mer.openshopfor.data.vo.OpenShopPicVo;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.BitmapCache;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.mer.szs.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the click listener for every tappable view here, as the item listener for both bottom
 * menus it builds, and as an Observer of the application's back-press observable. Each role works
 * on the shared slot state held in the fields below.
 */
public class OpenShopPicChooseFragment extends BaseFragment implements OnClickListener, OperationPopupWindow.OnItemClickListener, Observer {

	/** 大图片Popupwindow **/
	private TimeoutPopupWindow amplifyPopup;

	private DisplayImageOptions imageDisplayOptions;

	/** 被放大的图片 **/
	private ImageView amplifiedImage;

	private ImageView faceDelBtn, boneDelBtn, licenseDelBtn;

	/**
	 * Local file paths of the three required pictures. Null marks an empty slot, which shows the
	 * upload placeholder, hides the delete button and makes submitPics stop with a toast.
	 */
	private String idCardHeadPath, idCardEmblemPath, licensePath;
	private Bitmap faceBitmap, boneBitmap, licenseBitmap;

	private ImageView faceImage, boneImage, licenseImage;

	private ImageView pic1DelBtn, pic2DelBtn, pic3DelBtn;

	private ImageLoader imageLoader;

	private Display display;

	/**
	 * Id of the view tapped last. onItemClick receives only a menu position, so it reads this id
	 * to tell the contact-phone menu apart from the picture-source menu.
	 */
	private int lastClickedId;

	/** 操作Popupwindow **/
	private OperationPopupWindow pictureMenu;

	private boolean cropEnabled = false;

	private Bitmap tempBitmap = null;

	private List<ShopPic> pendingPics;
	private ShopPic currentPic;

	
	/**
	 * Qualification pictures in slot order: index 0 shows in pic1Image, 1 in pic2Image and 2 in
	 * pic3Image. The list stays packed, so its size also names the next empty slot that
	 * handlePicSlot offers for adding.
	 */
	private ArrayList<ShopPic> selectedPics;

	private ImageView pic1Image, pic2Image, pic3Image;

	/**
	 * Containers of the qualification slots. The second and third are revealed only once the slot
	 * before them holds a picture, so the user adds pictures left to right.
	 */
	private RelativeLayout pic1Layout, pic2Layout, pic3Layout;

	private InputMethodManager inputMethodManager;

	private OperationPopupWindow phonePopup;
	private Intent dialIntent;
	/**
	 * Numbers shown in the phone menu, kept so onItemClick can map the chosen position back to a
	 * number.
	 */
	private String[] contactPhones;

	private WaitingDialog loadingDialog;

	private boolean submitting = false;

	/** 提交按钮 **/
	private Button submitBtn;

	/**
	 * Set when an empty required slot is tapped. onActivityResult gives the next picked picture to
	 * the first one set, checking head, then emblem, then license, and clears it. They are also
	 * cleared when a menu position other than album or camera is chosen, or when the picker
	 * returns without a pick.
	 */
	private boolean pendingIdCardHead = false;
	private boolean pendingIdCardEmblem = false;
	private boolean pendingLicense = false;

	/**
	 * Draft of all picture paths and server URLs. It is read from and written to preferences as
	 * JSON, and it outlives a view recreation as long as this fragment instance lives.
	 */
	private ShopPicInfoParam picInfoParam;

	private ScreenSize screenSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_openshopchoosepic, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Wires views and listeners each time the view is set up, then fills the slots either from
	 * preferences or from the draft already held.
	 */
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();

		ScreenMetrics.loadMetrics(getActivity());
		// The loader is sized from the screen metrics loaded on the line before, so that call must
		// come first.
		imageLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());

		screenSize = new ScreenSize(getActivity());
		navigationBar.getLeftButton().setOnClickListener(this);

		getView().findViewById(R.id.openshoppic_cardid_tv).setOnClickListener(this);
		getView().findViewById(R.id.openshoppic_business_license_tv).setOnClickListener(this);
		getView().findViewById(R.id.openshop_pic_qualification_explain).setOnClickListener(this);

		faceImage = (ImageView) getView().findViewById(R.id.shoppic_face_select_iv);
		licenseImage = (ImageView) getView().findViewById(R.id.shoppic_license_select_iv);
		boneImage = (ImageView) getView().findViewById(R.id.shoppic_bone_select_iv);
		faceDelBtn = (ImageView) getView().findViewById(R.id.shoppic_face_del_iv);
		boneDelBtn = (ImageView) getView().findViewById(R.id.shoppic_bone_del_iv);
		licenseDelBtn = (ImageView) getView().findViewById(R.id.shoppic_license_del_iv);

		faceImage.setOnClickListener(this);
		licenseImage.setOnClickListener(this);
		boneImage.setOnClickListener(this);

		faceDelBtn.setOnClickListener(this);
		boneDelBtn.setOnClickListener(this);
		licenseDelBtn.setOnClickListener(this);

		pic1Image = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic1_iv);
		pic2Image = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic2_iv);
		pic3Image = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic3_iv);
		pic1DelBtn = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic1_del_iv);
		pic2DelBtn = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic2_del_iv);
		pic3DelBtn = (ImageView) getView().findViewById(R.id.openshop_pic_license_pic3_del_iv);

		pic1Layout = (RelativeLayout) getView().findViewById(R.id.openshop_pic_license_pic1_rl);
		pic2Layout = (RelativeLayout) getView().findViewById(R.id.openshop_pic_license_pic2_rl);
		pic3Layout = (RelativeLayout) getView().findViewById(R.id.openshop_pic_license_pic3_rl);

		pic1Image.setOnClickListener(this);
		pic2Image.setOnClickListener(this);
		pic3Image.setOnClickListener(this);

		pic1DelBtn.setOnClickListener(this);
		pic2DelBtn.setOnClickListener(this);
		pic3DelBtn.setOnClickListener(this);

		submitBtn = (Button) getView().findViewById(R.id.shoppic_submit_btn);
		submitBtn.setOnClickListener(this);

		// The lists are created only once per fragment instance, so a recreated view keeps the
		// pictures already chosen.
		if (pendingPics == null) {
			pendingPics = new ArrayList<ShopPic>();
		}
		if (selectedPics == null) {// 选择的图片
			selectedPics = new ArrayList<ShopPic>();
		}
		display = getActivity().getWindowManager().getDefaultDisplay();

		// A null picInfoParam means nothing has been loaded or saved in this instance yet, so the
		// stored draft is read from preferences. Otherwise the held draft is redrawn directly.
		if (picInfoParam == null) {
			loadPicInfo();
		} else {
			fillPicsFromInfo();
		}
	}

	/**
	 * Reads the saved JSON draft from preferences. When isEmpty reports nothing saved,
	 * picInfoParam stays null and fillPicsFromInfo draws only the paths already held.
	 */
	private void loadPicInfo() {
		String shopPicstr = PrefsHelper.getShopPicInfo(getActivity());

		if (!SWVerificationUtil.isEmpty(shopPicstr)) {
			picInfoParam = JsonVoParser.getReqJsonObject(shopPicstr, ShopPicInfoParam.class);
		}

		fillPicsFromInfo();
	}

	/**
	 * Pushes the draft into the view. Each non-empty qualification path is appended to
	 * selectedPics and drawn, and drawing a slot reveals the next slot's layout. For example, a
	 * draft with image1 and image2 set gives selectedPics a size of 2, shows slots 1 and 2 with
	 * delete buttons, and leaves slot 3 as the visible empty slot.
	 */
	private void fillPicsFromInfo() {

		if (picInfoParam != null) {

			Options opts = new Options();
			opts.inSampleSize = BitmapCache.calculateInSampleSize(opts, 40);
			opts.inJustDecodeBounds = false;
			if (!TextUtils.isEmpty(picInfoParam.getIndustryQualifiedImage1())) {

				if (tempBitmap != null) {
					tempBitmap = null;
				}
				ShopPic pic = new ShopPic();
				pic.setNetPicPath(picInfoParam.getIndustryQualifiedNetImage1());
				pic.setPicPath(picInfoParam.getIndustryQualifiedImage1());
				selectedPics.add(pic);
				pic1Image.setTag(picInfoParam.getIndustryQualifiedImage1());
				imageLoader.loadImage(3, picInfoParam.getIndustryQualifiedImage1(), pic1Image);
				pic1DelBtn.setVisibility(View.VISIBLE);
				pic2Layout.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(picInfoParam.getIndustryQualifiedImage2())) {

				if (tempBitmap != null) {
					tempBitmap = null;
				}
				ShopPic pic = new ShopPic();
				pic.setNetPicPath(picInfoParam.getIndustryQualifiedNetImage2());
				pic.setPicPath(picInfoParam.getIndustryQualifiedImage2());
				selectedPics.add(pic);
				pic2Image.setTag(picInfoParam.getIndustryQualifiedImage2());
				imageLoader.loadImage(3, picInfoParam.getIndustryQualifiedImage2(), pic2Image);
				pic2DelBtn.setVisibility(View.VISIBLE);
				pic3Layout.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(picInfoParam.getIndustryQualifiedImage3())) {

				if (tempBitmap != null) {
					tempBitmap = null;
				}
				ShopPic pic = new ShopPic();
				pic.setNetPicPath(picInfoParam.getIndustryQualifiedNetImage3());
				pic.setPicPath(picInfoParam.getIndustryQualifiedImage3());
				selectedPics.add(pic);
				pic3Image.setTag(picInfoParam.getIndustryQualifiedImage3());
				imageLoader.loadImage(3, picInfoParam.getIndustryQualifiedImage3(), pic3Image);
				pic3DelBtn.setVisibility(View.VISIBLE);
			}

			// Stored ID card and license paths replace the held ones only when non-empty. Whatever
			// path is then held, from the draft or not, is what gets drawn below.
			if(!TextUtils.isEmpty(picInfoParam.getIdCardImageHead())){
				idCardHeadPath = picInfoParam.getIdCardImageHead() ;
			}
			if(!TextUtils.isEmpty(picInfoParam.getIdCardImageEmblem())){
				idCardEmblemPath = picInfoParam.getIdCardImageEmblem() ;
			}
			if(!TextUtils.isEmpty(picInfoParam.getBusinessLicenseImage())){
				licensePath = picInfoParam.getBusinessLicenseImage() ;
			}
		}
		Options opts = new Options();
		opts.inSampleSize = BitmapCache.calculateInSampleSize(opts, 40);
		opts.inJustDecodeBounds = false;
		if (idCardHeadPath != null) {
			faceImage.setTag(idCardHeadPath);
			imageLoader.loadImage(3, idCardHeadPath, faceImage);
			faceDelBtn.setVisibility(View.VISIBLE);
		}
		if (idCardEmblemPath != null) {
			boneImage.setTag(idCardEmblemPath);
			imageLoader.loadImage(3, idCardEmblemPath, boneImage);
			boneDelBtn.setVisibility(View.VISIBLE);
		}
		if (licensePath != null) {
			licenseImage.setTag(licensePath);
			imageLoader.loadImage(3, licensePath, licenseImage);
			licenseDelBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies the current slot state into the draft, stores the draft in preferences as JSON and
	 * pops this fragment off the back stack, so every call also leaves the screen. A null required
	 * path leaves the draft's stored value for that field as it was.
	 */
	private void savePicInfo() {

		if (picInfoParam == null) {
			picInfoParam = new ShopPicInfoParam();
		}

		if (licensePath != null) {
			picInfoParam.setBusinessLicenseImage(licensePath);
		}

		if (idCardEmblemPath != null) {
			picInfoParam.setIdCardImageEmblem(idCardEmblemPath);
		}
		if (idCardHeadPath != null) {
			picInfoParam.setIdCardImageHead(idCardHeadPath);
		}

		// Writing index 0 blanks fields 2 and 3 first, so slots emptied since the last save do not
		// keep old values. For example, with two pictures the draft ends with image1 and image2
		// set and image3 as an empty string.
		if (selectedPics.size() > 0 && selectedPics.get(0) != null) {

			for (int i = 0; i < selectedPics.size(); i++) {
				if (selectedPics.get(i) != null) {
					if (i == 0) {
						picInfoParam.setIndustryQualifiedImage1(selectedPics.get(i).getPicPath());
						picInfoParam.setIndustryQualifiedNetImage1(selectedPics.get(i).getNetPicPath());
						picInfoParam.setIndustryQualifiedImage2("");
						picInfoParam.setIndustryQualifiedNetImage2("");
						picInfoParam.setIndustryQualifiedImage3("");
						picInfoParam.setIndustryQualifiedNetImage3("");
					} else if (i == 1) {
						picInfoParam.setIndustryQualifiedImage2(selectedPics.get(i).getPicPath());
						picInfoParam.setIndustryQualifiedNetImage2(selectedPics.get(i).getNetPicPath());
					} else {
						picInfoParam.setIndustryQualifiedImage3(selectedPics.get(i).getPicPath());
						picInfoParam.setIndustryQualifiedNetImage3(selectedPics.get(i).getNetPicPath());
					}
				}
			}
		} else {
			// With no pictures, all six qualification fields are blanked, and fillPicsFromInfo
			// reads them back as empty slots.
			picInfoParam.setIndustryQualifiedImage1("");
			picInfoParam.setIndustryQualifiedNetImage1("");
			picInfoParam.setIndustryQualifiedImage2("");
			picInfoParam.setIndustryQualifiedNetImage2("");
			picInfoParam.setIndustryQualifiedImage3("");
			picInfoParam.setIndustryQualifiedNetImage3("");
		}
		PrefsHelper.setShopPicInfo(getActivity(), JsonVoParser.getReqObjectJson(picInfoParam));
		fragmentManager.popBackStack();

	}

	/**
	 * Called by the application's back-press observable while this fragment is registered. A
	 * system back press therefore saves the draft and leaves the screen, just as the navigation
	 * bar's left button does.
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		 savePicInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment observes the application-wide back-press observable only between onResume and
		// onPause (BaseFragment removes it there), so a back press saves and leaves only while it is shown.
		ICommApplication.getInstance().onBackPressedObservable.addObserver(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// java.util.Observable does not add an observer that is already registered, so several
		// resumes before this stop still leave only one registration to remove.
		ICommApplication.getInstance().onBackPressedObservable.deleteObserver(this);
	}

	@Override
	public void onClick(View v) {
		// The id is stored before dispatching because onItemClick later needs it to know which
		// menu produced the choice.
		lastClickedId = v.getId();
		if (lastClickedId == R.id.shoppic_submit_btn) {

			submitPics();
		} else if (lastClickedId == R.id.ui_navigation_bar_right_button) {
			showContactPhones();
		} else if (lastClickedId == R.id.shoppic_face_select_iv) { // 身份证头像图片
			// The flag is set only for an empty slot. A filled slot goes to the preview instead,
			// and nothing is picked for it.
			if (idCardHeadPath == null) {
				pendingIdCardHead = true;
			}

			// Request codes 1000, 1001 and 1002 tell onActivityResult which required slot a
			// preview belonged to.
			showPicMenuOrPreview(faceBitmap, idCardHeadPath, 1000);

		} else if (lastClickedId == R.id.shoppic_bone_select_iv) { // 身份证国徽图片
			if (idCardEmblemPath == null) {
				pendingIdCardEmblem = true;
			}

			showPicMenuOrPreview(boneBitmap, idCardEmblemPath, 1001);

		} else if (lastClickedId == R.id.shoppic_license_select_iv) { // 营业执照图片
			if (licensePath == null) {
				pendingLicense = true;
			}
			showPicMenuOrPreview(licenseBitmap, licensePath, 1002);

		}
		// 头像删除按钮
		else if (lastClickedId == R.id.shoppic_face_del_iv) {
			// Only the held path and the view are cleared here. Nothing is written to preferences
			// until savePicInfo runs.
			idCardHeadPath = null;
			faceDelBtn.setVisibility(View.GONE);
			faceImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
		}
		// 国徽删除按钮
		else if (lastClickedId == R.id.shoppic_bone_del_iv) {
			idCardEmblemPath = null;
			boneDelBtn.setVisibility(View.GONE);
			boneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
		}
		// 营业执照删除按钮
		else if (lastClickedId == R.id.shoppic_license_del_iv) {
			licensePath = null;
			licenseImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
			licenseDelBtn.setVisibility(View.GONE);
		} else if (R.id.ui_navigation_bar_left_button == v.getId()) {
			savePicInfo();
		} else if (R.id.openshop_pic_license_pic1_iv == v.getId()) {

			// A first argument of 0 means a tap on the picture and 1 a tap on its delete button.
			// The second argument is the slot index.
			handlePicSlot(0, 0);
		} else if (R.id.openshop_pic_license_pic2_iv == v.getId()) {

			handlePicSlot(0, 1);
		} else if (R.id.openshop_pic_license_pic3_iv == v.getId()) {
			handlePicSlot(0, 2);
		} else if (R.id.openshop_pic_license_pic1_del_iv == v.getId()) {
			handlePicSlot(1, 0);
		} else if (R.id.openshop_pic_license_pic2_del_iv == v.getId()) {
			handlePicSlot(1, 1);
		} else if (R.id.openshop_pic_license_pic3_del_iv == v.getId()) {
			handlePicSlot(1, 2);
		} else if (R.id.openshoppic_cardid_tv == v.getId()) {
			showHintPopup(R.drawable.idcard_hint);
		} else if (R.id.openshoppic_business_license_tv == v.getId()) {
			showHintPopup(R.drawable.license_hint);
		} else if (R.id.openshop_pic_qualification_explain == v.getId()) {
			showHintPopup(R.drawable.business_license_hint);
		}

	}

	/**
	 * Shows a hint image, rescaled to the display, in a full-width popup placed below the status
	 * bar. Calling it again while the popup is showing dismisses it instead.
	 */
	private void showHintPopup(int id) {
		Bitmap hintBitmap = BitmapFactory.decodeResource(getResources(), id);

		int b_w = hintBitmap.getWidth();
		int b_h = hintBitmap.getHeight();
		int d_w = display.getWidth() * 4 / 5;
		int d_h = display.getHeight() * 4 / 5;

		float r1 = (float) d_w / (float) b_w;
		float r2 = (float) d_h / (float) b_h;
		// The larger of the two ratios is used, so the scaled image covers at least four fifths of
		// the display in both directions and overflows in one. For example, on a 1080 x 1920
		// display the target is 864 x 1536. A 600 x 800 hint gives r1 1.44 and r2 1.92, so it is
		// scaled to 1152 x 1536.
		float ratio = r2 > r1 ? r2 : r1;

		Matrix m = new Matrix();
		m.postScale(ratio, ratio);
		// 新建图片
		Bitmap scaledBitmap = Bitmap.createBitmap(hintBitmap, 0, 0, hintBitmap.getWidth(), hintBitmap.getHeight(), m, true);

		// The popup and its image view are built once and reused. Tapping anywhere on the popup's
		// content dismisses it.
		if (amplifyPopup == null) {

			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

			View pop = layoutInflater.inflate(R.layout.open_shop_image_black_transparent_popview, null);
			amplifiedImage = (ImageView) pop.findViewById(R.id.amplification_pic_iv);

			pop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (amplifyPopup != null) {
						if (amplifyPopup.isShowing()) {
							amplifyPopup.dismiss();
						}
					}

				}
			});

			// The height leaves out the status bar because the popup is shown at the status bar's
			// height from the top.
			amplifyPopup = new TimeoutPopupWindow(pop, screenSize.getWidthPixels(), screenSize.getHeightPixels() - getStatusBarHeight(), false);
			amplifyPopup.setFocusable(true);
			amplifyPopup.setOutsideTouchable(true);
			amplifyPopup.update();
			amplifyPopup.setBackgroundDrawable(new ColorDrawable(0));
		}

		if (imageDisplayOptions == null) {
			imageDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.good_default_pic).showImageForEmptyUri(R.drawable.good_default_pic)
					.showImageOnFail(R.drawable.good_default_pic).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		amplifiedImage.setImageBitmap(scaledBitmap);

		if (amplifyPopup.isShowing()) {
			amplifyPopup.dismiss();
		} else {
			amplifyPopup.showAtLocation(navigationBar, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
		}

	}

	/**
	 * Reads the platform's status bar height dimension. getIdentifier returns 0 when no such
	 * resource exists, and in that case the result stays 0.
	 */
	public int getStatusBarHeight() {

		int result = 0;

		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {

			result = getResources().getDimensionPixelSize(resourceId);
		}

		return result;

	}

	/**
	 * 显示图片选择界面
	 * 
	 * @param bitmap
	 */
	public void showPicMenuOrPreview(Bitmap bitmap, String picPath, int requestCode) {

		// A null path means the slot is empty. Any open picture menu is dismissed before a fresh
		// one is shown, so only one is open at a time. onItemClick handles the menu's positions 0
		// and 1 as album and camera.
		if (picPath == null) {
			if (pictureMenu != null && pictureMenu.isShowing()) {
				pictureMenu.dismiss();
			}

			// 显示菜单
			pictureMenu = new OperationPopupWindow(getActivity(), null, new String[] { "我的相册", "拍照" }, this);
			pictureMenu.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			// 启动图片
			currentPic = new ShopPic();
			// currentPic records the previewed picture. The preview gets a one-item list, and
			// onActivityResult clears the slot when that list comes back empty.
			currentPic.setBitmap(bitmap);
			currentPic.setPicPath(picPath);

			ArrayList<String> tempList = new ArrayList<String>();
			tempList.add(picPath);

			Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
			intent.putExtra("image_path", picPath);
			intent.putStringArrayListExtra("image_list", tempList);
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 显示电话
	 */
	private void showContactPhones() {
		// 隐藏输入法
		View v = getActivity().getWindow().peekDecorView();
		// The keyboard is hidden first so it does not sit over the bottom menu.
		if (v != null) {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
			}
		}

		if (phonePopup != null && phonePopup.isShowing()) {
			phonePopup.dismiss();
		}

		// 显示菜单
		contactPhones = getActivity().getResources().getStringArray(R.array.contact_shop_phones);
		// This menu shares this fragment as listener with the picture menu, and lastClickedId
		// tells the two apart in onItemClick.
		phonePopup = new OperationPopupWindow(getActivity(), null, contactPhones, this);
		phonePopup.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 处理图片选择
	 * 
	 * @param action
	 *            0, 点击图片；1, 点击删除按钮
	 * @param i
	 *            图片位置
	 */
	public void handlePicSlot(int action, int i) {
		// When i equals selectedPics.size(), the tap is on the next empty slot, so the source menu
		// opens. Tapping a filled slot previews all chosen pictures, starting at that one.
		if (action == 0) { // 点击图片
			// 在数据最大边界
			if (selectedPics.size() == i) { // 需要添加图片；
				// 显示菜单
				if (pictureMenu != null && pictureMenu.isShowing()) {
					pictureMenu.dismiss();
				}
				
				pictureMenu = new OperationPopupWindow(getActivity(), null, 
						new String[] { "我的相册", "拍照" }, this);
				pictureMenu.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// Both must be set before a menu item is chosen. onItemClick uses pickingSlot to
				// size the album request, and onActivityResult uses both fields to place the
				// pictures.
				replacingSlot = i;
				pickingSlot = true;
			} else { // 预览图片
				ArrayList<String> paths = new ArrayList<String>();
				for (int j = 0; j < selectedPics.size(); j++) {
					paths.add(selectedPics.get(j).getPicPath());
				}

				Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
				intent.putExtra("image_path", selectedPics.get(i).getPicPath());
				intent.putStringArrayListExtra("image_list", paths);
				// Request code 1003 makes onActivityResult rebuild selectedPics from the list the
				// preview returns.
				startActivityForResult(intent, 1003);
			}
		} else if (action == 1) { // 点击删除按钮
			// Removal shifts later pictures down one index, so the slots are redrawn from the new
			// size. For example, deleting slot 0 of [A, B, C] leaves [B, C]: slot 1 shows B, slot
			// 2 shows C, and slot 3 returns to the placeholder.
			selectedPics.remove(i);
			if (selectedPics.size() == 0) {
				pic1Image.setImageResource(R.drawable.upload_pic);
				pic1DelBtn.setVisibility(View.GONE);
				pic2DelBtn.setVisibility(View.GONE);
				pic2Layout.setVisibility(View.GONE);
				pic3Layout.setVisibility(View.GONE);
				pic3DelBtn.setVisibility(View.GONE);
			} else if (selectedPics.size() == 1) {

				pic1Image.setTag(selectedPics.get(0).getPicPath());
				imageLoader.loadImage(3, selectedPics.get(0).getPicPath(), pic1Image);
				pic2Image.setImageResource(R.drawable.upload_pic);
				pic2DelBtn.setVisibility(View.GONE);
				pic3Layout.setVisibility(View.GONE);
				pic3DelBtn.setVisibility(View.GONE);
			} else if (selectedPics.size() == 2) {
				pic1Image.setTag(selectedPics.get(0).getPicPath());
				imageLoader.loadImage(3, selectedPics.get(0).getPicPath(), pic1Image);
				pic2Image.setTag(selectedPics.get(1).getPicPath());
				imageLoader.loadImage(3, selectedPics.get(1).getPicPath(), pic2Image);
				pic3Image.setImageResource(R.drawable.upload_pic);
				pic3DelBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the three required slots in order and shows a toast for the first empty one. Only
	 * when all three are filled does it upload every chosen file in one request and show the
	 * waiting dialog, which UploadResultHandler dismisses.
	 */
	private void submitPics() {
		if (idCardHeadPath == null) {
			ToastUtil.show(getActivity(), "身份证照片未上传，请上传身份证照片！");
		} else if (idCardEmblemPath == null) {
			ToastUtil.show(getActivity(), "身份证照片未上传，请上传身份证照片！");
		} else if (licensePath == null) {
			ToastUtil.show(getActivity(), "营业执照未上传：请上传营业执照照片！");
		}
		else {
			submitting = false;

			// The file map keys are the names onUploadResult later compares with each returned
			// imageName to route every URL.
			HashMap<String, String> filesMap = new HashMap<String, String>();
			filesMap.put("idCardImageHead", idCardHeadPath);
			filesMap.put("idCardImageEmblem", idCardEmblemPath);
			filesMap.put("businessLicenseImage", licensePath);
			// Only indexes present in selectedPics get a key, so with one qualification picture
			// the request carries four files.
			for (int i = 0; i < selectedPics.size(); i++) {
				if (i == 0) {
					filesMap.put("industryQualifiedImage1", selectedPics.get(0).getPicPath());
				} else if (i == 1) {
					filesMap.put("industryQualifiedImage2", selectedPics.get(1).getPicPath());
				} else if (i == 2) {
					filesMap.put("industryQualifiedImage3", selectedPics.get(2).getPicPath());
				}
			}

			HashMap<String, String> argsMap = new HashMap<String, String>();
			argsMap.put("userId", "icomm");

			// The reply is delivered to UploadResultHandler, and the dialog shown below stays up
			// until that handler runs.
			HttpClient.upload(new UploadResultHandler(this), argsMap, filesMap, ApiRequest2.UPLOAD_OPEN_SHOP_PICS, 0);

			if (loadingDialog == null) {
				loadingDialog = new WaitingDialog(getActivity());
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog.show();
		}
	}

	/**
	 * Receives the upload reply. It is a static class holding an explicit fragment reference, cast
	 * back to this class to reach the dialog and the success path.
	 */
	static class UploadResultHandler extends Handler {

		Fragment fragment;

		public UploadResultHandler(Fragment fragment) {
			this.fragment = fragment;

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The waiting dialog is dismissed before the reply is examined, whatever the outcome.
			if (((OpenShopPicChooseFragment) fragment).loadingDialog != null && ((OpenShopPicChooseFragment) fragment).loadingDialog.isShowing()) {
				((OpenShopPicChooseFragment) fragment).loadingDialog.dismiss();
			}
			// msg.obj is read as the reply's JSON text and parsed into the result list.
			OpenShopPicListVo result = JsonVoParser.getResJsonObject((String) msg.obj, OpenShopPicListVo.class);
			// "000000" is success, "201002" goes straight to logout, and "202001" to "202003"
			// show the server message and log out once it is confirmed. Any other code only shows
			// the message.
			if ("000000".equals(result.getCode())) {
				((OpenShopPicChooseFragment) fragment).onUploadResult(result);
			} else if ("201002".equals(result.getCode())) {
				ICommApplication.getInstance().sessionManager.logout();
			} else if ("202001".equals(result.getCode()) || "202002".equals(result.getCode()) || "202003".equals(result.getCode())) {
				ConfirmDialogHelper.showMessageWithListener(((OpenShopPicChooseFragment) fragment).getActivity(), result.getMessage(),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								ConfirmDialogHelper.currentDialog.dismiss();
								ConfirmDialogHelper.currentDialog = null;
								ICommApplication.getInstance().sessionManager.logout();
							}
						});
			} else {
				ToastUtil.show(((OpenShopPicChooseFragment) fragment).getActivity(), result.getMessage());
			}
		}
	}

	/**
	 * Copies each returned file URL into the draft, matched by imageName. ID card and license URLs
	 * go to the draft's net fields, and qualification URLs go to the netPicPath of the picture at
	 * the matching index. selectedPics must still hold a picture at every returned index. The
	 * method ends with savePicInfo, which stores the draft and leaves the screen.
	 */
	public void onUploadResult(OpenShopPicListVo shopPicResListVo) {
		StringBuffer filesId = new StringBuffer();
		Logger.info("上传成功：" + shopPicResListVo);

		if (picInfoParam == null) {
			picInfoParam = new ShopPicInfoParam();
		}
		for (int i = 0; i < shopPicResListVo.getEntity().size(); i++) {
			OpenShopPicVo vo = shopPicResListVo.getEntity().get(i);
			if (vo.getImageName().equals("idCardImageHead")) {
				picInfoParam.setIdCardImageHeadNet(vo.getFileSetUrl());
			}
			if (vo.getImageName().equals("idCardImageEmblem")) {
				picInfoParam.setIdCardImageEmblemNet(vo.getFileSetUrl());
			}

			if (vo.getImageName().equals("businessLicenseImage")) {
				picInfoParam.setBusinessLicenseImageNet(vo.getFileSetUrl());
			}
			if (vo.getImageName().equals("industryQualifiedImage1")) {
				selectedPics.get(0).setNetPicPath(vo.getFileSetUrl());
			}
			if (vo.getImageName().equals("industryQualifiedImage2")) {
				selectedPics.get(1).setNetPicPath(vo.getFileSetUrl());
			}
			if (vo.getImageName().equals("industryQualifiedImage3")) {
				selectedPics.get(2).setNetPicPath(vo.getFileSetUrl());
			}

		}
		savePicInfo();
	}

	/**
	 * Handles a choice in either bottom menu, and lastClickedId decides which menu it came from.
	 */
	@Override
	public void onItemClick(int position) {
		if (lastClickedId == R.id.ui_navigation_bar_right_button) {
			dialIntent = new Intent();
			dialIntent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			dialIntent.setData(Uri.parse("tel:" + contactPhones[position])); // Uri.parse()语法，tel:电话号码，用于拨打电话；
			startActivity(dialIntent);
		} else {
			if (position == 0) { // 从相册选择
				Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
				// The album is allowed to return several pictures only for qualification slots,
				// limited to the remaining room: for example, 3 - 1 = 2 when one picture is
				// already chosen. A required slot asks for 1.
				if (pickingSlot) {
					intent.putExtra("size", 3 - selectedPics.size());
				} else {
					intent.putExtra("size", 1);
				}
				startActivityForResult(intent, PHOTO_FROM_ALBUM);
			} else if (position == 1) { // 从相机获取
				openCamera();
			} else {
				// Any other position leaves nothing waiting, so every pending flag is cleared.
				pendingIdCardHead = false;
				pendingIdCardEmblem = false;
				pickingSlot= false;
				pendingLicense= false;
			}
		}
	}

	/**
	 * These paths are kept across the external activity because the camera and crop write to the
	 * file they were given rather than returning a path.
	 */
	private String cameraOutPath;
	private String cropOutPath;

	/**
	 * Starts the camera writing a full-size picture to a new file. onActivityResult later reads
	 * cameraOutPath for PHOTO_FROM_CAMERA.
	 */
	private void openCamera() {
		File cameraOutFile = createImageFile("photo");
		cameraOutPath = cameraOutFile.getPath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Logger.info("getPictureFromCamera---cameraOutPath:" + cameraOutPath);
		intent.putExtra("orientation", 90);
		if (cameraOutFile != null) {
			Logger.info("getPictureFromCamera---photoFile:" + cameraOutFile.toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutFile));
		}

		// Nothing starts when no app handles the capture intent. No result then arrives, and the
		// pending flags stay set.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, PHOTO_FROM_CAMERA);
		}
	}

	private int cropImageWidth;
	private int cropImageHeight;

	/**
	 * Starts the system crop activity on the picture and writes the crop to a new file at
	 * cropOutPath. The whole file is decoded only to read its width and height, which cap the
	 * output size.
	 */
	public void cropPicture(Uri returnUri) {
		Logger.info("startCropPicture---uri;" + returnUri.toString());
		String picPath = UriUtils.getPath(getActivity(), returnUri);
		Logger.debug("----pic_img" + picPath);

		Bitmap bitmap = BitmapFactory.decodeFile(picPath);
		cropImageWidth = bitmap.getWidth();
		cropImageHeight = bitmap.getHeight();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(returnUri, "image/*");
		intent.putExtra("crop", "true");

		File cropOutFile = createImageFile("crop");
		cropOutPath = cropOutFile.getPath();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutFile));

		// The crop frame is fixed at 71:47. The output is at most 710 wide and 470 high, and never
		// larger than the source.
		intent.putExtra("aspectX", 71);
		intent.putExtra("aspectY", 47);

		if (cropImageWidth > 710) {
			intent.putExtra("outputX", 710);
			if (470 > cropImageHeight) {
				intent.putExtra("outputY", cropImageHeight);
			} else {
				intent.putExtra("outputY", 470);
			}
		} else {
			// A source 710 wide or narrower keeps its width, and its height is 47 per whole 71
			// pixels of width, using integer division. For example, a 500 x 400 source gives 500 /
			// 71 = 7 and outputY 47 * 7 = 329, which is below 400 and so is used. A 1000 x 300
			// source takes the branch above and gets 710 x 300.
			intent.putExtra("outputX", cropImageWidth);
			int outputY = 47 * (cropImageWidth / 71);
			if (outputY < cropImageHeight) {
				intent.putExtra("outputY", outputY);
			} else {
				intent.putExtra("outputY", cropImageHeight);
			}

		}

		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, PHOTO_FROM_CROP);
	}

	/**
	 * Builds a path named prefix_yyyyMMdd_HHmmss.jpg in the app's external pictures directory,
	 * falling back to the internal files directory when that is null. The File constructor does
	 * not create the file. Two calls with the same prefix in the same second give the same path.
	 */
	private File createImageFile(String prefix) {
		File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getActivity().getFilesDir();
		}
		prefix = prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(dir + "/" + prefix + ".jpg");
	}

	/**
	 * Request codes for the camera, album and crop results. They differ from the preview codes
	 * 1000 to 1003, so onActivityResult can route by code.
	 */
	public static final int PHOTO_FROM_ALBUM = 2; // 选取相册照片
	public static final int PHOTO_FROM_CAMERA = 1;// 选取相机照片
	public static final int PHOTO_FROM_CROP = 3;// 选取剪切照片

	/**
	 * pickingSlot marks that the next picked pictures belong to qualification slots, starting at
	 * replacingSlot. Both are set in handlePicSlot, and pickingSlot is cleared once a result is
	 * placed or the pick is abandoned.
	 */
	private boolean pickingSlot = false;
	private int replacingSlot;

	/**
	 * Routes by request code. Codes 1000 to 1003 come from previews and are handled whatever the
	 * result code. All other codes are picks, handled only on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.verbose("PictureSelectDialogFragment----------onActivityResult----------");
		// 点击的图片
		// 身份证头像
		if (requestCode == 1000) {
			// An empty image_list from the preview clears the ID card head slot, and any non-empty
			// list leaves it unchanged. The two branches that follow apply the same rule to the
			// emblem and the license.
			if (data.getStringArrayListExtra("image_list").size() == 0) {
				idCardHeadPath = null;
				faceDelBtn.setVisibility(View.GONE);
				faceImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
			}
		} else if (requestCode == 1001) { // 身份证国徽
			if (data.getStringArrayListExtra("image_list").size() == 0) {
				idCardEmblemPath = null;
				boneDelBtn.setVisibility(View.GONE);
				boneImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
			}
		} else if (requestCode == 1002) { // 营业执照
			if (data.getStringArrayListExtra("image_list").size() == 0) {
				licensePath = null;
				licenseImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.upload_pic));
				licenseDelBtn.setVisibility(View.GONE);
			}
		} else if (requestCode == 1003) { // 所有资质证照
			// The preview reports only the paths still kept, so a list shorter than selectedPics
			// means pictures were removed there. A list of equal length changes nothing.
			int size = data.getStringArrayListExtra("image_list").size();

			if (size < selectedPics.size()) {
				ArrayList<ShopPic> picList = new ArrayList<ShopPic>();

				// Survivors are matched back by path and kept in the order the preview returned
				// them. For example, [A, B, C] with [A, C] returned becomes [A, C], drawn as slot
				// 1 A, slot 2 C and slot 3 empty.
				for (int i = 0; i < size; i++) {
					for (int j = 0; j < selectedPics.size(); j++) {
						if (selectedPics.get(j).getPicPath().equals(data.getStringArrayListExtra("image_list").get(i))) {
							picList.add(selectedPics.get(j));
							break;
						}
					}
				}

				selectedPics.clear();
				if (size != 0) {
					selectedPics.addAll(picList);
				}

				// All three images are reset to the placeholder before redrawing, so no slot keeps
				// a picture that has moved.
				pic1Image.setImageResource(R.drawable.upload_pic);
				pic2Image.setImageResource(R.drawable.upload_pic);
				pic3Image.setImageResource(R.drawable.upload_pic);

				if (selectedPics.size() == 0) {
					pic1Image.setImageResource(R.drawable.upload_pic);
					pic1DelBtn.setVisibility(View.GONE);
					pic2DelBtn.setVisibility(View.GONE);
					pic2Layout.setVisibility(View.GONE);
					pic3Layout.setVisibility(View.GONE);
					pic3DelBtn.setVisibility(View.GONE);
				} else if (selectedPics.size() == 1) {

					pic1Image.setTag(selectedPics.get(0).getPicPath());
					imageLoader.loadImage(3, selectedPics.get(0).getPicPath(), pic1Image);
					pic2Image.setImageResource(R.drawable.upload_pic);
					pic2DelBtn.setVisibility(View.GONE);
					pic3Layout.setVisibility(View.GONE);
					pic3DelBtn.setVisibility(View.GONE);
				} else if (selectedPics.size() == 2) {
					pic1Image.setTag(selectedPics.get(0).getPicPath());
					imageLoader.loadImage(3, selectedPics.get(0).getPicPath(), pic1Image);
					pic2Image.setTag(selectedPics.get(1).getPicPath());
					imageLoader.loadImage(3, selectedPics.get(1).getPicPath(), pic2Image);
					pic3Image.setImageResource(R.drawable.upload_pic);
					pic3DelBtn.setVisibility(View.GONE);
				}
			}
		}
		// 打开相机或相册或剪切
		else if (resultCode == Activity.RESULT_OK) {
			// A camera pick yields the single cameraOutPath, and an album pick yields its
			// image_list. A missing album list ends handling with every pending flag left as it
			// was.
			ArrayList<String> paths = new ArrayList<String>();
			if (requestCode == PHOTO_FROM_CAMERA) {
				paths.add(cameraOutPath);
				if (cropEnabled) {
					if (!SWVerificationUtil.isEmpty(cameraOutPath)) {

						cropPicture(Uri.fromFile(new File(cameraOutPath)));
					}
				}
			} else if (requestCode == PHOTO_FROM_ALBUM) {
				if (data == null || data.getStringArrayListExtra("image_list") == null) {
					return;
				}
				paths = data.getStringArrayListExtra("image_list");
				if (cropEnabled) {
					cropPicture(data.getData());
				}
			}
			Logger.debug("onActivityResult--- cropOutPah;" + cropOutPath);
			// Each returned path is wrapped as a ShopPic without a network URL. The URL is filled
			// in only after an upload.
			ArrayList<ShopPic> temp = new ArrayList<ShopPic>();
			for (int i = 0; i < paths.size(); i++) {
				ShopPic pic = new ShopPic();
				pic.setPicPath(paths.get(i));
				temp.add(pic);
			}
			
			
			// 加入等待列表中，等待上传
			if (pickingSlot) { // 点击某个坐标
				// Pictures fill from the tapped slot onward, one per slot. For example, with no
				// pictures chosen and three returned from the album, A goes to index 0, B to 1 and
				// C to 2, and all three slots show with delete buttons.
				if (replacingSlot == 0) { // 点击第一个坐标
					// 保存选中的数据
					if (selectedPics.size() > 1) { // 替换第一个坐标的图片
						// With more than one picture held, index 0 is overwritten. Otherwise the
						// picture is inserted at index 0.
						selectedPics.set(replacingSlot, temp.get(0));
					} else { // 第一次添加
						selectedPics.add(0, temp.get(0));
					}

					pic1Image.setTag(temp.get(0).getPicPath());
					imageLoader.loadImage(3, temp.get(0).getPicPath(), pic1Image);
					pic1DelBtn.setVisibility(View.VISIBLE);
					pic2Layout.setVisibility(View.VISIBLE);
					
					// Placing a second or third picture also reveals the layout of the slot after
					// it.
					if (temp.size() >= 2) {
						selectedPics.add(1, temp.get(1));
						pic2Image.setTag(temp.get(1).getPicPath());
						imageLoader.loadImage(3, temp.get(1).getPicPath(), pic2Image);
						
						pic2DelBtn.setVisibility(View.VISIBLE);
						pic3Layout.setVisibility(View.VISIBLE);
					}
					if (temp.size() == 3) {
						selectedPics.add(2, temp.get(2));
						pic3Image.setTag(temp.get(2).getPicPath());
						imageLoader.loadImage(3, temp.get(2).getPicPath(), pic3Image);
						pic3DelBtn.setVisibility(View.VISIBLE);
					}
					 
					
				} else if (replacingSlot == 1) { // 点击第二个坐标
					// The same rule applies to slot 1: overwrite when more than two pictures are
					// held, otherwise insert at index 1. A second returned picture goes to index
					// 2.
					if (selectedPics.size() > 2) { // 替换第二个坐标的图片
						selectedPics.set(replacingSlot, temp.get(0));
					} else {
						selectedPics.add(1, temp.get(0));
					}
					pic2Image.setTag(temp.get(0).getPicPath());
					imageLoader.loadImage(3, temp.get(0).getPicPath(), pic2Image);
					
					pic2DelBtn.setVisibility(View.VISIBLE);
					pic3Layout.setVisibility(View.VISIBLE);
					if (temp.size() == 2) {
						selectedPics.add(2, temp.get(1));
						pic3Image.setTag(temp.get(1).getPicPath());
						imageLoader.loadImage(3, temp.get(1).getPicPath(), pic3Image);
						pic3DelBtn.setVisibility(View.VISIBLE);
					}
					 
				} else if (replacingSlot == 2) { // 点击第三个坐标

					if (selectedPics.size() > 3) {
						selectedPics.set(replacingSlot, temp.get(0));
					} else {
						selectedPics.add(2, temp.get(0));
					}
					
					pic3DelBtn.setVisibility(View.VISIBLE);
					pic3Image.setTag(temp.get(0).getPicPath());
					imageLoader.loadImage(3, temp.get(0).getPicPath(), pic3Image);
					 
				}
				
				// Cleared so that a later pick for a required slot reaches the pending-flag branch
				// below.
				pickingSlot = false;
			} else {
				// Only the first picked path is used. Only the first set flag, in the order head,
				// emblem, license, is honoured and cleared.
				if (pendingIdCardHead) { // 选择头像
					idCardHeadPath = temp.get(0).getPicPath();
					faceImage.setTag(idCardHeadPath);
					imageLoader.loadImage(3, temp.get(0).getPicPath(), faceImage);
					faceDelBtn.setVisibility(View.VISIBLE);
					pendingIdCardHead = false;
				} else if (pendingIdCardEmblem) {// 选择国徽
					idCardEmblemPath = temp.get(0).getPicPath();
					boneImage.setTag(idCardEmblemPath);
					imageLoader.loadImage(3, temp.get(0).getPicPath(), boneImage);
					boneDelBtn.setVisibility(View.VISIBLE);
					pendingIdCardEmblem = false;
				} else if (pendingLicense) {// 营业执照
					licensePath = temp.get(0).getPicPath();
					licenseImage.setTag(licensePath);
					imageLoader.loadImage(3, temp.get(0).getPicPath(), licenseImage);
					licenseDelBtn.setVisibility(View.VISIBLE);
					pendingLicense = false;
				}
			}

		} else {
			// Backing out of the album or camera leaves no slot waiting for a picture.
			pendingIdCardHead = false;
			pendingIdCardEmblem = false;
			pendingLicense = false;
			pickingSlot = false;
		}
	}

}
