/*
 * Lets the user choose a shop's address on a map and hands province, city, district, detail text
 * and coordinates to an OnAddressSaveListener. Location fixes and geocoding results arrive through
 * update(), as this fragment observes the application-wide observable from onCreate until
 * onDestroy. Each finished pan or zoom takes the map center as the position and reverse-geocodes
 * it, and the result fills the region label and detail field. The view fields are bound in
 * initNavigationBar, so the observer and click handlers rely on it having run first.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.android.sdk.baidu.geocode.GeoCodeHelper;
import com.brateria.android.sdk.baidu.location.BaiduLocator;
import com.brateria.android.sdk.baidu.location.vo.BDSdkLocationVo;
import com.brateria.android.toolkit.application.SWApplication;
import com.brateria.android.toolkit.log.Logger;
import com.brateria.android.toolkit.util.NetworkUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.widget.toast.ToastUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 选择商铺地址Fragment
 *
 */
public class ShopAddressFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, SelectShopAddressFragment.LocationCallback, Observer {
    private TextView searchAreaText;
    private TextView nowAreaText;
    private EditText detailAddressEdit;
    private ImageView markerImage;
    private MapView mapView;
    private ImageView repositionView;
    private Button saveButton;

    private BaiduLocator locator;
    private BaiduMap baiduMap;
    private GeoCodeHelper geoCodeHelper;

    private String detailAddress;
    private String province;
    private String city;
    private String district;
    private LatLng currentLatLng;
    private OnAddressSaveListener callback;
    /**
     * Stays true until a successful fix is handled, and is reset after opening the area picker and
     * after saving, so the next fix again prefers a picked coordinate.
     */
    private boolean firstLocate = true;
    /**
     * Set by the setters or onLocationSelected; the default 0 in either one means no coordinate
     * was picked.
     */
    private double latitude;
    private double longitude;
    private float zoomLevel = 17.0f;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCallback(OnAddressSaveListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the map SDK is initialized before onCreateView inflates the layout
        // holding the MapView.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        SWApplication.getInstance().observable.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_shopaddress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        searchAreaText = (TextView) getView().findViewById(R.id.shop_address_searcharea_tv);
        searchAreaText.setOnClickListener(this);
        nowAreaText = (TextView) getView().findViewById(R.id.shop_address_nowarea_tv);
        detailAddressEdit = (EditText) getView().findViewById(R.id.shop_address_detailed_address_et);
        markerImage = (ImageView) getView().findViewById(R.id.shop_address_map_marka);
        mapView = (MapView) getView().findViewById(R.id.shop_address_map);
        repositionView = (ImageView) getView().findViewById(R.id.shop_address_map_reposition);
        repositionView.setOnClickListener(this);
        saveButton = (Button) getView().findViewById(R.id.shop_address_save);
        saveButton.setOnClickListener(this);
        // The map is set up before locating starts, because a location result moves the map
        // through baiduMap.
        initMap();
        initLocation();
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), "您不会是在火星上吧！请确保处于联网状态并打开定位服务权限！");
        }
    }

    private void initLocation() {
        // Each call builds and starts a new locator; the reposition button calls this again to
        // request a fresh fix.
        locator = new BaiduLocator();
        locator.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        locator.setNeedAddress(true);
        locator.setScanSpan(0);
        locator.init(getActivity(), false);
        locator.startLocating();
    }

    @Override
    public void onPause() {
        mapView.setVisibility(View.INVISIBLE);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.setVisibility(View.VISIBLE);
        mapView.onResume();
        super.onResume();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(zoomLevel);
        baiduMap.setMapStatus(status);
        // Scans only the MapView's direct children for ZoomControls and hides any it finds.
        hideZoomControls();
        baiduMap.setOnMapStatusChangeListener(this);
    }

    /**
     * 隐藏缩放按钮
     */
    private void hideZoomControls() {
        int childCount = mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 处理定位信息
     */
    private void handleLocation(BDSdkLocationVo value) {
        // Every successful fix refreshes the address fields. Only the first fix after a reset may
        // centre on a picked coordinate instead of the device position. For example, after
        // onLocationSelected(31.2, 121.5), the map moves there and that point is reverse-geocoded.
        showAddress(value.getProvince(), value.getCity(), value.getDistrict(), value.getStreet(), value.getStreetNumber());
        if (firstLocate) {
            // A coordinate counts as picked only when both values are nonzero.
            if (latitude != 0 && longitude != 0) {
                currentLatLng = new LatLng(latitude, longitude);
                moveMapTo(currentLatLng);
                placeMarker(currentLatLng);
            } else {
                currentLatLng = new LatLng(value.getLatitude(), value.getLongitude());
                moveMapTo(currentLatLng);
            }
            firstLocate = false;
        } else {
            currentLatLng = new LatLng(value.getLatitude(), value.getLongitude());
            moveMapTo(currentLatLng);
        }
    }

    private void showAddress(String province, String city, String district, String street, String streetNumber) {
        // The stored region changes only when all three parts are present; otherwise the previous
        // values and label remain.
        if (!SWVerificationUtil.isEmpty(province) && !SWVerificationUtil.isEmpty(city) && !SWVerificationUtil.isEmpty(district)) {
            // For these four municipalities, the province name is left out of the label.
            if (province.equals("北京市") || province.equals("天津市") || province.equals("上海市") || province.equals("重庆市")) {
                nowAreaText.setText(city + district);
            } else {
                nowAreaText.setText(province + city + district);
            }
            this.province = province;
            this.city = city;
            this.district = district;
        }
        // A non-empty street overwrites the detail field, replacing anything the user typed.
        if (!SWVerificationUtil.isEmpty(street)) {
            detailAddressEdit.setText(street + streetNumber);
        }
    }

    /**
     * 移动到指定位置
     */
    private void moveMapTo(LatLng ll) {
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.animateMapStatus(status);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Logs whether the callback runs on the main thread, since the handlers below update
        // views.
        Logger.info("update 是否主线程：" + (Looper.myLooper() == Looper.getMainLooper()));
        if (null != data && data instanceof BDSdkLocationVo) {
            BDSdkLocationVo value = (BDSdkLocationVo) data;
            if (value.isSuccess()) {
                handleLocation(value);
            } else {
                Logger.info("定位失败");
                ToastUtil.show(getActivity(), "您不会是在火星上吧！请确保处于联网状态并打开定位服务权限！");
            }
        }
        // Centering on a forward-geocoded point ends in onMapStatusChangeFinish, which then
        // reverse-geocodes the new center.
        if (null != data) {
            if (data instanceof GeoCodeResult) {
                moveMapTo(((GeoCodeResult) data).getLocation());
            } else if ("BDSdkGeoCodeFailed".equals(data)) {
                Logger.info("地理编码失败");
            }
        }
        if (null != data) {
            // Reverse-geocoded components go through showAddress, so the municipality rule and the
            // empty checks apply here too.
            if (data instanceof ReverseGeoCodeResult) {
                ReverseGeoCodeResult.AddressComponent component = ((ReverseGeoCodeResult) data).getAddressDetail();
                showAddress(component.province, component.city, component.district, component.street, component.streetNumber);
            } else if ("BDSdkGeoCodeFailed".equals(data)) {
                Logger.info("地理编码失败");
            }
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The map center after any finished pan, zoom or animation becomes the position that save
        // will report.
        currentLatLng = baiduMap.getMapStatus().target;
        placeMarker(currentLatLng);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.baimap_marka_beating);
        markerImage.startAnimation(animation);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    private void placeMarker(LatLng currentLatLng) {
        // A new helper is created for each request.
        geoCodeHelper = new GeoCodeHelper();
        geoCodeHelper.reverseGeocode(currentLatLng);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_address_searcharea_tv) {
            fragmentTransaction = fragmentManager.beginTransaction();
            SelectShopAddressFragment selectShopAddressFragment = new SelectShopAddressFragment();
            selectShopAddressFragment.setCallback(this);
            if (!SWVerificationUtil.isEmpty(city)) {
                Bundle bundle = new Bundle();
                // Passes the text before the first "市", so "杭州市" becomes "杭州".
                bundle.putString("nowCity", city.split("市")[0]);
                selectShopAddressFragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.ui_portal_login_layout, selectShopAddressFragment, "selectshopaddress");
            fragmentTransaction.addToBackStack("selectshopaddress");
            fragmentTransaction.commit();
            // Reset so that, after returning from the picker, the next fix uses the coordinate
            // that onLocationSelected stored.
            firstLocate = true;
        } else if (v.getId() == R.id.shop_address_map_reposition) {
            initLocation();
        } else if (v.getId() == R.id.shop_address_save) {
            // Trimming first makes a whitespace-only entry count as empty.
            detailAddress = detailAddressEdit.getText().toString().trim();
            if (SWVerificationUtil.isEmpty(detailAddress)) {
                ToastUtil.show(getActivity(), "额，您忘记填详细地址了！");
                return;
            }
            // If province, city, district or position is missing, nothing is saved and the screen
            // stays open with a message.
            if (callback != null && !SWVerificationUtil.isEmpty(province)
                    && !SWVerificationUtil.isEmpty(city) && !SWVerificationUtil.isEmpty(district)
                    && !SWVerificationUtil.isEmpty(detailAddress) && currentLatLng != null) {
                ToastUtil.show(getActivity(), "保存成功");
                callback.onAddressSaved(province, city, district, detailAddress, currentLatLng);
            } else {
                ToastUtil.show(getActivity(), "额，还没有定位到店铺所在地区，请稍后再保存！");
                return;
            }
            // The screen is popped only after a successful save.
            fragmentManager.popBackStack();
            firstLocate = true;
        }
    }

    @Override
    public void onLocationSelected(LatLng ll) {
        latitude = ll.latitude;
        longitude = ll.longitude;
    }

    @Override
    public void onDestroyView() {
        // Each view holds its own map, released with the view.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mapView.setVisibility(View.INVISIBLE);
        // Unregisters the observer that onCreate added, so the shared observable stops calling
        // this fragment.
        SWApplication.getInstance().observable.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Called once per successful save, with the trimmed detail text and the current map-center
     * position.
     */
    public interface OnAddressSaveListener {
        void onAddressSaved(String province, String city, String district, String detail, LatLng currentLatLng);
    }
}
