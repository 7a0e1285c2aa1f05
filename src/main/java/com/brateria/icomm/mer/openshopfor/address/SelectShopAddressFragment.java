/*
 * Searches places by keyword inside a chosen city with the Baidu map POI search and returns the
 * tapped place's coordinates through LocationCallback. Typing restarts the search at page 1, and
 * loadData searches again at the shared page counter. Results arrive asynchronously in
 * onGetPoiResult, which either appends them to pois for the list or, in relocate mode, reports the
 * first hit and leaves. Choosing a city in SelectCityFragment only records it in currentCity.
 * Leaving through the back button or the application's back-press observable then searches the
 * city name itself so the map can be moved there. poiSearch lives from onCreate to onDestroy.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.dialog.WaitingDialog;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.mer.openshopfor.adapter.ShopAddressAdapter;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class SelectShopAddressFragment extends PagedListFragment implements TextWatcher,
        OnClickListener, OnItemClickListener, OnGetPoiSearchResultListener,
        UIListViewWithMoreInfo.OnLoadMoreListener, SelectCityFragment.CityCallback {

    /**
     * Receives the coordinates of the place the user settled on, or of the first hit for a newly
     * chosen city.
     */
    public static interface LocationCallback {
        public void onLocationSelected(LatLng location);
    }

    private LocationCallback callback;
    private EditText searchEdit;
    private TextView cityButton;
    private TextView nowCityText;
    private UIListViewWithMoreInfo resultList;

    /**
     * Holds the city the screen opened with; handleBack compares it with currentCity to tell
     * whether the city was changed.
     */
    private String lastCity;
    private String currentCity;
    private List<PoiInfo> pois;
    private ShopAddressAdapter poiAdapter;
    private PoiSearch poiSearch;
    private WaitingDialog loadingDialog;
    /**
     * While true, the next successful result reports a location and leaves instead of filling the
     * list. handleBack sets it, and declining the not-found dialog clears it.
     */
    private boolean locateOnFirst;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every search result and error from this instance comes back through onGetPoiResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rt_fragment_selectshopaddress, container,
                false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        poiSearch.destroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        View backBtn = getView().findViewById(R.id.selectshopaddress_back_btn);
        backBtn.setOnClickListener(this);
        searchEdit = (EditText) getView().findViewById(R.id.selectshopaddress_sreach_et);
        searchEdit.addTextChangedListener(this);
        cityButton = (TextView) getView().findViewById(R.id.shopaddress_search_shopcity_tv);
        cityButton.setOnClickListener(this);
        nowCityText = (TextView) getView().findViewById(R.id.shopaddress_search_nowshopcity_tv);
        resultList = (UIListViewWithMoreInfo)
                getView().findViewById(R.id.selectshopaddress_lv);
        poiAdapter = new ShopAddressAdapter(getActivity());
        // Load-more starts out enabled; onGetPoiResult disables it once a page comes back empty or
        // not found.
        resultList.setHasNextPage(true);
        resultList.setOnLoadMoreListener(this);
        resultList.setAdapter(poiAdapter);
        resultList.setOnItemClickListener(this);
        resultList.setOnScrollListener(this);

        // A non-empty currentCity, such as one picked earlier, wins over the argument. lastCity is
        // set only from the argument, so it keeps the opening city for handleBack.
        if (!SWVerificationUtil.isEmpty(currentCity)) {
            nowCityText.setVisibility(View.VISIBLE);
            nowCityText.setText(currentCity);
        } else if(getArguments() != null) {
            nowCityText.setVisibility(View.VISIBLE);
            currentCity = getArguments().getString("nowCity");
            lastCity = currentCity;
            nowCityText.setText(currentCity);
        } else {
            nowCityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes pois directly, so the adapter must show pois in the same order.
        // callback must already be set.
        callback.onLocationSelected(pois.get(position).location);
        fragmentManager.popBackStack();
    }

    @Override
    protected void loadData() {
        if(loadingDialog == null){
            loadingDialog = new WaitingDialog(getActivity());
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        searchPois(searchEdit.getText().toString().trim());
    }

    @Override
    protected long getLoadedCount() {
        // Reports the number of places appended so far across all pages.
        return pois == null ? 0 : pois.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shopaddress_search_shopcity_tv) {
            fragmentTransaction = fragmentManager.beginTransaction();
            SelectCityFragment cityFragment = new SelectCityFragment();
            // The current city is passed as "nowCity", which SelectCityFragment shows as its
            // current-city label.
            if (!SWVerificationUtil.isEmpty(currentCity)) {
                Bundle bundle = new Bundle();
                bundle.putString("nowCity", currentCity);
                cityFragment.setArguments(bundle);
            }
            cityFragment.setCallback(this);
            // Adding to the back stack lets the city screen's popBackStack return here.
            fragmentTransaction.replace(R.id.ui_portal_login_layout, cityFragment, "selectcity");
            fragmentTransaction.addToBackStack("selectcity");
            fragmentTransaction.commit();
        } else if (id == R.id.selectshopaddress_back_btn) {
            handleBack();
        }
    }

    // If the city was changed, locate the new city before leaving
    private void handleBack() {
        // The city counts as changed when currentCity is set and lastCity is null or different.
        // For example, a screen opened without arguments has lastCity null, so picking any city
        // triggers relocation. With no currentCity, back simply pops.
        if ((currentCity != null && lastCity == null)
                || (currentCity != null && lastCity != null && !currentCity.equals(lastCity))) {
            // Relocation must ask for the first page, whatever page the keyword search had
            // reached.
            page = 1;
            locateOnFirst = true;
            if(loadingDialog == null){
                loadingDialog = new WaitingDialog(getActivity());
            }
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            // The city name itself is the keyword, searched within that city.
            searchPois(currentCity);
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onCitySelected(String cityName) {
        // Nothing is searched here; the new city is used by the next typed search or by
        // handleBack.
        this.currentCity = cityName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text only hides the list; pois keep their old contents until the next
        // search.
        if(SWVerificationUtil.isEmpty(s.toString())) {
            resultList.setVisibility(View.GONE);
            return;
        }
        if(SWVerificationUtil.isEmpty(currentCity)) {
            ToastUtil.show(getActivity(), "请先输入当前所在城市");
            return;
        }
        if(loadingDialog == null){
            loadingDialog = new WaitingDialog(getActivity());
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
        // Old results are cleared so the new keyword's first page replaces them instead of being
        // appended.
        if(pois != null && pois.size() > 0) {
            pois.clear();
        }
        page = 1;
        // The text is searched untrimmed, unlike in loadData.
        searchPois(s.toString());
    }

    /**
     * Asks for ten places per page at the page number held in page, within currentCity.
     */
    private void searchPois(String searchText) {
        PoiCitySearchOption option = new PoiCitySearchOption();
        option.city(currentCity);
        option.keyword(searchText);
        option.pageCapacity(10);
        option.pageNum(page);
        poiSearch.searchInCity(option);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // The waiting dialog is closed on every result, including the ones ignored below.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A null result, an ambiguous keyword and no match are all handled as "nothing found".
        if(result == null
                || result.error == ERRORNO.AMBIGUOUS_KEYWORD
                || result.error == ERRORNO.RESULT_NOT_FOUND){
            // In relocate mode the user is offered a choice. listener leaves the screen;
            // cancelListener stays and turns relocate mode off so later results fill the list.
            if (locateOnFirst) {
                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is reached through ConfirmDialogHelper's static
                        // currentDialog, which is cleared after dismissing it.
                        ConfirmDialogHelper.currentDialog.dismiss();
                        ConfirmDialogHelper.currentDialog = null;
                        fragmentManager.popBackStack();
                    }
                };
                OnClickListener cancelListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialogHelper.currentDialog.dismiss();
                        ConfirmDialogHelper.currentDialog = null;
                        locateOnFirst = false;
                    }
                };
                ConfirmDialogHelper.showDualChoice(getActivity(),
                        "地图可能无法定位到您选择的城市，试试搜索关键词吧", "不要", "好的", listener, cancelListener);
            } else {
                // An empty later page steps page back and keeps the loaded rows. For example, page
                // 3 finding nothing leaves page at 2 and shows a no-more-data toast.
                if (page > 1) {
                    page--;
                    ToastUtil.show(getActivity(), "没有更多数据了");
                } else {
                    if (pois != null && pois.size() > 0) {
                        pois.clear();
                    }
                    // An empty first page clears any old results and hides the list.
                    resultList.setVisibility(View.GONE);
                }
                resultList.setHasNextPage(false);
            }
            return;
        }
        // Error codes other than those above fall through and change nothing.
        if(result.error == ERRORNO.NO_ERROR){
            if(pois == null){
                pois = new ArrayList<PoiInfo>();
            }
            List<PoiInfo> poiResults = result.getAllPoi();
            totalCount = result.getTotalPoiNum();
            if(poiResults != null && poiResults.size() > 0){
                pois.addAll(poiResults);
                resultList.setHasNextPage(true);
            } else {
                resultList.setHasNextPage(false);
            }
            if (locateOnFirst) {
                // Picks the first point of this page, and falls back to the first one already
                // loaded when the page is empty. With no point at all the map is left where it is.
                List<PoiInfo> found = poiResults != null && poiResults.size() > 0 ? poiResults : pois;
                // The screen is popped even when no place was found, so the caller simply gets no
                // location.
                if (found.size() > 0) {
                    callback.onLocationSelected(found.get(0).location);
                }
                fragmentManager.popBackStack();
            } else {
                resultList.setVisibility(View.VISIBLE);
                // The adapter receives the same pois list that later pages are appended to.
                poiAdapter.setPois(pois);
                poiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        handleBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses reach this fragment only while it is resumed.
        application.onBackPressedObservable.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is removed on pause so back presses on other screens never reach this
        // fragment.
        application.onBackPressedObservable.deleteObserver(this);
    }
}
