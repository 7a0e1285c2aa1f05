/*
 * Shows a shop's certificate photos, the ID card front and back, the business license and up to
 * three industry qualification pictures, from image URLs in the ShopDetailsVo passed under
 * "shopDetailsVo". initNavigationBar binds views and click listeners, reads the details once and
 * calls loadPics, which fills certificatePics and industryPics and starts Universal Image Loader
 * on each view. A tap on a picture opens ImageDetailsActivity with that picture's URL, the
 * navigation bar's right image offers to dial the service number, and the left button pops the
 * back stack.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.shopinfo.image.ImageTaskExecutor;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;

/**
 * 本类功能描述:<br>
 * 商户营销工具----照片
 */
public class ShopPicFragment extends BaseFragment implements View.OnClickListener {
    private ImageView idCardFrontView, idCardBackView, licenseView, licensePicView1, licensePicView2, licensePicView3;
    private ShopDetailsVo shopDetails;
    private Bitmap defaultBitmap = null;
    private ShopPic currentPic;
    /**
     * Certificate pictures by slot: index 0 is the ID front and 1 the ID back, which loadPics
     * always fills, with empty ShopPic objects when missing, and 2 is the business license,
     * present only when its URL exists.
     */
    private ArrayList<ShopPic> certificatePics;
    // 行业资质照片
    private ArrayList<ShopPic> industryPics;

    private LayoutInflater inflater;
    private int clickedId;
    private DisplayImageOptions displayOptions;

    private ImageTaskExecutor imageExecutor;

    private ScreenSize screenSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_relevantcertificatespic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        screenSize = new ScreenSize(getActivity());

        imageExecutor = ImageTaskExecutor.getInstance(3, ImageTaskExecutor.ExecutorMode.LIFO);

        // The left button gets this listener, so its tap pops the back stack in onClick.
        navigationBar.getLeftButton().setOnClickListener(this);
        navigationBar.getRightImg().setOnClickListener(this);

        idCardFrontView = (ImageView) getView().findViewById(R.id.choose_pic_card_id_first_iv);
        licenseView = (ImageView) getView().findViewById(R.id.shoppic_license_select_iv);
        idCardBackView = (ImageView) getView().findViewById(R.id.choose_pic_card_id_secend_iv);

        licensePicView1 = (ImageView) getView().findViewById(R.id.shoppic_business_license_pic1_iv);
        licensePicView2 = (ImageView) getView().findViewById(R.id.shoppic_business_license_pic2_iv);
        licensePicView3 = (ImageView) getView().findViewById(R.id.shoppic_business_license_pic3_iv);

        idCardFrontView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        idCardBackView.setOnClickListener(this);
        licensePicView1.setOnClickListener(this);
        licensePicView2.setOnClickListener(this);
        licensePicView3.setOnClickListener(this);

        inflater = LayoutInflater.from(getActivity());

        // Read from the arguments only once; if it is missing, loadPics shows nothing and the
        // lists stay empty.
        if (shopDetails == null) {
            shopDetails = getArguments().getParcelable("shopDetailsVo");
        }

        // 加载图片
        loadPics();
    }

    private void loadPics() {
        // Both lists are created before the null check below so onClick can always call size() on
        // them.
        if (industryPics == null) {
            industryPics = new ArrayList<ShopPic>();
        }
        if (certificatePics == null) {
            certificatePics = new ArrayList<ShopPic>();
        }
        if (null == shopDetails) {
            return;
        }
        // One placeholder drawable covers loading, an empty URL and failure; images are cached in
        // memory and on disk, decoded as RGB_565, which takes two bytes per pixel instead of four,
        // and fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shoppic_default)
                .showImageForEmptyUri(R.drawable.shoppic_default)
                .showImageOnFail(R.drawable.shoppic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // 身份证第1张
        if (!SWVerificationUtil.isEmpty(shopDetails.getIdCardImageHeadName())) {
            // currentPic is reassigned for each picture; each list keeps its own reference, so
            // reassigning it does not change earlier entries.
            currentPic = new ShopPic();
            currentPic.setImageUrl(shopDetails.getIdCardImageHeadName());
            certificatePics.add(currentPic);
            ImageLoader.getInstance().displayImage(shopDetails.getIdCardImageHeadName(), idCardFrontView, displayOptions);
        } else {
            // The prompt appears only when the ID front image is missing. An empty entry keeps
            // each later picture at its slot's index.
            getView().findViewById(R.id.shoppic_promt_ll).setVisibility(View.VISIBLE);
            certificatePics.add(new ShopPic());
        }

        // 身份证第2张
        if (!SWVerificationUtil.isEmpty(shopDetails.getIdCardImageEmblemName())) {
            currentPic = new ShopPic();
            currentPic.setImageUrl(shopDetails.getIdCardImageEmblemName());
            certificatePics.add(currentPic);
            ImageLoader.getInstance().displayImage(shopDetails.getIdCardImageEmblemName(), idCardBackView, displayOptions);
        } else {
            certificatePics.add(new ShopPic());
        }

        // 营业执照
        if (!SWVerificationUtil.isEmpty(shopDetails.getBusinessLicenseImageName())) {
            // No placeholder is added for a missing license, so certificatePics then has two
            // entries and a tap on the license view finds no index 2.
            currentPic = new ShopPic();
            currentPic.setImageUrl(shopDetails.getBusinessLicenseImageName());
            certificatePics.add(currentPic);
            ImageLoader.getInstance().displayImage(shopDetails.getBusinessLicenseImageName(), licenseView, displayOptions);
        }

        // 行业资质照片
        String industryPicInfo = shopDetails.getIndustryQualifiedImageName();
        if (!SWVerificationUtil.isEmpty(industryPicInfo)) {
            // Index 0 goes to view 1, index 1 to view 2 and index 2 to view 3, the picture a tap
            // on that view opens. For "a,b,c,d", d is shown in no view but kept in industryPics.
            if (industryPicInfo.indexOf(",") != -1) {
                // split drops trailing empty strings, so "a,b," yields two URLs, while an empty
                // middle part such as "a,,b" still becomes an entry with an empty URL.
                String[] urls = industryPicInfo.split(",");
                for (int i = 0; i < urls.length; i++) {
                    currentPic = new ShopPic();
                    currentPic.setImageUrl(urls[i]);
                    // With industryPics starting empty, inserting at i appends, keeping URL i at
                    // index i.
                    industryPics.add(i, currentPic);
                    if (i == 0) {
                        licensePicView1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(urls[i], licensePicView1, displayOptions);
                    } else if (i == 1) {
                        licensePicView2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(urls[i], licensePicView2, displayOptions);
                    } else if (i == 2) { // 第三个
                        licensePicView3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(urls[i], licensePicView3, displayOptions);
                    }
                }
            } else { // 行业资质照片只有一张
                currentPic = new ShopPic();
                currentPic.setImageUrl(industryPicInfo);
                industryPics.add(0, currentPic);
                licensePicView1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(industryPicInfo, licensePicView1, displayOptions);
            }
		} else {
			//如果商家不上传行业资质照片
			if (!SWVerificationUtil.isEmpty(shopDetails.getIdCardImageEmblemName())) {
				licensePicView1.setVisibility(View.GONE);
			}
		}

    }

    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        // 查看身份证人像面图片
        if (clickedId == R.id.choose_pic_card_id_first_iv) {
            // Size checks keep each tap within the list; a placeholder entry at that index is then
            // turned away by showPicDetails.
            if (certificatePics.size() > 0) {
                showPicDetails(certificatePics.get(0));
            }
            // 查看身份证国徽图片
        } else if (clickedId == R.id.choose_pic_card_id_secend_iv) {
            if (certificatePics.size() > 1) {
                showPicDetails(certificatePics.get(1));
            }
            // 查看营业执照图片
        } else if (clickedId == R.id.shoppic_license_select_iv) {
            if (certificatePics.size() > 2) {
                showPicDetails(certificatePics.get(2));
            }
        } else if (clickedId == R.id.shoppic_business_license_pic1_iv) {
            if (industryPics.size() > 0) {
                // Industry pictures go through showPicDetailsAt, which hands the viewer every
                // industry URL, not only the tapped one.
                showPicDetailsAt(0);
            }
        } else if (clickedId == R.id.shoppic_business_license_pic2_iv) {
            if (industryPics.size() > 1) {
                showPicDetailsAt(1);
            }
        } else if (clickedId == R.id.shoppic_business_license_pic3_iv) {
            if (industryPics.size() > 2) {
                showPicDetailsAt(2);
            }
        } else if (v.getId() == R.id.ui_navigation_bar_right_img) {
            // 联系客服
            ConfirmDialogHelper
                    .showCancelable(getActivity(), "拨打电话" + getActivity().getResources().getString(R.string.ui_shangfu_tel), "拨打",
                            this);

        } else if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
            ConfirmDialogHelper.currentDialog.dismiss();
            Intent phoneIntent = new Intent();
            // ACTION_DIAL opens the dialer with the service number filled in and leaves placing
            // the call to the user, so no call permission is needed.
            phoneIntent.setAction(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + getActivity().getResources().getString(R.string.ui_shangfu_tel)));
            startActivity(phoneIntent);
        } else if (R.id.ui_navigation_bar_left_button == v.getId()) {
            fragmentManager.popBackStack();
        }
    }

    private void showPicDetailsAt(int position) {
        // URLs are copied in list order; for three pictures and position 1 the viewer gets the
        // second URL as image_path and all three in image_list.
        ArrayList<String> existedImages = new ArrayList<String>();
        for (int i = 0; i < industryPics.size(); i++) {
            existedImages.add(industryPics.get(i).getImageUrl());
        }

        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", industryPics.get(position).getImageUrl());
        intent.putExtra("delete", 1);
        intent.putStringArrayListExtra("image_list", existedImages);
        startActivityForResult(intent, 0);
    }

    private void showPicDetails(ShopPic shopPic) {
        // Entries with neither a URL nor a bitmap open nothing; such entries come from the ID
        // slots loadPics fills when an image is missing.
        if (shopPic == null || (SWVerificationUtil.isEmpty(shopPic.getImageUrl()) && shopPic.getImage() == null)) {
            return;
        }
        ArrayList<String> existedImages = new ArrayList<String>();
        // Only the tapped picture is listed, unlike showPicDetailsAt.
        existedImages.add(shopPic.getImageUrl());
        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", shopPic.getImageUrl());
        intent.putExtra("delete", 1);
        intent.putStringArrayListExtra("image_list", existedImages);
        startActivityForResult(intent, 0);
    }

}
