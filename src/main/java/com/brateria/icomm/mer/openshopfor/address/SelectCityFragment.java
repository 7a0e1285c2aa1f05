/*
 * Shows a letter-indexed list of cities and hands the tapped city's name back through
 * CityCallback, then pops itself off the back stack. All wiring happens in initNavigationBar. It
 * loads the cities with CityLoader, sorts them with CityComparator and gives them to
 * CityListAdapter. After that, touching the side bar jumps the list to a letter, scrolling updates
 * the side bar's index letter, and the search button swaps a filtered list into the adapter.
 * setCallback must be called before any row is tapped, because onItemClick uses callback without a
 * null check.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.widget.listview.sortlistview.SideBar;
import com.brateria.icomm.mer.openshopfor.adapter.CityListAdapter;
import com.brateria.icomm.mer.openshopfor.data.City;
import com.brateria.icomm.mer.openshopfor.db.CityComparator;
import com.brateria.icomm.mer.openshopfor.db.CityLoader;
import com.brateria.icomm.mer.openshopfor.db.PinyinHelper;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityFragment extends BaseFragment implements OnClickListener,
        OnScrollListener, OnItemClickListener, SideBar.OnTouchingLetterChangedListener {
    /**
     * Receives the getAllNameSort value of the tapped city, not its getCityName value.
     */
    public static interface CityCallback {
        public void onCitySelected(String cityName);
    }

    private CityCallback callback;
    private ListView listView;
    private EditText searchEdit;
    private CityComparator comparator;
    private PinyinHelper pinyinHelper;
    private SideBar sideBar;
    private TextView dialogText;
    private List<City> cities;
    private CityListAdapter adapter;
    private TextView nowCityText;
    /**
     * When non-empty, this takes precedence over the "nowCity" argument for the current-city
     * label.
     */
    private String initialCity;
    private String firstLetter = "A";
    protected String currentSection;

    public void setCallback(CityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rt_fragment_selectcity, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        View backBtn = getView().findViewById(R.id.selectshopaddress_searchcity_back_btn);
        backBtn.setOnClickListener(this);
        nowCityText = (TextView) getView().findViewById(R.id.shopaddress_select_nowshopcity_tv);
        // The label source is chosen in order: initialCity, then any arguments bundle, else the
        // label is hidden. With a bundle but no "nowCity" key, the label is still made visible.
        if (!SWVerificationUtil.isEmpty(initialCity)) {
            nowCityText.setVisibility(View.VISIBLE);
            nowCityText.setText(initialCity);
        } else if(getArguments() != null){
            nowCityText.setVisibility(View.VISIBLE);
            String nowCity = getArguments().getString("nowCity");
            nowCityText.setText(nowCity);
        } else {
            nowCityText.setVisibility(View.GONE);
        }
        searchEdit = (EditText) getView().findViewById(R.id.shopaddress_searchcity_et);
        getView().findViewById(R.id.ordermanager_search_tv).setOnClickListener(this);
        pinyinHelper = PinyinHelper.getInstance();
        comparator = new CityComparator();
        sideBar = (SideBar) getView().findViewById(R.id.shopaddress_search_city_sidebar);
        dialogText = (TextView) getView().findViewById(R.id.shopaddress_search_city_dialog_tv);
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(this);
        listView = (ListView) getView().findViewById(R.id.shopaddress_search_city_lv);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // The complete list stays in cities so every search filters from the full set rather than
        // from the previous result.
        cities = CityLoader.loadCities(getActivity());
        Collections.sort(cities, comparator);
        adapter = new CityListAdapter(getActivity(), cities);
        listView.setAdapter(adapter);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // 该字母首次出现的位置
        int position = adapter.getPositionForSection(letter.charAt(0));
        // -1 means no city falls under the touched letter, so the list is left where it is.
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row comes from the adapter rather than from cities, because after a search the
        // visible rows no longer match cities by index.
        this.callback.onCitySelected(((City) adapter.getItem(position)).getAllNameSort());
        fragmentManager.popBackStack();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // adapter is null until initNavigationBar runs. firstVisibleItem can reach past the
        // adapter's count when a search shrinks the list.
        if (adapter != null && firstVisibleItem < adapter.getCount()) {
            // firstVisibleItem indexes the list the adapter shows, which a search may have filtered.
            // The side bar is redrawn unless the value equals firstLetter, which stays "A".
            currentSection = ((City) adapter.getItem(firstVisibleItem)).getCityName();
            if (!firstLetter.equals(currentSection)) {
                sideBar.setIndexLetter(currentSection);
                sideBar.invalidate();
            }
        }
    }

    /**
     * An empty filter restores the full list. Otherwise a city is kept when its full name contains
     * the text, or when PinyinHelper's conversion of that name starts with it. For example,
     * "shang" keeps only names whose conversion begins with "shang". Both tests are
     * case-sensitive.
     */
    private void filterCities(String filterStr) {
        List<City> filterCities = new ArrayList<City>();
        if (SWVerificationUtil.isEmpty(filterStr)) {
            // Here filterCities is the master list itself, so the sort below reorders cities in
            // place and the adapter receives that same object.
            filterCities = cities;
        } else {
            filterCities.clear();
            for (City city : cities) {
                String name = city.getAllNameSort();
                if (name.indexOf(filterStr.toString()) != -1
                        || pinyinHelper.toPinyin(name).startsWith(filterStr
                                .toString())) {
                    filterCities.add(city);
                }
            }
        }
        Collections.sort(filterCities, comparator);
        adapter.setCities(filterCities);
    }

    @Override
    public void onClick(View v) {
        // Back leaves without calling the callback, so the caller keeps its current city.
        if (v.getId() == R.id.selectshopaddress_searchcity_back_btn) {
            fragmentManager.popBackStack();
        } else if (v.getId() == R.id.ordermanager_search_tv) {
            // Filtering only runs on a tap of the search button, with the text trimmed.
            filterCities(searchEdit.getText().toString().trim());
        }
    }
}
