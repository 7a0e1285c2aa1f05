/*
 * Edits a goods description made of ordered text and image rows, held as GoodsDescribeMessage
 * objects in a RecyclerView backed by GoodsDescribeEditAdapter. The rows start from the Gson JSON
 * in the optional "detail" argument. The user adds text rows, or image rows from the album screen
 * or the camera, and can delete images in the image viewer, whose result onActivityResult matches
 * back against the rows. Saving rejects empty text rows and uploads each image whose src does not
 * start with "http". It then swaps the returned URLs in by order and hands the list as JSON to
 * ResultCallback before popping the back stack. Leaving with unsaved changes, from the left button
 * or the application's back-press observable, asks for confirmation first.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.net.upload.HttpClient;
import com.brateria.android.sdk.net.upload.ParamEncoder;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.popup.ActionSheetPopup;
import com.brateria.icomm.common.widget.popup.SelectListPopup;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsDescribeEditAdapter;
import com.brateria.icomm.mer.goodsmanager.data.GoodsRecordListVo;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsPicListVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupShowVo;
import com.brateria.icomm.mer.goodsmanager.recycler.DividerItemDecoration;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemClickListener;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.photoalbum.PhotoAlbumActivity;
import com.brateria.icomm.photoshow.ImageDetailsActivity;
import com.brateria.icomm.view.ImageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GoodsDescribeFragment extends BaseFragment implements View.OnClickListener, ActionSheetPopup.OnButtonClickListener, SelectListPopup.OnItemSelectedListener, Observer {


    private List<GroupShowVo> groups;
    private InputMethodManager inputMethodManager;
    private LinearLayout textAddLayout;
    private LinearLayout imageAddLayout;
    private RecyclerView recyclerView;
    private boolean pending = false;
    private GoodsDescribeEditAdapter adapter;
    /**
     * Id of the view last passed to onClick, used to pick its branch.
     */
    private int viewId;

    private Bitmap bitmap;
    private ImageView imageView;
    private String pictureUrl;
    private String groupId;
    private ActionSheetPopup pictureSelectDialog;

    private String cameraOutPath;
    private String cropOutPath;
    /**
     * Number of image rows, counted when the image-add button was last pressed; openAlbum limits
     * the album to 9 minus this value.
     */
    private int imageCount;
    /**
     * Rows of the description. Most code reloads this from adapter.getItems() before reading, so
     * the adapter's list is the one that counts.
     */
    private List<GoodsDescribeMessage> describeMessages;
    private WaitingDialog progressDialog;
    private TextView groupNameText;

    /**
     * Image srcs last sent to the image viewer; the request 4 result is compared with this list by
     * size to detect deletions.
     */
    private ArrayList<String> imageList;
    private List<HashMap<String, String>> goodsRecords;
    /**
     * Set when this fragment adds rows itself; confirmExit combines it with adapter.isEdited(),
     * which covers edits made inside the adapter.
     */
    private boolean edited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_goods_describe, container, false);
    }

    /**
     * Registered from onResume until BaseFragment.onPause removes it, so back presses reach
     * confirmExit only while this screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ICommApplication) ICommApplication.getInstance()).onBackPressedObservable.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ICommApplication) ICommApplication.getInstance()).onBackPressedObservable.deleteObserver(this);
    }

    /**
     * Receives the description as JSON, or "" when there are no rows. saveDescribe and
     * onPicsUploaded call it without a null check, so it must be set before the user can save.
     */
    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(String text);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the whole screen. describeMessages starts empty and is replaced in setupList only
     * when a "detail" argument exists.
     */
    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        navigationBar.getLeftButton().setOnClickListener(this);
        describeMessages = new ArrayList<GoodsDescribeMessage>();
        setupList();
    }

    private void setupList() {
        ScreenMetrics.loadMetrics(getActivity());
        // Starts empty and is replaced only when stored goods detail JSON is present.
        goodsRecords = new ArrayList<HashMap<String, String>>();
        String goodsRecordJson = com.brateria.icomm.common.preferences.PrefsHelper.getGoodsDetail(getActivity());
        if (!SWVerificationUtil.isEmpty(goodsRecordJson)) {
            GoodsRecordListVo recordList = JsonVoParser.getResJsonObject(goodsRecordJson, GoodsRecordListVo.class);
            goodsRecords = recordList.getRecords();
        }
        //从添加/编辑商品进来会传参：add=1时是添加商品，=0时是编辑商品
        int add = getArguments().getInt("add", 1);
        // Only an explicit 0 switches the title to edit mode; a missing key counts as add mode.
        if (add == 0) {
            navigationBar.getTitleTextView().setText("编辑商品详情");
        }
        if (getArguments() != null && getArguments().containsKey("detail")) {
            String goodsDescribeInfo = getArguments().getString("detail");
            // Expects a JSON array of message objects; the adapter below is created around this
            // same list object.
            describeMessages = new Gson().fromJson(
                    goodsDescribeInfo, new TypeToken<List<GoodsDescribeMessage>>() {
                    }.getType());
        }

        textAddLayout = (LinearLayout) getView().findViewById(R.id.goods_describe_text_add_ll);
        imageAddLayout = (LinearLayout) getView().findViewById(R.id.goods_describe_img_add_ll);
        textAddLayout.setOnClickListener(this);
        imageAddLayout.setOnClickListener(this);
        navigationBar.getRightButton().setOnClickListener(this);


        recyclerView = (RecyclerView) getView().findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsDescribeEditAdapter(getActivity(), describeMessages);
        recyclerView.addItemDecoration(new DividerItemDecoration
                (getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Image rows open the viewer on tap; text rows do nothing, and long presses are not
        // consumed.
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Refreshed first so that position indexes the adapter's current items. Only
                // image rows open the viewer.
                describeMessages = adapter.getItems();
                if (describeMessages.get(position).getType().equals("img")) {
                    openImageDetail(position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * Collects every image src in row order, then opens the viewer on the tapped one with delete
     * flag 0 and request code 4. imageList is kept so the returned list can be compared with it.
     */
    private void openImageDetail(int position) {

        describeMessages = adapter.getItems();
        if (imageList != null) {
            imageList.clear();
        }
        imageList = new ArrayList<String>();
        for (int i = 0; i < describeMessages.size(); i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                imageList.add(describeMessages.get(i).getSrc());
            }
        }

        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", describeMessages.get(position).getSrc());
        intent.putExtra("delete", 0);
        intent.putStringArrayListExtra("image_list", imageList);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onClick(View v) {
        viewId = v.getId();
        if (viewId == R.id.addgood_btn) {
            saveDescribe();
        } else if (viewId == R.id.goods_pic_iv) {
            hideKeyboard();
            if (pictureSelectDialog != null && pictureSelectDialog.isShowing()) {
                pictureSelectDialog.dismiss();
            }
            pictureSelectDialog = new ActionSheetPopup(getActivity(), null, new String[]{"我的相册", "拍照"}, this);
            pictureSelectDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (viewId == R.id.goods_describe_text_add_ll) {
            // The new text row is appended at the end, so the list scrolls to the last index and
            // the screen counts as edited.
            adapter.addTextItem();
            recyclerView.scrollToPosition(describeMessages.size() - 1);
            edited = true;
        } else if (viewId == R.id.goods_describe_img_add_ll) {

            describeMessages = adapter.getItems();
            // Blocks adding an image while the last row is an empty text row. For example, rows
            // [img, text ""] show the "enter text first" toast and open nothing.
            if (describeMessages.size() > 0) {
                GoodsDescribeMessage describeMessage = describeMessages.get(describeMessages.size() - 1);
                if (describeMessage.getType().equals("text") && SWVerificationUtil.isEmpty(describeMessage.getSrc())) {
                    ToastUtil.show(getActivity(), "请先输入文字简介！");
                    return;
                }
            }
            // Counts image rows on every press. At 9 a toast refuses more; at 7, for example, the
            // album later allows 2 more picks.
            imageCount = 0;
            for (int i = 0; i < describeMessages.size(); i++) {
                if (describeMessages.get(i).getType().equals("img")) {
                    imageCount++;
                }
            }
            if (imageCount == 9) {
                ToastUtil.show(getActivity(), "最多可以添加9张照片！");
            } else {
                hideKeyboard();
                if (pictureSelectDialog != null && pictureSelectDialog.isShowing()) {
                    pictureSelectDialog.dismiss();
                }
                pictureSelectDialog = new ActionSheetPopup(getActivity(), null, new String[]{"我的相册", "拍照"}, this);
                pictureSelectDialog.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (viewId == R.id.ui_navigation_bar_right_button) {
            // Reloads from the adapter first so that text typed into rows is what gets saved.
            describeMessages = adapter.getItems();
            saveDescribe();
        } else if (viewId == R.id.ui_navigation_bar_left_button) {

            confirmExit();
        } else if (v.getId() == R.id.ui_default_confirm_dialog_negative_button) {
            ConfirmDialogHelper.currentDialog.dismiss();

            fragmentManager.popBackStack();
        }
    }

    // Hides the soft keyboard if it is showing
    private void hideKeyboard() {
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            // Fetched lazily on first use and then reused.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        confirmExit();
    }

    private void confirmExit() {

        // Leaves at once when nothing changed; otherwise the dialog's button reaches onClick,
        // which pops the back stack.
        if (adapter.isEdited() || edited) {
            ConfirmDialogHelper.showCancelable(getActivity(), "商品详情尚未保存，确认返回？", "确定", this);
        } else {
            fragmentManager.popBackStack();
        }
    }


    /**
     * Validates, then either returns the rows at once or uploads local images first. In the upload
     * case the result arrives later in UploadHandler and the screen stays open under a waiting
     * dialog.
     */
    private void saveDescribe() {
        // Any empty text row stops the save with a toast; the user must delete it first.
        for (int i = 0; i < describeMessages.size(); i++) {

            if (describeMessages.get(i).getType().equals("text") && SWVerificationUtil.isEmpty(describeMessages.get(i).getSrc())) {
                ToastUtil.show(getActivity(), "请删除空输入框后再保存哦!");
                return;
            }
        }

        String[] files = collectImagePaths();
        int localImageCount = 0;
        for (String file : files) {
            if (!SWVerificationUtil.isEmpty(file)) {
                localImageCount++;
            }
        }
        // With no local images the rows can be serialized as they are; an empty list returns ""
        // instead of "[]".
        if (localImageCount == 0) {
            if (describeMessages.size() > 0) {
                String goodsDetails = new Gson().toJson(describeMessages);
                callback.onResult(goodsDetails);
                fragmentManager.popBackStack();
            } else {
                callback.onResult("");
                fragmentManager.popBackStack();
            }
        } else {

            // Only the user id goes in the request body; the files are encoded separately and the
            // response comes back through the handler.
            HashMap<String, String> requestBodyParams = new HashMap<String, String>();
            requestBodyParams.put("userId", "" + application.userInfo.getUserId());
            UploadHandler handler = new UploadHandler(this);
            HttpClient.upload(handler, requestBodyParams, ParamEncoder.encode(files), ApiRequest2.UPLOAD_IMAGES,
                    1);

            // One WaitingDialog is reused across saves, and a showing one is dismissed before it
            // is shown again.
            if (progressDialog == null) {
                progressDialog = new WaitingDialog(getActivity());
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.show();
        }
    }

    // Local image paths that still need uploading; remaining slots stay null
    private String[] collectImagePaths() {
        int size = describeMessages.size();
        String[] files = new String[describeMessages.size()];
        int fileCount = 0;
        for (int i = 0; i < size; i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                // A src beginning with "http" counts as already uploaded and is skipped; any other
                // src is treated as a local file path.
                if (!describeMessages.get(i).getSrc().startsWith("http")) {
                    files[fileCount] = describeMessages.get(i).getSrc();
                    fileCount++;
                }

            }
        }
        return files;
    }

    /**
     * Receives the upload response for the GoodsDescribeFragment it was built with.
     */
    static class UploadHandler extends Handler {

        /**
         * Strong reference to the owning fragment, whose dialog, activity and onPicsUploaded it
         * uses.
         */
        GoodsDescribeFragment fragment;

        public UploadHandler(GoodsDescribeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismisses the waiting dialog first, whatever the outcome.
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }

            GoodsPicListVo responseVo = JsonVoParser
                    .getResJsonObject((String) msg.obj, GoodsPicListVo.class);

            // "201002" goes straight to logout. The "20200x" codes show the server message first
            // and call it when the dialog is dismissed.
            if ("000000".equals(responseVo.getCode())) {

                fragment.onPicsUploaded(responseVo);
            } else if ("201002".equals(responseVo.getCode())) {
                ICommApplication.getInstance().sessionManager.logout();
            } else if ("202001".equals(responseVo.getCode()) || "202002".equals(responseVo.getCode()) || "202003".equals(responseVo.getCode())) {
                ConfirmDialogHelper.showMessageWithListener(fragment.getActivity(), responseVo.getMessage(), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ConfirmDialogHelper.currentDialog.dismiss();
                        ConfirmDialogHelper.currentDialog = null;
                        ICommApplication.getInstance().sessionManager.logout();
                    }
                });
            } else {
                // Any other code shows the server message; the rows keep their local paths, so
                // saving again retries the upload.
                ToastUtil.show(fragment.getActivity(), responseVo.getMessage());
            }

        }
    }

    public void onPicsUploaded(GoodsPicListVo entity) {

        StringBuffer stringBuffer = new StringBuffer();

        String[] pics = new String[entity.getEntity().size()];
        for (int j = 0; j < entity.getEntity().size(); j++) {
            pics[j] = entity.getEntity().get(j).getFileSetUrlAbsolute();
        }
        int num = 0;

        // Replace local image paths with the uploaded URLs, in order
        for (int i = 0; i < describeMessages.size(); i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                if (!describeMessages.get(i).getSrc().startsWith("http")) {
                    describeMessages.get(i).setSrc(pics[num]);
                    num++;
                }
            }
        }

        String goodsDetails = new Gson().toJson(describeMessages);
        callback.onResult(goodsDetails);

        fragmentManager.popBackStack();
    }

    @Override
    public void onButtonClick(int index) {
        if (index == 0) {
            openAlbum();
        } else if (index == 1) {
            openCamera();
        }
    }


    @Override
    public void onItemSelected(int position) {
        groupId = groups.get(position).getGroupId();
        groupNameText.setText(groups.get(position).getGroupName());
    }


    /**
     * The target file path is stored in cameraOutPath before launching, because the camera returns
     * no path and onActivityResult request 1 reads it from this field. The capture only starts
     * when some activity can handle the intent.
     */
    private void openCamera() {
        File tmpFile = createImageFile("photo");
        cameraOutPath = tmpFile.getPath();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Logger.verbose("getPictureFromCamera---cameraOutPath:" + cameraOutPath);
        takePictureIntent.putExtra("orientation", 90);
        if (tmpFile != null) {
            Logger.verbose("getPictureFromCamera---photoFile:" + tmpFile.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        }

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null
                ) {
            startActivityForResult(takePictureIntent, 1);
        }
    }


    /**
     * Request code 2; the "size" extra caps how many pictures the album returns, based on the
     * imageCount from the last image-add press.
     */
    private void openAlbum() {
        Intent intent = new Intent(getActivity(), PhotoAlbumActivity.class);
        intent.putExtra("size", 9 - imageCount);
        startActivityForResult(intent, 2);
    }

    /*
     * Creates a timestamped .jpg file in the app's pictures directory,
     * falling back to the internal files directory.
     */
    private File createImageFile(String name) {
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = getActivity().getFilesDir();
        }
        // The name has one-second resolution, in the form name_yyyyMMdd_HHmmss.jpg, so two calls
        // within the same second give the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = name + "_" + timeStamp;


        return new File(storageDir + "/" + imageFileName + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("PictureSelectDialogFragment----------onActivityResult----------");
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                if (!SWVerificationUtil.isEmpty(cameraOutPath)) {
                    // The row is added to the local list and also reported to the adapter, then
                    // the list scrolls to the new last row.
                    describeMessages.add(new GoodsDescribeMessage("img", cameraOutPath));
                    adapter.onImageSelected(cameraOutPath);
                    edited = true;
                    recyclerView.scrollToPosition(describeMessages.size() - 1);
                }
            } else if (requestCode == 2) {
                if (data != null) {

                    // The album returns the picked paths under "image_list", and each becomes an
                    // image row in pick order.
                    int count = data.getStringArrayListExtra("image_list").size();
                    List<String> imageList = data.getStringArrayListExtra("image_list");
                    for (int i = 0; i < count; i++) {
                        describeMessages.add(new GoodsDescribeMessage("img", imageList.get(i)));
                        // Each appended item is announced to the adapter as it is added.
                        adapter.onImageSelected(imageList.get(i));
                    }
                    edited = true;
                    recyclerView.scrollToPosition(describeMessages.size() - 1);
                }
            } else if (requestCode == 3) {
                // The compressed result (720x1280 bounds) is only logged; the uncompressed
                // "image_url" path is what gets decoded.
                Logger.debug("onActivityResult--- cropOutPah;" + ImageUtil.compress(data.getStringExtra("image_url"), 720, 1280));
                cropOutPath = data.getStringExtra("image_url");
                bitmap = BitmapFactory.decodeFile(cropOutPath);
                if (bitmap != null) {
                    // Scales the bitmap to the screen width and keeps its aspect ratio. For
                    // example, a 540 px wide image on a 1080 px screen gets scale 2.0.
                    float scale = NetworkUtil.getScreenSize(getActivity())[0] * 1.0f / (bitmap.getWidth());
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(resizeBmp);
                    // Cleared so that the new local bitmap replaces any earlier remote picture.
                    pictureUrl = "";
                } else {
                    ToastUtil.show(getActivity(), "剪切图片失败，请稍后再试!");
                }

            } else if (requestCode == 4) {

                List<String> imageList = data.getStringArrayListExtra("image_list");

                // Remove images that were deleted in the image viewer
                if (imageList.size() != this.imageList.size()) {

                    // When the viewer returns no images, every image row is removed. Walking
                    // backwards keeps the indices not yet visited valid as rows are removed.
                    if (imageList.size() == 0) {
                        for (int i = describeMessages.size() - 1; i >= 0; i--) {
                            if (describeMessages.get(i).getType().equals("img")) {
                                adapter.removeItem(i);
                            }
                        }
                    } else {

                        // An image row is removed only when no returned src equals it, which is
                        // known once j reaches the last index without a match. For example, with
                        // returned [a, c] and rows a, b, c, b misses a and then c at the last
                        // index, so b is removed.
                        for (int i = describeMessages.size() - 1; i >= 0; i--) {
                            if (describeMessages.get(i).getType().equals("img")) {
                                for (int j = 0; j < imageList.size(); j++) {
                                    if (!describeMessages.get(i).getSrc().equals(imageList.get(j))) {
                                        if (j == imageList.size() - 1) {
                                            adapter.removeItem(i);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
