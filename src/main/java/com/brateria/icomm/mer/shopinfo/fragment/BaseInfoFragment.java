/*
 * Shows a shop's basic details taken from the "shopDetailsVo" argument: name, joined category
 * names, address, phone and a grid of shop photos built from a comma-separated image path string.
 * The views are bound in onActivityCreated and initNavigationBar. initNavigationBar then calls
 * bindDetails, which fills the fields and either reuses the cached mPics list or builds it through
 * loadPics. Tapping the phone row, the photo row or the photo grid replaces this fragment in
 * ui_portal_main_layout with a contact-phone or photo-edit fragment on the back stack. The left
 * navigation button and any Observer update close the screen by popping the back stack, and they
 * first tell the listener when isChanged is set.
 */
package com.brateria.icomm.mer.shopinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.shopinfo.adapter.ShopPicAdapter;
import com.brateria.icomm.mer.shopinfo.data.ShopPic;
import com.brateria.icomm.mer.shopinfo.data.vo.CategoryVo;
import com.brateria.icomm.mer.shopinfo.data.vo.ShopDetailsVo;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseInfoFragment extends BaseFragment implements OnClickListener, OnTouchListener,
        Observer {

    /**
     * Kept when the view is recreated, because initNavigationBar reads it from the arguments only
     * while it is still null.
     */
    private ShopDetailsVo mShopDetails; // 店铺基本信息

    private EditText mShopNameEt; // 店铺名称

    private EditText mCategoryEt; // 所经营类别

    private EditText mLocationEt; // 店铺地址

    private TextView mPhoneTv; // 店铺联系电话

    private TextView mPicNoneTv; // 过度画面

    private LinearLayout mContactPhoneLayout; // 对外联系

    private LinearLayout mShopPicLayout; // 门店照片

    /**
     * Cached photo list. loadPics creates it empty, and once it holds entries bindDetails reuses
     * it instead of rebuilding it.
     */
    private ArrayList<ShopPic> mPics; // 店铺图片

    private GridView mPicGridView; // 店铺9宫格

    private ShopPicAdapter mPicAdapter; // 店铺图片适配器

    /**
     * Scratch reference to the entry most recently built in loadPics.
     */
    private ShopPic mShopPic;

    private int mClickedId;

    /**
     * Optional callback; close() checks it for null before use.
     */
    private OnInfoChangedListener mOnInfoChangedListener;

    /**
     * Decides whether close() notifies mOnInfoChangedListener; it starts as false.
     */
    private boolean isChanged = false;

    /**
     * Implemented by a caller that needs to hear, when this screen closes, that the shop info
     * changed.
     */
    public interface OnInfoChangedListener {
        void onInfoChanged(boolean isChanged);
    }

    public void setOnInfoChangedListener(OnInfoChangedListener listener) {
        this.mOnInfoChangedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.rt_fragment_baseinfo, container, false);
        return fragmentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // These views are looked up before super.onActivityCreated runs, so the fields are already
        // set for any setup that call triggers.
        mShopNameEt = (EditText) getView().findViewById(R.id.shopdetails_shopname_et);
        mCategoryEt = (EditText) getView().findViewById(R.id.shopdetails_category_et);
        mLocationEt = (EditText) getView().findViewById(R.id.shopdetails_location_et);
        mPhoneTv = (TextView) getView().findViewById(R.id.shopdetails_phone_tv);
        mPicNoneTv = (TextView) getView().findViewById(R.id.baseinfo_pic_none_tv);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        navigationBar.getLeftButton().setOnClickListener(this);
        // 联系电话选项
        mContactPhoneLayout = (LinearLayout) getView().findViewById(R.id.baseinfo_contact_phone_ll);
        mContactPhoneLayout.setOnClickListener(this);
        // 店铺照片
        mShopPicLayout = (LinearLayout) getView().findViewById(R.id.baseinfo_shoppic_ll);
        mShopPicLayout.setOnClickListener(this);
        // 照片九宫格
        mPicGridView = (GridView) getView().findViewById(R.id.shopbase_piclist_gv);
        // The adapter starts empty; bindDetails or loadPics later supplies the pictures.
        mPicAdapter = new ShopPicAdapter(getActivity());
        mPicGridView.setAdapter(mPicAdapter);
        // The grid gets a touch listener rather than item clicks; onTouch decides what counts as a
        // tap.
        mPicGridView.setOnTouchListener(this);

        if (mShopDetails == null) {
            // 得到店铺详情数据
            mShopDetails = getArguments().getParcelable("shopDetailsVo");
        }

        // Needs mShopDetails to be non-null, so the arguments must carry a "shopDetailsVo"
        // parcelable.
        bindDetails();

    }

    private void bindDetails() {
        // 店铺名称
        mShopNameEt.setText(mShopDetails.getName());
        // 主营行业
        List<CategoryVo> categoryList = mShopDetails.getCategoryList();
        String categoryNames = "";
        // Names are joined with "、" and the trailing separator is then cut off: categories A and B
        // give "A、B、", and substring turns that into "A、B". With a null or empty list the category
        // field keeps its current text.
        if (categoryList != null && categoryList.size() > 0) {
            for (CategoryVo category : categoryList) {
                categoryNames = categoryNames + category.getName() + "、";
            }
            mCategoryEt.setText(categoryNames.substring(0, categoryNames.length() - 1));
        }
        // 店铺地址
        mLocationEt.setText(mShopDetails.getAddress());
        // 对外电话
        mPhoneTv.setText(mShopDetails.getPhone());

        // 如果已经获得了图片数据，则直接设置界面
        if (mPics == null || mPics.size() == 0) {
            // 店铺照片
            loadPics();
        } else {
            // Pictures are already cached: show the grid and give the adapter the same list after
            // its null entries are removed in place.
            mPicNoneTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.VISIBLE);
            mPicAdapter.setPics(removeNulls(mPics));
            mPicAdapter.notifyDataSetChanged();
        }
    }

    private void loadPics() {

        // Created on first use so the code below can append to it.
        if (mPics == null) {
            mPics = new ArrayList<ShopPic>();
        }
        String imagePathName = mShopDetails.getImagePathName();

        if (SWVerificationUtil.isEmpty(imagePathName)) {
            // 如果没有从服务端获取到图片路径，则不显示9宫格，留以过度图片
            mPicNoneTv.setVisibility(View.VISIBLE);
            mPicGridView.setVisibility(View.GONE);
        } else {
            mPicNoneTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.VISIBLE);
            // A path with no comma becomes one entry with only its path. Only the comma-separated
            // branch also sets an image from ImageLoader.loadImageSync(...).
            if (imagePathName.indexOf(",") == -1) {
                mShopPic = new ShopPic();
                mShopPic.setImagePath(imagePathName);
                // Inserted at the front of the list, ahead of any entries already in it.
                mPics.add(0, mShopPic);

            } else {
                // Each piece is inserted at index i, so the new entries keep their order and sit
                // before any existing ones; loadImageSync blocks until each image is loaded.
                // Example: "a.jpg,b.jpg" gives a.jpg at index 0 and b.jpg at index 1.
                String[] imageNames = imagePathName.split(",");
                for (int i = 0; i < imageNames.length; i++) {
                    mShopPic = new ShopPic();
                    mShopPic.setImagePath(imageNames[i]);
                    mShopPic.setImage(ImageLoader.getInstance().loadImageSync(imageNames[i]));
                    mPics.add(i, mShopPic);

                }
            }
            mPicAdapter.setPics(mPics);
            mPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        // The id is stored in a field before dispatch; the navigation-bar branch reads v.getId()
        // directly, which gives the same value.
        mClickedId = v.getId();
        if (mClickedId == R.id.baseinfo_contact_phone_ll) {
            // 转入下一页，联系电话选择
            openContactPhone();
        } else if (mClickedId == R.id.baseinfo_shoppic_ll) {
            // 转入下一页，店铺照片显示
            openShopPics();
        } else if (v.getId() == R.id.ui_navigation_bar_left_button) {
            close();
        }

    }

    private void openContactPhone() {
        // fragmentTransaction and fragmentManager come from BaseFragment. The details go under the
        // key "shopdetails", and the "contactphone" back stack entry lets back return here.
        fragmentTransaction = fragmentManager.beginTransaction();
        ContactPhoneFragment contactPhoneFragment = new ContactPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shopdetails", mShopDetails);
        contactPhoneFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, contactPhoneFragment, "contactphone");
        fragmentTransaction.addToBackStack("contactphone");
        fragmentTransaction.commit();
    }

    private void openShopPics() {
        fragmentTransaction = fragmentManager.beginTransaction();
        ShopPicEditFragment shopPicFragment = new ShopPicEditFragment();
        // With no photo list yet, the edit fragment opens without any arguments.
        if (mPics != null) {
            Bundle bundle = new Bundle();
            // removeNulls edits mPics itself, so the cached list loses its null entries as well.
            bundle.putParcelableArrayList("shopPics", removeNulls(mPics));
            shopPicFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.ui_portal_main_layout, shopPicFragment, "shoppic");
        fragmentTransaction.addToBackStack("shoppic");
        fragmentTransaction.commit();
    }

    /**
     * Removes null entries in place and returns the same list object, not a copy.
     */
    private ArrayList<ShopPic> removeNulls(ArrayList<ShopPic> shopPics) {

        int i = 0;
        while (i < shopPics.size()) {
            if (shopPics.get(i) == null) {
                shopPics.remove(i);
                // Stepping i back cancels the increment below, so the element that shifted into
                // slot i is checked next: [a, null, null, b] becomes [a, b], and i stays at 1
                // through both removals.
                i--;
            }
            i++;
        }
        return shopPics;
    }

    /**
     * Position of the last ACTION_DOWN on the photo grid, compared with the position on ACTION_UP.
     */
    private float downX;

    private float downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            float upX = event.getX();
            float upY = event.getY();
            // A tap counts only if the finger lifts at exactly the down position; any movement,
            // even one pixel, opens nothing.
            if (upX == downX && upY == downY) {
                openShopPics();
            }
            break;
        }
        // Always consumes the event, so the grid itself never handles touches such as scrolling or
        // item clicks.
        return true;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The base handling runs first, then the screen closes.
        super.update(observable, data);
        close();
    }

    private void close() {
        // The listener is called only when isChanged is true and a listener is set; the back stack
        // is popped either way.
        if (isChanged) {
            if (mOnInfoChangedListener != null) {
                mOnInfoChangedListener.onInfoChanged(isChanged);
            }
        }
        fragmentManager.popBackStack();
    }
}
