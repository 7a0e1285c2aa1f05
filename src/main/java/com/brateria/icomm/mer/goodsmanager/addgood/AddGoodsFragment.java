/*
 * Lets a merchant create a goods item or edit an existing one: name, market and sale price,
 * specification, group, a detail text and up to five images. Arguments decide the mode: a
 * parcelable "good" switches to edit mode and pre-fills the form, otherwise the form starts blank.
 * Images are chosen from the album or camera, cropped, and held in describeMessages with the
 * adapter. On submit, local images are uploaded first and the returned URLs are merged with
 * existing remote paths before the add or modify request. Network replies come back through the
 * two static handlers, which call the fragment's on* methods to toast and pop the back stack.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.net.upload.HttpClient;
import com.brateria.android.sdk.net.upload.ParamEncoder;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.clippic.ClipPicActivity;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.edittext.money.UICommonMoneyEditText;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.common.widget.popup.SelectListPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsDescribeAdapter;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodStatusChangeParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsListParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsUpdateParam;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsPicListVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupShowListVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupShowVo;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemClickListener;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.view.ImageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Serves as its own listener for clicks, action-sheet buttons, group choices, the describe page's
 * result and back-press notifications, so one instance routes all of them through the fields
 * below.
 */
public class AddGoodsFragment extends BaseFragment implements View.OnClickListener, ActionSheetPopup.OnButtonClickListener, SelectListPopup.OnItemSelectedListener, GoodsDescribeFragment.ResultCallback, Observer {

    private EditText goodsNameEdit;
    private EditText styleEdit;
    private EditText describeEdit;
    private UICommonMoneyEditText marketPriceEdit;
    private UICommonMoneyEditText salePriceEdit;

    private TextView groupTextView;

    /**
     * Path of the file the camera is asked to write to; request code 1 reads it back because the
     * capture result carries no path of its own.
     */
    private String cameraOutPath;
    private String cropOutPath;
    private Button addButton, updateStateButton, deleteButton;

    private ActionSheetPopup picSelectDialog;

    private SelectListPopup groupSelectDialog;
    private GoodsVo editingGoods;
    private TextView stateTextView;

    private View updateButtonsLayout;
    /**
     * Remote image paths of the edited goods in their stored order; the no-upload branch of submit
     * rebuilds the image list from this order.
     */
    private String[] imagePathArray;
    private List<GroupShowVo> groupShowList;

    /**
     * Selected group id; validation and isGoodsUnchanged use it rather than the label text.
     */
    private String groupId;
    private String productDetail;
    /**
     * Tells the shared confirm-dialog handler in onClick whether confirming means leaving the page
     * (true) or changing goods status (false).
     */
    private boolean pendingExit;
    /**
     * Set by the add button so submit rejects a form whose images are all already remote; the
     * navigation-bar submit leaves it false.
     */
    private boolean fromSubmitButton;
    private boolean resultEnabled = true;

    private WaitingDialog loadingDialog;
    /**
     * Status sent by changeGoodsStatus: 0 or 1 for the toggle, -1 for delete, which also widens
     * the back-stack pop in onStatusChanged.
     */
    private int targetStatus;

    private RecyclerView imageRecyclerView;
    private GoodsDescribeAdapter imageAdapter;
    /**
     * Image and add-tile entries shown by the RecyclerView; entries of type "img" hold a local
     * path or a remote URL, and a trailing "text" entry acts as the add tile.
     */
    private List<GoodsDescribeMessage> describeMessages;
    /**
     * Number of "img" entries counted when the preview opened, used to match the preview's
     * returned list against describeMessages.
     */
    private int imageCount;
    private DisplayImageOptions displayOptions;
    private int clickedViewId;

    private InputMethodManager inputMethodManager;
    /**
     * Group label captured on pause or state save and reapplied at the end of loadArguments, so it
     * overrides the label set from arguments.
     */
    private String savedGroupName;
    private String imagePath;
    private Bitmap pendingBitmap;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_addgood, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the group label across view recreation.
        if (groupTextView != null) {
            savedGroupName = groupTextView.getText().toString();
        }
    }

    @Override
    public void onResume() {
        // Registers for application back presses only while resumed; update then forwards them to
        // handleBack.
        super.onResume();
        ((ICommApplication) ICommApplication.getInstance()).onBackPressedObservable.addObserver(this);
    }

    @Override
    public void onStop() {
        // Removing the observer here limits back-press handling to the span from onResume to
        // onStop.
        super.onStop();
        ((ICommApplication) ICommApplication.getInstance()).onBackPressedObservable.deleteObserver(this);
    }

    public void onPause() {
        super.onPause();
        Logger.debug("--------onPause-----");
        // Same capture as onSaveInstanceState, so the label survives even when state saving is
        // skipped.
        if (groupTextView != null) {
            savedGroupName = groupTextView.getText().toString();
        }
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        // The left navigation button shares onClick, which sends it to handleBack.
        navigationBar.getLeftButton().setOnClickListener(this);

        stateTextView = (TextView) getView().findViewById(R.id.addgood_state_tv);
        goodsNameEdit = (EditText) getView().findViewById(R.id.addgood_goodsname_et);
        marketPriceEdit = (UICommonMoneyEditText) getView().findViewById(R.id.addgood_goodsmoney_et);
        salePriceEdit = (UICommonMoneyEditText) getView().findViewById(R.id.addgood_salemoney_et);
        styleEdit = (EditText) getView().findViewById(R.id.addgood_goodsstyle_et);
        describeEdit = (EditText) getView().findViewById(R.id.addgood_goodsdescribe_et);


        // The description field opens GoodsDescribeFragment on tap instead of accepting text
        // directly.
        describeEdit.setOnClickListener(this);
        groupTextView = (TextView) getView().findViewById(R.id.addgood_goodsgroup_tv);
        groupTextView.setOnClickListener(this);

        addButton = (Button) getView().findViewById(R.id.addgood_btn);
        addButton.setOnClickListener(this);

        updateButtonsLayout = getView().findViewById(R.id.addgood_update_btns_ll);
        updateStateButton = (Button) getView().findViewById(R.id.update_state_btn);
        updateStateButton.setOnClickListener(this);
        deleteButton = (Button) getView().findViewById(R.id.update_delete_btn);
        deleteButton.setOnClickListener(this);
        // Reuses the existing list so images picked before a view rebuild remain shown.
        if (describeMessages == null) {
            describeMessages = new ArrayList<>();
        }
        /**
         * 设置产品详情图片显示的RecyclerView
         */
        imageRecyclerView = (RecyclerView) getView().findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);//设置成水平滑动列表
        imageRecyclerView.setLayoutManager(layoutManager);
        // Called before the adapter is built.
        ScreenMetrics.loadMetrics(getActivity());

        /**
         * 处理点击图片事件
         */
        imageAdapter = new GoodsDescribeAdapter(getActivity(), describeMessages);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Reads the adapter's list back so edits made inside the adapter are seen here.
                describeMessages = imageAdapter.getDataList();
                // Only the last entry with type "text" is the add tile; tapping it opens the
                // album/camera sheet, while any other entry opens the full-screen preview.
                if ((describeMessages.size() == (position + 1)) && describeMessages.get(position).getType().equals("text")) {
                    hideKeyboard();
                    if (picSelectDialog != null && picSelectDialog.isShowing()) {
                        picSelectDialog.dismiss();
                    }
                    // Button index 0 maps to pickFromAlbum and index 1 to takePhoto in
                    // onButtonClick.
                    picSelectDialog = new ActionSheetPopup(getActivity(), null, new String[]{"我的相册", "拍照"}, AddGoodsFragment.this);
                    picSelectDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    previewImage(position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });


        // Runs last because it needs every view and the adapter set up above.
        loadArguments();
    }

    /**
     * 加载上一个页面传递过来的参数，判断是添加商品或是修改商品信息
     */
    private void loadArguments() {
        // Edit mode: title, status label, right submit button and the status/delete buttons are
        // shown, then the form is filled from the goods.
        if (getArguments() != null && getArguments().getParcelable("good") != null) {
            editingGoods = getArguments().getParcelable("good");

            navigationBar.getTitleTextView().setText(getActivity().getResources().getString(R.string.goods_update));
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText(editingGoods.getStatusName());
            navigationBar.getRightButton().setVisibility(View.VISIBLE);
            navigationBar.getRightButton().setOnClickListener(this);
            addButton.setVisibility(View.GONE);
            updateButtonsLayout.setVisibility(View.VISIBLE);
            fillGoodsData();

        } else {
            // Add mode may preset a group, but only when both its name and id are non-empty.
            if (getArguments() != null && !SWVerificationUtil.isEmpty(getArguments().getString("groupName")) && !SWVerificationUtil.isEmpty(getArguments().getString("groupId"))) {
                groupId = getArguments().getString("groupId");
                groupTextView.setText(getArguments().getString("groupName"));
            }

            // Seeds the adapter with an empty-path entry when nothing is in the list yet, so there
            // is something to tap.
            if (describeMessages.size() == 0) {
                imageAdapter.addImage("");
            }
            navigationBar.getTitleTextView().setText(getActivity().getResources().getString(R.string.goods_add));
            stateTextView.setVisibility(View.GONE);
            navigationBar.getRightButton().setVisibility(View.GONE);
            updateButtonsLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        // A saved label from an earlier pause wins over the one from arguments or goods data.
        if (savedGroupName != null) {
            groupTextView.setText(savedGroupName);
        }
    }

    /**
     * Edit mode compares only name, both prices, specification and group id against the original;
     * images and detail are not compared. Prices use the same "" + value formatting as
     * fillGoodsData, so an untouched field like 12.5 compares "12.5" to "12.5" and counts as
     * unchanged. Without goods it reports unchanged.
     */
    private boolean isGoodsUnchanged() {
        if (editingGoods != null) {
            return (editingGoods.getName().equals(goodsNameEdit.getText().toString().trim()) &&
                    ("" + editingGoods.getMarketPriceYuan()).equals(marketPriceEdit.getText().toString().trim()) &&
                    ("" + editingGoods.getSalePriceYuan()).equals(salePriceEdit.getText().toString().trim()) &&
                    editingGoods.getSpecification().equals(styleEdit.getText().toString().trim()) &&
                    editingGoods.getGroupId().equals(groupId));
        }
        return true;
    }

    /**
     * Add mode counts the form as empty only when pendingBitmap is null and every text field and
     * the group id are blank.
     */
    private boolean isFormEmpty() {
        return pendingBitmap == null &&
                SWVerificationUtil.isEmpty(goodsNameEdit.getText().toString().trim()) &&
                SWVerificationUtil.isEmpty(marketPriceEdit.getText().toString().trim()) &&
                SWVerificationUtil.isEmpty(salePriceEdit.getText().toString().trim()) &&
                SWVerificationUtil.isEmpty(styleEdit.getText().toString().trim()) &&
                SWVerificationUtil.isEmpty(describeEdit.getText().toString().trim()) &&
                SWVerificationUtil.isEmpty(groupId);
    }

    /**
     * 填充数据
     */
    private void fillGoodsData() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.good_default_pic1)
                .showImageForEmptyUri(R.drawable.good_default_pic1)
                .showImageOnFail(R.drawable.good_default_pic1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)    // 图片的解码类型
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();

        // A comma-separated path list such as "a,b" yields [img a, img b, text ""]; with exactly
        // five images no add tile is appended, which caps the list at five.
        String imagepath = editingGoods.getImagePathName();
        // describeMessages outlives view rebuilds, so the images are filled in only the first time.
        if (!SWVerificationUtil.isEmpty(imagepath) && describeMessages.size() == 0) {
            if (imagepath.indexOf(",") != -1) {
                imagePathArray = imagepath.split(",");
                for (int i = 0; i < imagePathArray.length; i++) {
                    GoodsDescribeMessage message = new GoodsDescribeMessage("img", imagePathArray[i]);
                    describeMessages.add(i, message);
                }
                if (describeMessages.size() != 5) {
                    GoodsDescribeMessage addTile = new GoodsDescribeMessage("text", "");
                    describeMessages.add(addTile);
                }
            } else {
                // A single path without a comma always gets an add tile after it.
                imagePathArray = new String[]{imagepath};
                GoodsDescribeMessage message = new GoodsDescribeMessage("img", imagepath);
                describeMessages.add(0, message);
                GoodsDescribeMessage addTile = new GoodsDescribeMessage("text", "");
                describeMessages.add(addTile);

            }
            imageAdapter.notifyDataSetChanged();
        }

        imagePath = editingGoods.getImagePath();
        productDetail = editingGoods.getProductDetail();
        goodsNameEdit.setText(editingGoods.getName());

        // Prices are shown in yuan via string concatenation, matching the comparison in
        // isGoodsUnchanged.
        marketPriceEdit.setText("" + editingGoods.getMarketPriceYuan());
        salePriceEdit.setText("" + editingGoods.getSalePriceYuan());

        styleEdit.setText(editingGoods.getSpecification());
        // A placeholder text is shown when there is no detail; the actual detail stays in
        // productDetail.
        if (SWVerificationUtil.isEmpty(productDetail)) {
            describeEdit.setText("暂无");
        }

        groupId = editingGoods.getGroupId();
        groupTextView.setText(editingGoods.getGroupName());

        // Status 0 labels the button with goods_soldout, any other status with goods_putaway; the
        // same 0 test picks targetStatus in onClick.
        updateStateButton.setText(editingGoods.getStatus() == 0 ? getActivity().getResources().getString(R.string.goods_soldout) : getActivity().getResources().getString(R.string.goods_putaway));
    }

    /**
     * 放大预览点击的图片
     *
     * @param position 点击的位置
     */
    private void previewImage(int position) {

        // Only "img" entries go to the preview, so the add tile is excluded from the list and from
        // imageCount.
        ArrayList<String> imageUrl = new ArrayList<>();
        for (int i = 0; i < describeMessages.size(); i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                imageUrl.add(describeMessages.get(i).getSrc());
            }

        }

        imageCount = imageUrl.size();

        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", describeMessages.get(position).getSrc());
        // The preview returns its remaining image list under request code 1003, which
        // onActivityResult uses to drop removed images.
        intent.putExtra("delete", 0);
        intent.putStringArrayListExtra("image_list", imageUrl);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onClick(View v) {
        // Stored in a field, though only this method reads it in the code shown.
        clickedViewId = v.getId();
        if (clickedViewId == R.id.addgood_btn) {
            fromSubmitButton = true;
            submit();
        } else if (clickedViewId == R.id.goods_pic_iv) {
            hideKeyboard();
            if (picSelectDialog != null && picSelectDialog.isShowing()) {
                picSelectDialog.dismiss();
            }
            picSelectDialog = new ActionSheetPopup(getActivity(), null, new String[]{"我的相册", "拍照"}, this);
            picSelectDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (clickedViewId == R.id.update_state_btn) {
            // Toggles the status: 0 becomes 1, anything else becomes 0; the confirm text quotes
            // the button label.
            targetStatus = editingGoods.getStatus() == 0 ? 1 : 0;
            // Cleared so that confirming the dialog changes status instead of leaving the page.
            pendingExit = false;
            ConfirmDialogHelper.showCancelable(getActivity(), "确定将该商品" + updateStateButton.getText() + "?", "确定", this);
        } else if (clickedViewId == R.id.update_delete_btn) {
            targetStatus = -1;
            pendingExit = false;
            ConfirmDialogHelper.showCancelable(getActivity(), "确定将该商品删除？", "确定", this);
        } else if (clickedViewId == R.id.ui_default_confirm_dialog_negative_button) {
            ConfirmDialogHelper.currentDialog.dismiss();
            if (pendingExit) {
                pendingExit = false;
                fragmentManager.popBackStack();
            } else {
                changeGoodsStatus();
            }
        } else if (clickedViewId == R.id.ui_navigation_bar_right_button) {
            submit();
        } else if (clickedViewId == R.id.addgood_goodsgroup_tv) {
            // Groups are fetched lazily on first tap and cached in groupShowList afterwards.
            if (groupShowList == null) {
                loadGroups();
            } else {
                showGroupDialog();
            }
        } else if (clickedViewId == R.id.ui_navigation_bar_left_button) {
            handleBack();
        } else if (clickedViewId == R.id.addgood_goodsdescribe_et) {
            openDescribeFragment();
        }
    }

    /**
     * 打开供添加描述的页面
     */
    private void openDescribeFragment() {
        // Replaces the main container and adds a back-stack entry; the edited detail comes back
        // through onResult.
        fragmentTransaction = fragmentManager.beginTransaction();
        GoodsDescribeFragment goodsDescribe = new GoodsDescribeFragment();
        goodsDescribe.setCallback(this);
        Bundle bundle = new Bundle();
        if (!SWVerificationUtil.isEmpty(productDetail)) {
            bundle.putString("detail", productDetail);
        }
        if (editingGoods != null) {
            // Tells the describe page whether it serves an edit (0) or an add (1).
            bundle.putInt("add", 0);
        } else {
            bundle.putInt("add", 1);
        }
        goodsDescribe.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, goodsDescribe, "goodsdescribe");
        fragmentTransaction.addToBackStack("goodsdescribe");
        fragmentTransaction.commit();
    }

    private void hideKeyboard() {
        // peekDecorView can return null before the window's decor exists, in which case nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            if (inputMethodManager == null)
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Back presses from the application's onBackPressedObservable go through handleBack.
     * Registration lasts from onResume until BaseFragment.onPause removes it.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        handleBack();
    }

    /**
     * 回退
     */
    private void handleBack() {
        // Edit mode is detected from the arguments again here instead of from editingGoods.
        if (getArguments() != null && getArguments().getParcelable("good") != null) {
            if (!isGoodsUnchanged()) {
                // With pendingExit set, confirming the dialog pops the page in onClick.
                pendingExit = true;
                ConfirmDialogHelper.showCancelable(getActivity(), "当前页面信息发生改变，确定放弃修改吗？", "确定", this);
            } else {
                fragmentManager.popBackStack();
            }
        } else {
            if (!isFormEmpty()) {
                pendingExit = true;
                ConfirmDialogHelper.showCancelable(getActivity(), "当前页面信息发生改变，确定放弃修改吗？", "确定", this);
            } else {
                fragmentManager.popBackStack();
            }
        }

    }

    /**
     * 加载分组列表
     */
    private void loadGroups() {
        GoodsListParam goodsListParam = new GoodsListParam();
        goodsListParam.setMerchantId(application.userInfo.getMerchantId());
        ApiRequest2 request = new ApiRequest2();
        // The reply arrives in AddGoodsCallbackHandler under GROUP_LIST and reaches
        // onGroupsLoaded.
        request.sendRequest(getActivity(), ApiRequest2.GROUP_LIST, "/merchant/productGroup/groupList", new AddGoodsCallbackHandler(this), new SysEntityParam<SysReqParam>(goodsListParam));
    }

    public void onGroupsLoaded(String responseBody) {
        GroupShowListVo groupList = JsonVoParser.getResJsonObject(responseBody, GroupShowListVo.class);

        // A null or empty record list shows nothing and leaves groupShowList unset, so the next
        // tap fetches again.
        if (groupList != null && groupList.getRecords() != null && groupList.getRecords().size() != 0) {
            this.groupShowList = groupList.getRecords();
            showGroupDialog();

        }
    }

    private void showGroupDialog() {
        // Choice positions match groupShowList positions, which onItemSelected relies on to map an
        // index back to a group.
        String[] choices = new String[groupShowList.size()];
        for (int i = 0; i < groupShowList.size(); i++) {
            choices[i] = groupShowList.get(i).getGroupName();
        }
        hideKeyboard();
        if (groupSelectDialog != null && groupSelectDialog.isShowing()) {
            groupSelectDialog.dismiss();
        }
        groupSelectDialog = new SelectListPopup(getActivity(), choices, this);
        groupSelectDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 从产品详情描述信息中收集图片路径
     * 判断用户的输入描述信息是否完整
     *
     * @return 获取的图片的路径
     */
    private String[] collectImageUrls() {
        // Counts every image and collects the local (non-"http") paths that still need uploading.
        // A length-6 array signals failure after a toast: no images, or duplicates, detected when
        // the set of sources is smaller than the image count, e.g. [a, b, a] gives 2 distinct
        // against 3.
        Set<String> images = new HashSet<>();
        List<String> localPaths = new ArrayList<>();
        int totalImageCount = 0;
        for (GoodsDescribeMessage message : describeMessages) {
            if (message.getType().equals("img")) {
                images.add(message.getSrc());
                // Anything not starting with "http" is treated as a local file path to upload.
                if (!message.getSrc().startsWith("http")) {
                    localPaths.add(message.getSrc());
                }
                totalImageCount++;
            }
        }

        if (totalImageCount == 0) {
            ToastUtil.show(getActivity(), "请选择商品图片");
            return new String[6];
        }

        if (!images.isEmpty() && images.size() != totalImageCount) {
            ToastUtil.show(getActivity(), "请勿上传相同的照片！");
            return new String[6];
        }
        String[] urls = new String[localPaths.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = localPaths.get(i);
        }

        return urls;
    }

    /**
     * 验证所有商品信息是否填写完整，上传图片并添加或修改商品
     */
    private void submit() {
        // A length of 6 is the failure signal from collectImageUrls, whose toast has already been
        // shown.
        String[] urls = collectImageUrls();
        if (urls.length == 6) {
            return;
        }
        // With no local images to upload, the add button and a list holding a single entry are
        // rejected; the edit page's right button with remote images still present passes on.
        if ((urls == null || urls.length == 0) && (fromSubmitButton || (describeMessages.size() == 1))) {

            ToastUtil.show(getActivity(), "请选择商品图片");
            return;
        }
        if (SWVerificationUtil.isEmpty(goodsNameEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入商品名称");
            return;
        }
        if (SWVerificationUtil.isEmpty(marketPriceEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入商品金额");
            return;
        }
        // The sale price is optional; when given it must not exceed the market price: 100 and 80
        // pass, 100 and 100 pass, 80 and 100 are rejected.
        if (!SWVerificationUtil.isEmpty(salePriceEdit.getText().toString().trim())) {
            Double marketPrice = Double.valueOf(marketPriceEdit.getText().toString().trim());
            Double salePrice = Double.valueOf(salePriceEdit.getText().toString().trim());
            if (marketPrice < salePrice) {
                ToastUtil.show(getActivity(), "优惠价格需小于商品价格");
                return;
            }
        }

        // Both the label and the id must be set, since a restored label can exist without an id.
        if (SWVerificationUtil.isEmpty(groupTextView.getText().toString().trim()) || SWVerificationUtil.isEmpty(groupId)) {
            ToastUtil.show(getActivity(), "请选择商品分组");
            return;
        }
        if (urls.length > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", "" + application.userInfo.getUserId());
            // Uploads the local paths; the reply goes to PicUploadHandler, which dismisses this
            // waiting dialog.
            HttpClient.upload(new PicUploadHandler(this), params, ParamEncoder.encode(urls), ApiRequest2.UPLOAD_IMAGES, 1);
            if (loadingDialog == null) {
                loadingDialog = new WaitingDialog(getActivity());
            }
            // Dismiss then show again so a single dialog instance is reused.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        } else {
            // No local images, so the image list is rebuilt from imagePathArray order, keeping
            // only paths still present in describeMessages and trimming each to its part from
            // "/upload" onward. For example two kept images give "/upload/a.jpg,/upload/b.jpg,"
            // before the trailing comma is cut.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < imagePathArray.length; i++) {
                for (int j = 0; j < describeMessages.size(); j++) {
                    if (describeMessages.get(j).getType().equals("img") && imagePathArray[i].equals(describeMessages.get(j).getSrc())) {
                        int index = describeMessages.get(j).getSrc().indexOf("/upload");
                        sb.append(describeMessages.get(j).getSrc().substring(index) + ",");
                        break;
                    }
                }
            }

            // Drops the trailing comma.
            modifyGoods(sb.substring(0, sb.length() - 1));
        }
    }

    /**
     * 上传图片成功后的回调
     *
     * @param goodsPicListVo
     */
    public void onPicsUploaded(GoodsPicListVo goodsPicListVo) {
        // Walks the entries in display order; remote ones are trimmed to their "/upload" part, and
        // each local one takes the next uploaded URL. For [remote r, local x, local y] the result
        // is "/upload/r,U0,U1", where U0 and U1 are the first and second entity URLs. This relies
        // on the upload reply keeping the order in which collectImageUrls gathered the local
        // paths.
        StringBuffer sb = new StringBuffer();
        int index = 0;
        for (int i = 0; i < describeMessages.size(); i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                if (describeMessages.get(i).getSrc().startsWith("http")) {
                    int indexhttp = describeMessages.get(i).getSrc().indexOf("/upload");
                    sb.append(describeMessages.get(i).getSrc().substring(indexhttp) + ",");
                } else {
                    sb.append(goodsPicListVo.getEntity().get(index).getFileSetUrl() + ",");
                    index++;
                }
            }
        }

        // The same arguments check as handleBack decides between modify and add.
        if (getArguments() != null && getArguments().getParcelable("good") != null) {
            modifyGoods(sb.substring(0, sb.length() - 1));
        } else {
            addGoods(sb.substring(0, sb.length() - 1));
        }


    }

    @Override
    public void onResult(String result) {
        // Kept on editingGoods as well, so a later fillGoodsData after a view rebuild reads the
        // new detail.
        productDetail = result;
        if (editingGoods != null) {
            editingGoods.setProductDetail(result);
        }
    }

    private void addGoods(String fileSetUrl) {
        GoodsUpdateParam goodsUpdateParam = new GoodsUpdateParam();
        // The detail field is sent as an empty string whether or not productDetail is set; the
        // text goes in productDetail.
        goodsUpdateParam.setDetail("");
        goodsUpdateParam.setProductDetail(productDetail);
        goodsUpdateParam.setUserId(application.userInfo.getUserId());
        goodsUpdateParam.setImagePath(fileSetUrl);
        goodsUpdateParam.setName(goodsNameEdit.getText().toString().trim());
        goodsUpdateParam.setMarketPriceYuan(marketPriceEdit.getText().toString().trim());
        goodsUpdateParam.setSalePriceYuan(salePriceEdit.getText().toString().trim());
        goodsUpdateParam.setSpecification(styleEdit.getText().toString().trim());
        if (!SWVerificationUtil.isEmpty(productDetail)) {
            goodsUpdateParam.setDetail("");
        }
        goodsUpdateParam.setGroupId(groupId);
        ApiRequest2 request = new ApiRequest2();
        // The ADD_GOODS reply leads to onAddSuccess via AddGoodsCallbackHandler.
        request.sendRequest(getActivity(), ApiRequest2.ADD_GOODS, "/merchant/productAudit/add", new AddGoodsCallbackHandler(this), new SysEntityParam<SysReqParam>(goodsUpdateParam));

    }

    public void onAddSuccess() {
        ToastUtil.show(getActivity(), "提交成功");
        fragmentManager.popBackStack();
    }

    private void modifyGoods(String fileSetUrl) {
        // Does nothing in add mode.
        if (editingGoods != null) {
            GoodsUpdateParam goodsUpdateParam = new GoodsUpdateParam();
            goodsUpdateParam.setProductId(editingGoods.getProductId());
            goodsUpdateParam.setImagePath(fileSetUrl);
            goodsUpdateParam.setProductDetail(productDetail);
            goodsUpdateParam.setName(goodsNameEdit.getText().toString().trim());
            goodsUpdateParam.setMarketPriceYuan(marketPriceEdit.getText().toString().trim());
            goodsUpdateParam.setSalePriceYuan(salePriceEdit.getText().toString().trim());
            goodsUpdateParam.setSpecification(styleEdit.getText().toString().trim());
            goodsUpdateParam.setDetail("");
            goodsUpdateParam.setGroupId(groupId);
            ApiRequest2 request = new ApiRequest2();
            // The MODIFY_GOODS reply leads to onModifySuccess.
            request.sendRequest(getActivity(), ApiRequest2.MODIFY_GOODS, "/merchant/productAudit/modify", new AddGoodsCallbackHandler(this), new SysEntityParam<SysReqParam>(goodsUpdateParam));
        }
    }

    public void onModifySuccess() {
        ToastUtil.show(getActivity(), "提交成功");
        fragmentManager.popBackStack();
    }

    private void changeGoodsStatus() {
        if (editingGoods != null) {
            GoodStatusChangeParam goodStatusChangeParam = new GoodStatusChangeParam();
            goodStatusChangeParam.setProductId(editingGoods.getProductId());
            goodStatusChangeParam.setStatus(targetStatus);
            ApiRequest2 request = new ApiRequest2();
            // The CHANGE_STATUS reply leads to onStatusChanged.
            request.sendRequest(getActivity(), ApiRequest2.CHANGE_STATUS, "/merchant/productAudit/changeStatus", new AddGoodsCallbackHandler(this), new SysEntityParam<SysReqParam>(goodStatusChangeParam));
        }
    }

    public void onStatusChanged() {
        ToastUtil.show(getActivity(), "提交成功");
        // After a delete the "gooddetails" back-stack entry is popped as well (inclusive), since
        // that page would show removed goods; a status change only pops this page.
        if (-1 == targetStatus) {
            fragmentManager.popBackStack("gooddetails", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onButtonClick(int index) {
        if (index == 0) {
            pickFromAlbum();
        } else if (index == 1) {
            takePhoto();
        }
    }

    @Override
    public void onItemSelected(int index) {
        // groupShowList is set whenever the dialog was shown, since showGroupDialog builds its
        // choices from it.
        groupId = groupShowList.get(index).getGroupId();
        groupTextView.setText(groupShowList.get(index).getGroupName());
    }

    private void takePhoto() {
        File photoFile = createPhotoFile("photo");
        // The path is stored before launching so request code 1 can crop it.
        cameraOutPath = photoFile.getPath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.verbose("getPictureFromCamera---cameraOutPath:" + cameraOutPath);
        takePictureIntent.putExtra("orientation", 90);
        if (photoFile != null) {
            Logger.verbose("getPictureFromCamera---photoFile:" + photoFile.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
        }
        // Launches only when some activity can handle image capture; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 1);
        }
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
        // Asks the album for a single image; request code 2 reads the first entry of its
        // "image_list".
        intent.putExtra("size", 1);
        startActivityForResult(intent, 2);
    }

    public void clipPicture(String path) {
        Logger.debug("----pic_img" + path);
        Intent intent = new Intent(getActivity(), ClipPicActivity.class);
        intent.putExtra("image_path", path);
        // Request code 3 returns the cropped file under "image_url", which is then added to the
        // adapter.
        startActivityForResult(intent, 3);
    }

    private File createPhotoFile(String prefix) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal files
        // storage is used instead.
        File directory = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = getActivity().getFilesDir();
        }
        // The name is the prefix, an underscore and a second-resolution timestamp, plus ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = prefix + "_" + timeStamp;
        return new File(directory + "/" + imageFileName + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("PictureSelectDialogFragment----------onActivityResult----------");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Camera result: the photo goes to cropping using the stored output path.
                if (resultEnabled && !SWVerificationUtil.isEmpty(cameraOutPath)) {
                    clipPicture(cameraOutPath);
                }

            } else if (requestCode == 2) {
                if (data != null) {
                    if (resultEnabled) {
                        clipPicture(data.getStringArrayListExtra("image_list").get(0));
                    }
                }
            } else if (requestCode == 3) {
                // ImageUtil.compress is called inside the log message, so it runs each time this
                // branch does and its return value is only logged.
                Logger.debug("onActivityResult--- cropOutPah;" + ImageUtil.compress(data.getStringExtra("image_url"), 720, 1280));
                cropOutPath = data.getStringExtra("image_url");
                imageAdapter.addImage(cropOutPath);
            } else if (requestCode == 1003) {

                ArrayList<String> selectedImageUrlList = data.getStringArrayListExtra("image_list");

                // An empty list back from the preview clears every entry and reseeds the adapter
                // with an empty-path entry.
                if (selectedImageUrlList.size() == 0) {
                    describeMessages.clear();
                    imageAdapter.addImage("");
                } else if (selectedImageUrlList.size() < imageCount) {
                    // Walks the first imageCount entries backwards, so removals do not shift
                    // entries not yet checked, and removes each one absent from the returned list.
                    // For [A, B, C, tile] with [A, C] returned: C is found, B is removed once the
                    // last j is reached, A is found, giving [A, C, tile].
                    for (int i = imageCount - 1; i >= 0; i--) {
                        String selectedImageUrl = describeMessages.get(i).getSrc();
                        for (int j = 0; j < selectedImageUrlList.size(); j++) {
                            if (selectedImageUrl.equals(selectedImageUrlList.get(j))) {
                                break;
                            }
                            if (j == selectedImageUrlList.size() - 1) {
                                describeMessages.remove(i);
                            }
                        }
                    }
                    // When five images were shown there was no add tile, so dropping any adds one
                    // back; otherwise the existing tile stays and only a refresh is needed.
                    if (describeMessages.size() < 5 && imageCount == 5) {
                        imageAdapter.addImage("");
                    } else {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Dispatches successful replies by the request id given to sendRequest; it acts only when the
     * base handling leaves handled false, and reaches the fragment through the base class's
     * fragmentRef.
     */
    static class AddGoodsCallbackHandler extends BaseHandler {
        public AddGoodsCallbackHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!handled) {
                AddGoodsFragment f = (AddGoodsFragment) fragmentRef.get();
                if (msg.what == ApiRequest2.CHANGE_STATUS) {
                    f.onStatusChanged();
                } else if (msg.what == ApiRequest2.GROUP_LIST) {
                    f.onGroupsLoaded(currentRequest.result.toString());
                } else if (msg.what == ApiRequest2.MODIFY_GOODS) {
                    f.onModifySuccess();
                } else if (msg.what == ApiRequest2.ADD_GOODS) {
                    f.onAddSuccess();
                }
            }
        }
    }

    /**
     * Handles the image upload reply: dismisses the waiting dialog and parses the body as
     * GoodsPicListVo. Code "000000" continues to onPicsUploaded, "201002" logs out, the 2020xx
     * codes show the message and log out on its button, and anything else is toasted.
     */
    static class PicUploadHandler extends Handler {

        /**
         * Holds the fragment directly, unlike AddGoodsCallbackHandler.
         */
        AddGoodsFragment fragment;

        public PicUploadHandler(AddGoodsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
            String data = (String) msg.obj;
            GoodsPicListVo vo = JsonVoParser.getResJsonObject(data, GoodsPicListVo.class);
            if ("000000".equals(vo.getCode())) {
                fragment.onPicsUploaded(vo);
            } else if ("201002".equals(vo.getCode())) {
                ICommApplication.getInstance().sessionManager.logout();
            } else if ("202001".equals(vo.getCode()) || "202002".equals(vo.getCode()) || "202003".equals(vo.getCode())) {
                ConfirmDialogHelper.showMessageWithListener(fragment.getActivity(), vo.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared dialog reference is cleared after dismissal before logging
                        // out.
                        ConfirmDialogHelper.currentDialog.dismiss();
                        ConfirmDialogHelper.currentDialog = null;
                        ICommApplication.getInstance().sessionManager.logout();
                    }
                });
            } else {
                ToastUtil.show(fragment.getActivity(), vo.getMessage());
            }
        }
    }
}
