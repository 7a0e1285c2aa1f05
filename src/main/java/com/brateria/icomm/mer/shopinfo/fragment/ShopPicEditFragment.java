/*
 * Lets a merchant view their shop photos and edit them in three slots, then upload new files and
 * save the final list. initNavigationBar fills the slots from the "shopPics" argument. onClick
 * either switches into edit mode or sends slot and delete taps to handlePicAction, which opens the
 * detail viewer or an album/camera action sheet. onActivityResult turns returned paths into
 * ShopPic entries in pics and redraws the slots, while picPosition and clickedId carry the user's
 * choice across the round trip. On submit, local files are uploaded and ResultHandler passes the
 * reply to commitShopPics, which merges old and new URLs for updateShopPics; UploadCallbackHandler
 * then finishes with onUpdateSuccess.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brateria.icomm.metrics.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.net.upload.HttpClient;
import com.brateria.android.sdk.net.upload.ParamEncoder;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.mer.shopinfo.image.ImageTaskExecutor;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;
import com.brateria.icomm.mer.shopinfo.data.param.ShopPicListParam;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopPicListVo;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.mer.szs.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Views and edits up to three shop pictures in slots 1 to 3, backed by pics indexes 0 to 2. The
 * screen opens in view mode unless no pictures were passed under "shopPics".
 */
public class ShopPicEditFragment extends BaseFragment implements View.OnClickListener, ActionSheetPopup.OnButtonClickListener {

    /**
     * Loads local file paths into slot views and is built from the screen width and height. Remote
     * URLs go through the library's shared ImageLoader with displayOptions instead.
     */
    private ImageLoader imageLoader;
    /**
     * Options used only for remote pictures. They are built once in initNavigationBar.
     */
    private DisplayImageOptions displayOptions;
    private ImageTaskExecutor imageExecutor;
    /**
     * Created on the first submit and reused after that. It shows while the upload runs and is
     * dismissed by ResultHandler when the reply arrives.
     */
    private WaitingDialog progressDialog;
    /**
     * The working list behind the slots, where index i is drawn in slot i + 1. Entries added in
     * onActivityResult carry only a local path. Every draw, viewer and upload step checks the
     * local path first and falls back to the URL.
     */
    private ArrayList<ShopPic> pics;
    /**
     * The list passed in the arguments. onUpdateSuccess refills it in place after a successful
     * submit.
     */
    private ArrayList<ShopPic> initialPics;
    private ImageView beforeView, pic1View, pic2View, pic3View, pic1DelView, pic2DelView, pic3DelView;
    private RelativeLayout pic1Layout, pic2Layout, pic3Layout;
    private Button submitButton;
    private LinearLayout promptLayout;
    private boolean ready = true;
    private String cropPath;
    private ActionSheetPopup pictureDialog; //照片对话框
    private String cameraPath;// 拍照的路径
    private Bitmap defaultBitmap = null;
    /**
     * Rebuilt for every number chosen from the phone sheet.
     */
    private Intent dialIntent;
    private String[] shopPhones;
    /**
     * The sheet of contact numbers. An open one is dismissed before a new one is shown.
     */
    private ActionSheetPopup phoneDialog;
    /**
     * The last clicked view id. onButtonClick uses it to tell the phone sheet from the
     * photo-source sheet.
     */
    private int clickedId;
    /**
     * The slot index, 0 to 2, that the next album or camera result fills.
     */
    private int picPosition;
    /**
     * Also chooses the "delete" extra sent to the detail viewer. submitPics clears it as soon as
     * an upload starts.
     */
    private boolean editing = false;//是否是编辑状态
    /**
     * Fetched on the first phone-sheet open and reused after that.
     */
    private InputMethodManager inputMethodManager;
    private ScreenSize screenSize;
    private Display display;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates the layout. Views are looked up later in initNavigationBar through getView(),
     * which stays null until this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.rt_fragment_shoppic, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Does far more than set up the navigation bar: it binds every view, builds the image options
     * and fills the slots from the arguments. It reads views through getView(), so it depends on
     * onCreateView having run.
     */
    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        // The right bar button goes through onClick to showPhoneDialog.
        navigationBar.getRightButton().setOnClickListener(this);

        imageExecutor = ImageTaskExecutor.getInstance(3, ImageTaskExecutor.ExecutorMode.LIFO);
        display = getActivity().getWindowManager().getDefaultDisplay();
        screenSize = new ScreenSize(getActivity());
        // Loaded before the next line reads the width and height for imageLoader.
        ScreenMetrics.loadMetrics(getActivity());
        imageLoader = new ImageLoader(ScreenMetrics.getWidth(), ScreenMetrics.getHeight());
        beforeView = (ImageView) getView().findViewById(R.id.shoppic_before_iv);
        pic1View = (ImageView) getView().findViewById(R.id.shoppic_pic1_iv);
        pic2View = (ImageView) getView().findViewById(R.id.shoppic_pic2_iv);
        pic3View = (ImageView) getView().findViewById(R.id.shoppic_pic3_iv);
        pic1DelView = (ImageView) getView().findViewById(R.id.shoppic_pic1_del_iv);
        pic2DelView = (ImageView) getView().findViewById(R.id.shoppic_pic2_del_iv);
        pic3DelView = (ImageView) getView().findViewById(R.id.shoppic_pic3_del_iv);
        pic1Layout = (RelativeLayout) getView().findViewById(R.id.shoppic_pic1_rl);
        pic2Layout = (RelativeLayout) getView().findViewById(R.id.shoppic_pic2_rl);
        pic3Layout = (RelativeLayout) getView().findViewById(R.id.shoppic_pic3_rl);
        // All six image views share onClick, which tells them apart by view id.
        pic1View.setOnClickListener(this);
        pic2View.setOnClickListener(this);
        pic3View.setOnClickListener(this);
        pic1DelView.setOnClickListener(this);
        pic2DelView.setOnClickListener(this);
        pic3DelView.setOnClickListener(this);

        // Remote pictures show the shoppic_default drawable while loading, for an empty URL and
        // after a failure. Decoded images are cached in memory and on disk, sized with EXACTLY
        // scaling, decoded as RGB_565, rotated by their EXIF data and faded in over 300 ms.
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

        submitButton = (Button) getView().findViewById(R.id.shoppic_submit_btn);
        submitButton.setOnClickListener(this);
        // Shown only in edit mode, together with the submit label.
        promptLayout = (LinearLayout) getView().findViewById(R.id.shoppic_promt_ll);
        initialPics = getArguments().getParcelableArrayList("shopPics");
        // Only the first call creates the working list.
        if (pics == null) {
            pics = new ArrayList<ShopPic>();
        }

        // A missing or empty argument list opens straight in edit mode with the submit label and
        // prompt.
        if (initialPics == null || initialPics.size() == 0) {
            editing = true;
            submitButton.setText(getActivity().getResources().getString(R.string.shoppic_submit_btn));
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            // pics gets its own list of the same entries, so removals and additions leave
            // initialPics alone until onUpdateSuccess. submitPics compares the two sizes to detect
            // an unchanged edit.
            pics.addAll(initialPics);
        }

        // Deliberate fall-through from the highest filled slot down. Slots past pics.size() stay
        // as laid out, and more than three pictures shows nothing. A local path is loaded from
        // disk and stored as the view's tag, otherwise the URL is loaded with displayOptions.
        switch (pics.size()) {
            case 3:
                pic3Layout.setVisibility(View.VISIBLE);
                if (pics.get(2).getLocalPath() != null) {
                    pic3View.setTag(pics.get(2).getLocalPath());
                    imageLoader.loadImage(3, pics.get(2).getLocalPath(), pic3View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(2).getUrl(), pic3View, displayOptions);
                }
            case 2:
                pic2Layout.setVisibility(View.VISIBLE);
                if (pics.get(1).getLocalPath() != null) {
                    pic2View.setTag(pics.get(1).getLocalPath());
                    imageLoader.loadImage(3, pics.get(1).getLocalPath(), pic2View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(1).getUrl(), pic2View, displayOptions);
                }
            case 1:
                // beforeView appears once at least one picture is shown. onClick hides it when
                // edit mode starts, and nothing here shows it again. No delete icons are made
                // visible in this view-mode pass.
                beforeView.setVisibility(View.VISIBLE);
                if (pics.get(0).getLocalPath() != null) {
                    pic1View.setTag(pics.get(0).getLocalPath());
                    imageLoader.loadImage(3, pics.get(0).getLocalPath(), pic1View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).getUrl(), pic1View, displayOptions);
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        clickedId = v.getId();
        if (clickedId == R.id.shoppic_submit_btn) {
            // The first press enters edit mode and the second press submits.
            if (editing) {//正在编辑
                submitPics();
            } else {
                // Entering edit mode swaps the label to the submit text, shows the prompt and
                // hides beforeView. The pictures themselves are not reloaded.
                editing = true;
                submitButton.setText(getActivity().getResources().getString(R.string.shoppic_submit_btn));
                promptLayout.setVisibility(View.VISIBLE);
                beforeView.setVisibility(View.GONE);
                // Deliberate fall-through: delete icons appear on filled slots, and the layout
                // after the last filled one opens so a picture can be added. With no pictures
                // nothing changes here.
                switch (pics.size()) {
                    case 3:
                        pic3DelView.setVisibility(View.VISIBLE);
                    case 2:
                        pic2DelView.setVisibility(View.VISIBLE);
                        pic3Layout.setVisibility(View.VISIBLE);
                    case 1:
                        pic1DelView.setVisibility(View.VISIBLE);
                        pic2Layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                }
            }
        } else if (clickedId == R.id.ui_navigation_bar_right_button) {
            // The right bar button opens the sheet of shop phone numbers, and the chosen row comes
            // back in onButtonClick.
            showPhoneDialog();
        } else if (R.id.shoppic_pic1_iv == v.getId()) {
            // Slot taps pass operation 0 and delete icons pass operation 1, each with the 0-based
            // slot index, so slot 1 is index 0 of pics.
            handlePicAction(0, 0);
        } else if (R.id.shoppic_pic2_iv == v.getId()) {
            handlePicAction(0, 1);
        } else if (R.id.shoppic_pic3_iv == v.getId()) {
            handlePicAction(0, 2);
        } else if (R.id.shoppic_pic1_del_iv == v.getId()) {
            handlePicAction(1, 0);
        } else if (R.id.shoppic_pic2_del_iv == v.getId()) {
            handlePicAction(1, 1);
        } else if (R.id.shoppic_pic3_del_iv == v.getId()) {
            handlePicAction(1, 2);
        }
    }

    // pOperation 0 opens or adds the picture at position, 1 deletes it
    public void handlePicAction(int pOperation, int position) {
        // pOperation 0 opens or adds the picture at position, 1 deletes it. A position equal to
        // pics.size() is the first empty slot, so it opens the album/camera sheet. A filled slot
        // opens the detail viewer instead.
        if (pOperation == 0) {
            //如果照片不够，需要添加照片
            if (pics.size() == position) {
                // Any sheet still open is dismissed so only one stays on screen.
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                }
                // 加载本地图片

                pictureDialog = new ActionSheetPopup(getActivity(), null,
                        new String[] {"我的相册", "拍照"}, this);
                // Row 0 of this sheet opens the album and row 1 the camera, as mapped in
                // onButtonClick. This fragment receives that callback.
                pictureDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Remembers which slot the album or camera result will fill in onActivityResult.
                picPosition = position;
            } else {
                ArrayList<String> picList = new ArrayList<String>();
                // The list keeps the order of pics and prefers local paths, so onActivityResult
                // can match the viewer's returned strings back to pictures.
                for (int i = 0; i < pics.size(); i++) {
                    if (pics.get(i).getLocalPath() != null) {
                        picList.add(pics.get(i).getLocalPath());
                    } else {
                        picList.add(pics.get(i).getUrl());
                    }
                }
                
                Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                // The viewer opens on the tapped picture. The picture is named by the same
                // local-path-or-URL choice used for image_list, so the viewer can find it in that
                // list.
                if (pics.get(position).getLocalPath() != null) {
                    intent.putExtra("image_path", pics.get(position).getLocalPath());
                } else {
                    intent.putExtra("image_path", pics.get(position).getUrl());
                }
                
                if (editing) {
                    intent.putExtra("delete", 0);
                } else {
                    intent.putExtra("delete", 1);
                }
                intent.putStringArrayListExtra("image_list", picList);
                // Request code 1003 routes the viewer's reply to the first branch of
                // onActivityResult. That branch expects the returned intent to carry "image_list".
                startActivityForResult(intent, 1003);
            }

        } else if (pOperation == 1) {
            // After removal the remaining pictures are redrawn packed toward slot 1, and the freed
            // last slot shows the upload placeholder. For example, deleting slot 1 of three moves
            // the others to slots 1 and 2 and resets slot 3.
            pics.remove(position);
            // No pictures left: slot 1 turns back into the add placeholder, and every delete icon
            // and the other two layouts are hidden.
            if (pics.size() == 0) {
                pic1View.setImageResource(R.drawable.upload_pic);
                pic1DelView.setVisibility(View.GONE);
                pic2DelView.setVisibility(View.GONE);
                pic2Layout.setVisibility(View.GONE);
                pic3Layout.setVisibility(View.GONE);
                pic3DelView.setVisibility(View.GONE);
            } else if (pics.size() == 1) {
                // The tag is replaced before the branch, so a remote picture leaves a null tag on
                // the view.
                pic1View.setTag(pics.get(0).getLocalPath());
                if (pics.get(0).getLocalPath() != null) {
                    pic1View.setTag(pics.get(0).getLocalPath());
                    imageLoader.loadImage(3, pics.get(0).getLocalPath(), pic1View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).getUrl(), pic1View, displayOptions);
                }
                
                pic2View.setImageResource(R.drawable.upload_pic);
                pic2DelView.setVisibility(View.GONE);
                pic3Layout.setVisibility(View.GONE);
                pic3DelView.setVisibility(View.GONE);
            } else if (pics.size() == 2) {
                pic1View.setTag(pics.get(0).getLocalPath());
                if (pics.get(0).getLocalPath() != null) {
                    pic1View.setTag(pics.get(0).getLocalPath());
                    imageLoader.loadImage(3, pics.get(0).getLocalPath(), pic1View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).getUrl(), pic1View, displayOptions);
                }
                
                pic2View.setTag(pics.get(1).getLocalPath());
                if (pics.get(1).getLocalPath() != null) {
                    pic2View.setTag(pics.get(1).getLocalPath());
                    imageLoader.loadImage(3, pics.get(1).getLocalPath(), pic2View);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(1).getUrl(), pic2View, displayOptions);
                }
                
                pic3View.setImageResource(R.drawable.upload_pic);
                pic3DelView.setVisibility(View.GONE);
            }
        }

    }
    
    /**
     * The soft keyboard is hidden first when a decor view exists. shopPhones is kept because
     * onButtonClick indexes into it.
     */
    private void showPhoneDialog() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            
            // The keyboard is hidden only while the input method is active, using the decor view's
            // window token.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }
        // Read from resources on every open.
        shopPhones = getActivity().getResources().getStringArray(R.array.contact_shop_phones);
        phoneDialog = new ActionSheetPopup(getActivity(), null, shopPhones, this);
        phoneDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Runs on the second press of the submit button. It rejects an empty list, an unchanged list
     * and the same local file picked twice, each with a toast. Only then does it leave edit mode,
     * start the upload and show the waiting dialog. When a check fails, edit mode stays on so the
     * user can keep editing.
     */
    private void submitPics() {
        if (pics.size() == 0) {
            ToastUtil.show(getActivity(), "至少上传一张照片！");
        } else {
            String[] picPaths = collectPicPaths();
            // && binds tighter than ||. So the edit counts as unchanged either when there are no
            // paths at all, or when encoding yields an empty string and the picture count still
            // matches initialPics. For example, deleting one of three remote pictures gives 2
            // against 3, so it is still submitted.
            if (picPaths == null || ParamEncoder.encode(picPaths).isEmpty() && pics.size() == initialPics.size()) {
                ToastUtil.show(getActivity(), "您没有修改商家图片");
                return;
            }
            
            // Only non-null local paths are counted, so remote pictures never trip this check. For
            // example [a, null, a] gives count 2 but set size 1, and the submit is refused.
            int count = 0;
            Set set = new HashSet();
            for (String pathString:picPaths) {
                if (pathString != null) {
                    set.add(pathString);
                    count++;
                }
            }
            
            if (!set.isEmpty() && set.size() != count) {
                ToastUtil.show(getActivity(), "请勿上传相同的照片！");
                return;
            }
            
            // Edit mode ends here, before the upload response arrives.
            editing = false;
            submitButton.setText(getActivity().getResources().getString(R.string.shoppic_update_btn));
            promptLayout.setVisibility(View.GONE);
            
            // The whole aligned array, null entries included, goes to the encoder. The response
            // arrives in ResultHandler, which continues with commitShopPics on success.
            HashMap header = new HashMap();
            // The user id goes into an upload header as a string. updateShopPics later sends the
            // same id in its parameters.
            header.put("userId", "" + application.userInfo.getUserId());
            HttpClient.upload(new ResultHandler(this), header, ParamEncoder.encode(picPaths),
                    ApiRequest2.REQUEST_SUBMIT_SHOP_PICS, 1);
            // One WaitingDialog is reused, and it is dismissed first so show() always starts from
            // a hidden dialog.
            if (progressDialog == null) {
                progressDialog = new WaitingDialog(getActivity());
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }
    }

    /**
     * Returns an array the same length as pics and aligned with it. An index keeps a local path,
     * or stays null when that picture has only a URL or an empty local path. For example [remote,
     * local "/x.jpg"] gives [null, "/x.jpg"].
     */
    private String[] collectPicPaths() {
        String[] picPaths = new String[pics.size()];
        for (int i = 0; i < picPaths.length; i++) {
            if (pics.get(i) != null && !SWVerificationUtil.isEmpty(pics.get(i).getLocalPath())) {
                picPaths[i] = pics.get(i).getLocalPath();
            }
        }
        return picPaths;
    }

    /**
     * Joins the final URL list with commas: existing remote URLs come first in pics order, then
     * the URLs the upload returned for new files in entity order. The last character is cut to
     * drop the trailing comma. For example "u1," plus "f1," gives "u1,f1". Remote pictures are
     * listed before new uploads whatever their slot.
     */
    public void commitShopPics(ShopPicListVo picsListVo) {
        StringBuffer imagePaths = new StringBuffer();
        for (ShopPic pic : pics) {
            // Only entries with a non-empty URL are added here. Pictures picked in this session
            // have no URL yet and come in through the entity list below.
            if (pic != null && !SWVerificationUtil.isEmpty(pic.getUrl())) {
                imagePaths.append(pic.getUrl() + ",");
            }
        }

        // getEntity() must return a list here, since its size and elements are read directly. Each
        // entry adds its fileSetUrl followed by a comma.
        for (int i = 0; i < picsListVo.getEntity().size(); i++) {
            imagePaths.append(picsListVo.getEntity().get(i).getFileSetUrl() + ",");
        }

        updateShopPics(imagePaths.substring(0, imagePaths.length() - 1));
    }

    /**
     * Sends the comma-joined URL list with applyType 1. Success reaches onUpdateSuccess through
     * UploadCallbackHandler.
     */
    @SuppressWarnings("unchecked")
    private void updateShopPics(String imagePath) {
        ShopPicListParam param = new ShopPicListParam();
        // Uses the same user id that submitPics put in the upload header.
        param.setUserId(application.userInfo.getUserId());
        param.setApplyType(1);
        param.setImagePath(imagePath);

        ApiRequest2 request = new ApiRequest2();
        // The path names the merchant update endpoint. REQUEST_UPDATE_SHOP_PIC is the what code
        // that UploadCallbackHandler switches on.
        request.sendRequest(getActivity(), ApiRequest2.REQUEST_UPDATE_SHOP_PIC,
                "/merchant/info/update",
                new UploadCallbackHandler(this), new SysEntityParam<SysReqParam>(param));
    }

    /**
     * Refills the argument list in place with the submitted pictures, then leaves this screen.
     */
    public void onUpdateSuccess() {
        // Reached only after both the file upload and the URL update have succeeded.
        ToastUtil.show(getActivity(), "提交成功");
        if (initialPics != null) {
            initialPics.clear();
            initialPics.addAll(pics);
        }
        fragmentManager.popBackStack();
    }

    /**
     * Both action sheets call back here with the chosen row. When the last click was the right bar
     * button, the row indexes shopPhones. Otherwise the sheet came from an empty slot, and row 0
     * opens the album while row 1 opens the camera.
     */
    @Override
    public void onButtonClick(int index) {
        if (clickedId == R.id.ui_navigation_bar_right_button) {
            dialIntent = new Intent();
            dialIntent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            dialIntent.setData(Uri.parse("tel:" + shopPhones[index]));
            startActivity(dialIntent);
        } else {
            if (index == 0) {
                openAlbum();
            } else if (index == 1) {
                openCamera();
            }
        }
    }

    /**
     * cameraPath is stored before launch because onActivityResult reads it for request 1. Nothing
     * starts if no activity resolves the capture intent.
     */
    private void openCamera() {
        // 获取拍照得到的图片文件
        File photoFile = createImageFile("photo");
        cameraPath = photoFile.getPath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Logger.debug("getPictureFromCamera---cameraOutPath:" + cameraPath);

        takePictureIntent.putExtra("orientation", 90);
        // 如果拍照得到图片文件建立成功，通知系统相机程序将拍摄的图片存放到指定路径下
        if (photoFile != null) {
            Logger.debug("getPictureFromCamera---photoFile:" + photoFile.toString());
            // EXTRA_OUTPUT asks the camera app to write the full-size photo to that file. This is
            // why the result is read back from cameraPath rather than from the returned intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 1);
        }

    }

    /**
     * "size" is the number of free slots; for example one picture gives 2.
     */
    private void openAlbum() {
        Intent albumIntent = new Intent(getActivity(), PhotoAlbumActivity.class);
        albumIntent.putExtra("size", 3 - pics.size());
        // Request code 2 selects the album branch in onActivityResult, which reads the picks from
        // "image_list".
        startActivityForResult(albumIntent, 2);
    }

    /**
     * Builds only a path named "<type>_yyyyMMdd_HHmmss.jpg" and creates no file. Two shots in the
     * same second get the same name. If external storage is unavailable, the app's internal files
     * directory is used.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile(String imageType) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = imageType + "_" + timeStamp;
        File appDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (appDir == null) {
            appDir = getActivity().getFilesDir();
        }

        File path = new File(appDir + "/" + imageFileName
                + ".jpg");
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("PictureSelectDialogFragment----------onActivityResult----------");

        // The viewer result is handled whatever the resultCode. The list is rebuilt only when the
        // viewer returns fewer entries than pics holds.
        if (requestCode == 1003) {//图片查看返回
            int size = data.getStringArrayListExtra("image_list").size();

            // For example, with three pictures and a viewer that returns two strings, the two
            // matching entries are kept in the viewer's order and the third is dropped.
            if (size < pics.size()) {//如果照片列表中的数目小于当前列表
                // The rebuilt list reuses the existing ShopPic objects, so remote pictures keep
                // their URLs and new ones keep their local paths.
                ArrayList<ShopPic> shopPics = new ArrayList<ShopPic>();
                for (int i = 0; i < size; i++) {
                    for(int j = 0; j < pics.size(); j++) {
                        // Each returned string is matched against a picture's local path or its
                        // URL, and the first match wins. The rebuilt list therefore follows the
                        // order the viewer returned.
                        if (data.getStringArrayListExtra("image_list").get(i).equals(pics.get(j).getLocalPath())
                            || data.getStringArrayListExtra("image_list").get(i).equals(pics.get(j).getUrl())) {
                            shopPics.add(pics.get(j));
                            break;
                        }
                    }
                }
                
                pics.clear();
                if (size != 0) {
                    pics.addAll(shopPics);
                }

                // Every slot is reset to the placeholder first, then the remaining pictures are
                // drawn back.
                pic1View.setImageResource(R.drawable.upload_pic);
                pic2View.setImageResource(R.drawable.upload_pic);
                pic3View.setImageResource(R.drawable.upload_pic);
                pic1DelView.setVisibility(View.GONE);
                pic2DelView.setVisibility(View.GONE);
                pic2Layout.setVisibility(View.GONE);
                pic3Layout.setVisibility(View.GONE);
                pic3DelView.setVisibility(View.GONE);

                // Deliberate fall-through: two pictures fill slots 1 and 2 and open slot 3 for
                // adding, and one picture fills slot 1 and opens slot 2. With none left, only the
                // slot 1 placeholder stays.
                switch (pics.size()) {
                    case 2:
                        pic2DelView.setVisibility(View.VISIBLE);
                        pic3Layout.setVisibility(View.VISIBLE);
                        if (pics.get(1).getLocalPath() != null) {
                            pic2View.setTag(pics.get(1).getLocalPath());
                            imageLoader.loadImage(3, pics.get(1).getLocalPath(), pic2View);
                        } else {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(1).getUrl(), pic2View, displayOptions);
                        }
                    case 1:
                        pic1DelView.setVisibility(View.VISIBLE);
                        pic2Layout.setVisibility(View.VISIBLE);
                        if (pics.get(0).getLocalPath() != null) {
                            pic1View.setTag(pics.get(0).getLocalPath());
                            imageLoader.loadImage(3, pics.get(0).getLocalPath(), pic1View);
                        } else {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics.get(0).getUrl(), pic1View, displayOptions);
                        }
                        break;
                    default:
                }
            }
        } else {
            // Camera (1) and album (2) results count only with RESULT_OK. Any other request code
            // is ignored.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (requestCode != 1
                    && requestCode != 2) {
                return;
            }

            ArrayList<String> pathList = new ArrayList<String>();
            // The camera returns one path, taken from cameraPath because the capture result does
            // not carry it. The album returns "image_list", whose length openAlbum limits through
            // the "size" extra.
            if (requestCode == 1) { //相机返回
                cropPath = cameraPath;
                pathList.add(cropPath);
            } else { //相册返回
                // An album result without data or without "image_list" changes nothing.
                if (data ==  null || data.getStringArrayListExtra("image_list") == null) {
                    return;
                } else {
                    // cropPath keeps only the first path, which the log line below prints. All
                    // picks are used through pathList.
                    cropPath = data.getStringArrayListExtra("image_list").get(0);
                    pathList = data.getStringArrayListExtra("image_list");
                }
            }

            Logger.warn("onActivityResult---" + " cropOutPah;" + cropPath);
            
            // Each path is wrapped as a ShopPic with only a local path. It has no URL until it is
            // uploaded.
            ArrayList<ShopPic> shopPics = new ArrayList<ShopPic>();
            for (int i = 0; i< pathList.size(); i++) {
                ShopPic shopPic = new ShopPic();
                shopPic.setLocalPath(pathList.get(i));
                shopPics.add(shopPic);
            }

            // New pictures go into slots starting at picPosition, and extra album picks fill the
            // following slots. For example picPosition 1 with two picks fills slots 2 and 3.
            if (picPosition == 0) {
                // handlePicAction sets picPosition 0 only when pics is empty, so the first pick is
                // normally inserted at index 0. For example, three album picks into an empty list
                // become indexes 0, 1 and 2. Each filled slot shows its delete icon and opens the
                // next layout.
                if (pics.size() > 1) {
                    pics.set(picPosition, shopPics.get(0));
                } else {
                    pics.add(0, shopPics.get(0));
                }
                
                pic1View.setTag(shopPics.get(0).getLocalPath());
                imageLoader.loadImage(3, shopPics.get(0).getLocalPath(), pic1View);
                pic1DelView.setVisibility(View.VISIBLE);
                pic2Layout.setVisibility(View.VISIBLE);
                if (shopPics.size() >= 2) {
                    pics.add(1, shopPics.get(1));
                    pic2View.setTag(shopPics.get(1).getLocalPath());
                    imageLoader.loadImage(3, shopPics.get(1).getLocalPath(), pic2View);
                    pic2DelView.setVisibility(View.VISIBLE);
                    pic3Layout.setVisibility(View.VISIBLE);
                }
                
                if (shopPics.size() == 3) {
                    pics.add(2, shopPics.get(2));
                    pic3View.setTag(shopPics.get(2).getLocalPath());
                    imageLoader.loadImage(3, shopPics.get(2).getLocalPath(), pic3View);
                    pic3DelView.setVisibility(View.VISIBLE);
                }
            } else if (picPosition == 1) {
                // picPosition 1 comes from a list holding one picture, so the pick is inserted at
                // index 1. The album can return at most two here because openAlbum passed a size
                // of 2.
                if (pics.size() > 2) {
                    pics.set(picPosition, shopPics.get(0));
                } else {
                    pics.add(1, shopPics.get(0));
                }
                
                pic2View.setTag(shopPics.get(0).getLocalPath());
                imageLoader.loadImage(3, shopPics.get(0).getLocalPath(), pic2View);
                pic2DelView.setVisibility(View.VISIBLE);
                pic3Layout.setVisibility(View.VISIBLE);
                if (shopPics.size() == 2) {
                    pics.add(2, shopPics.get(1));
                    pic3View.setTag(shopPics.get(1).getLocalPath());
                    imageLoader.loadImage(3, shopPics.get(1).getLocalPath(), pic3View);
                    pic3DelView.setVisibility(View.VISIBLE);
                }
            } else if (picPosition == 2) {
                // picPosition 2 follows two pictures, so the pick goes to index 2. Slot 3 is the
                // last slot, so no further layout is opened.
                if (pics.size() > 3) {
                    pics.set(picPosition, shopPics.get(0));
                } else {
                    pics.add(2, shopPics.get(0));
                }
                
                pic3DelView.setVisibility(View.VISIBLE);
                pic3View.setTag(shopPics.get(0).getLocalPath());
                imageLoader.loadImage(3, shopPics.get(0).getLocalPath(), pic3View);
            }
        }
    }

    /**
     * The waiting dialog is dismissed before any code is checked. "000000" continues to
     * commitShopPics, and "201002" goes straight to sessionManager.logout. The three 202xxx codes show
     * the server message and log out after it is confirmed. Any other code is shown as a
     * toast.
     */
    static class ResultHandler extends Handler {
        /**
         * Cast to ShopPicEditFragment on every use, so it must be given one.
         */
        Fragment fragment;

        public ResultHandler(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (((ShopPicEditFragment) fragment).progressDialog != null) {
                if (((ShopPicEditFragment) fragment).progressDialog.isShowing()) {
                    ((ShopPicEditFragment) fragment).progressDialog.dismiss();
                }
            }

            // msg.obj carries the raw JSON reply. It is parsed into the code, message and entity
            // list that the branches below read.
            ShopPicListVo listVo = JsonVoParser.getResJsonObject((String) msg.obj, ShopPicListVo.class);
            if ("000000".equals(listVo.getCode())) {
                ((ShopPicEditFragment) fragment).commitShopPics(listVo);
            } else if ("201002".equals(listVo.getCode())) {
                ICommApplication.getInstance().sessionManager.logout();
            } else if ("202001".equals(listVo.getCode()) || "202002".equals(listVo.getCode())
                    || "202003".equals(listVo.getCode())) {
                ConfirmDialogHelper.showMessageWithListener(
                        ((ShopPicEditFragment) fragment).getActivity(),
                        listVo.getMessage(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared dialog is dismissed and its static reference cleared
                                // before the session is handled.
                                ConfirmDialogHelper.currentDialog.dismiss();
                                ConfirmDialogHelper.currentDialog = null;
                                ICommApplication.getInstance().sessionManager.logout();
                            }
                        });
            } else {
                ToastUtil.show(((ShopPicEditFragment) fragment).getActivity(), listVo.getMessage());
            }
        }
    }

    /**
     * onUpdateSuccess runs only for REQUEST_UPDATE_SHOP_PIC messages that BaseHandler left
     * unhandled.
     */
    static class UploadCallbackHandler extends BaseHandler {
        public UploadCallbackHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The base handling runs first because the handled flag it leaves is checked right
            // after.
            super.handleMessage(msg);
            if (!this.handled) {
                switch (msg.what) {
                    // Only the update request's what code continues here, and other codes are
                    // ignored.
                    case ApiRequest2.REQUEST_UPDATE_SHOP_PIC:
                        ((ShopPicEditFragment) fragmentRef.get()).onUpdateSuccess();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
