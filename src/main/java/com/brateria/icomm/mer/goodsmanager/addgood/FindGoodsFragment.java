/*
 * Searches goods by name inside a list of groups passed in the arguments under "goodsList", shows
 * the matches grouped and opens a details screen when one is tapped. initNavigationBar reads the
 * groups and attaches a text watcher that calls filterGoods on each non-blank change. It then
 * focuses the search box, opens the keyboard and binds the list and its adapter. filterGoods
 * builds new group objects that hold only the matching products and hands them to the adapter with
 * the query. onItemClick replaces the main layout with GoodsDetailsFragment and puts the change on
 * the back stack, and the back button pops it.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.widget.edittext.clear.UICommonClearEditText;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsGroupAdapter;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

public class FindGoodsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private UICommonClearEditText searchEdit;
    private List<GroupListVo> groupList;
    private ListView goodsListView;
    private GoodsGroupAdapter goodsAdapter;
    private LinearLayout emptyLayout;
    private TextView emptyTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_findgood, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        getView().findViewById(R.id.goods_manager__back_btn).setOnClickListener(this);
        emptyTitleText = (TextView) getView().findViewById(R.id.no_data_title_txt);
        if (groupList == null) {
            groupList = new ArrayList<GroupListVo>();
        }
        // The parcelable list stored under "goodsList" replaces whatever groupList held, and
        // filterGoods iterates this list.
        groupList = getArguments().getParcelableArrayList("goodsList");
        searchEdit = (UICommonClearEditText) getView().findViewById(R.id.goods_manager_searchgood_et);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text does not filter; the list view is just made
                // visible again with whatever adapter contents it last had.
                if (!SWVerificationUtil.isEmpty(s.toString().trim())) {
                    filterGoods(s.toString().trim());
                } else {
                    goodsListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Requesting focus before showSoftInput makes the keyboard open on the search box as the
        // screen appears.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEdit, 0);

        emptyLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
        goodsListView = (ListView) getView().findViewById(R.id.goods_manager_select_goods_lv);
        goodsListView.setOnItemClickListener(this);
        // The adapter is created here but attached to the list only in filterGoods, so the list
        // shows nothing until the first non-blank search.
        goodsAdapter = new GoodsGroupAdapter(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter maps the tapped position to the GoodsVo passed on to the details screen.
        GoodsVo vo = goodsAdapter.getGoods(position);
        fragmentTransaction = fragmentManager.beginTransaction();
        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        Bundle bundle = new Bundle();
        // GoodsDetailsFragment reads this same "gooddetails" key in loadDetails and uses the
        // product id to fetch full details.
        bundle.putParcelable("gooddetails", vo);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "gooddetails");
        // The back-stack entry means popping from the details screen returns to this search
        // screen.
        fragmentTransaction.addToBackStack("gooddetails");
        fragmentTransaction.commit();
    }

    /**
     * Matching uses String.contains, so it is a case-sensitive substring test; for example "tea"
     * matches "green tea" but not "Tea". Each group with at least one match is copied with its id,
     * name and sort and given only the matched products, so the groups in groupList are left
     * unchanged. Groups with no match are dropped.
     */
    private void filterGoods(String name) {
        ArrayList<GroupListVo> groupListVos = new ArrayList<>();
        groupListVos.clear();
        for (GroupListVo groupListVo : groupList) {
            // A group without a product list has nothing to match.
            if (groupListVo.getProductList() == null) {
                continue;
            }
            List<GoodsVo> filterList = new ArrayList<>();
            for (GoodsVo vo : groupListVo.getProductList()) {
                if (vo.getName().contains(name)) {
                    filterList.add(vo);
                }
            }
            if (filterList.size() > 0) {
                GroupListVo listVo = new GroupListVo();
                listVo.setGroupId(groupListVo.getGroupId());
                listVo.setGroupName(groupListVo.getGroupName());
                listVo.setSort(groupListVo.getSort());
                listVo.setProductList(filterList);
                groupListVos.add(listVo);
            }
        }
        if (groupListVos.size() == 0) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.no_good);
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to its minimum size first or it would draw with no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyTitleText.setText("此处空空");
            emptyTitleText.setCompoundDrawables(null, drawable, null, null);
            goodsListView.setVisibility(View.GONE);
        } else {
            goodsListView.setVisibility(View.VISIBLE);
        }
        // The adapter is updated even when nothing matched, so the old results are replaced by an
        // empty list.
        goodsAdapter.setData(groupListVos, name);
        goodsListView.setAdapter(goodsAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goods_manager__back_btn) {
            fragmentManager.popBackStack();
        }
    }
}
