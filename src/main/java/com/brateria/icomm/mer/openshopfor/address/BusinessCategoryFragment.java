/*
 * Lets the merchant browse a category tree fetched from the server, drill into categories with
 * sub-categories, and pick up to three leaves, which appear in a grid where they can be removed
 * again. initNavigationBar wires both adapters, restores an earlier choice from the "category" and
 * "categoryIds" arguments, and starts the request; the callback then fills the list with the root
 * level. Chosen names and ids live in two parallel lists aligned by index, and the visited levels
 * form a stack indexed by historyIndex. A back press at the root joins the choice into
 * comma-separated strings, hands them to the listener and pops the fragment.
 */
package com.brateria.icomm.mer.openshopfor.address;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.common.application.ICommApplication;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.mer.openshopfor.adapter.CategoryAdapter;
import com.brateria.icomm.mer.openshopfor.adapter.SelectedCategoryAdapter;
import com.brateria.icomm.mer.openshopfor.data.vo.CategoryListVo;
import com.brateria.icomm.mer.openshopfor.data.vo.CategoryVo;
import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 选择商家经营类型界面
 */
public class BusinessCategoryFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,SelectedCategoryAdapter.OnDeleteListener,Observer {
    private CategoryAdapter categoryAdapter;
    private GridView categoryGrid;
    private List<CategoryVo> rootCategories;
    private List<CategoryVo> currentCategories;
    /**
     * On each drill-down the new sub-list is appended; goBack drops the last entry and shows the
     * one before it.
     */
    private List<List<CategoryVo>> history = new ArrayList<List<CategoryVo>>();
    private OnCategorySelectedListener listener;
    /**
     * Index of the shown level in history; 0 means the root, where a back press leaves the screen.
     */
    private int historyIndex = 0;

    private SelectedCategoryAdapter selectedAdapter;
    private TextView emptyView;
    /**
     * Names of the chosen leaves; selectedIds holds their ids at the same indices, so every add
     * and remove touches both.
     */
    private List<String> selectedNames;
    private List<String> selectedIds;
    private String categoryName;
    private String categoryIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.rt_fragment_businesscategory, container, false);
    }

    @Override
    public void onResume() {
        // Registered only while resumed; an update from the application's back-press observable
        // acts as a back press.
        super.onResume();
        ICommApplication.getInstance().onBackPressedObservable.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ICommApplication.getInstance().onBackPressedObservable.deleteObserver(this);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        navigationBar.getLeftButton().setOnClickListener(this);// 设置返回键的点击事件
        // Needs the fragment's view, since the list, grid and empty hint are looked up through
        // getView().
        ListView listView = (ListView) getView()
                .findViewById(R.id.business_category_name_list_view);
        emptyView = (TextView) getView().findViewById(R.id.select_category_null);
        categoryGrid = (GridView) getView().findViewById(R.id.select_category_gv);
        selectedAdapter = new SelectedCategoryAdapter(getActivity());
        categoryGrid.setAdapter(selectedAdapter);
        selectedAdapter.setListener(this);
        categoryAdapter = new CategoryAdapter(getActivity());
        categoryAdapter.setSelectedNames(selectedNames);
        listView.setAdapter(categoryAdapter);
        listView.setOnItemClickListener(this);
        // The arguments must be present. Both strings must be non-empty to restore the earlier
        // selection; otherwise the empty hint shows instead of the grid.
        categoryName = getArguments().getString("category");
        categoryIds = getArguments().getString("categoryIds");
        if (!SWVerificationUtil.isEmpty(categoryName)&&!SWVerificationUtil.isEmpty(categoryIds)){
            emptyView.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.VISIBLE);
            restoreSelection();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            categoryGrid.setVisibility(View.GONE);
        }
        requestCategories();
    }

    /**
     * Splits the comma-separated argument strings into the two lists, appending to any existing
     * entries. For example, "Food,Drinks" with "12,34" gives names [Food, Drinks] and ids [12,
     * 34]. The lists only stay aligned if both strings have the same number of parts.
     */
    private void restoreSelection(){
        if (selectedNames==null) selectedNames = new ArrayList<String>();
        if (categoryName.indexOf(",") == -1) {
            selectedNames.add(categoryName);
        } else {
            String[] names = categoryName.split(",");
            for (int i=0;i<names.length;i++){
                selectedNames.add(names[i]);
            }
        }
        selectedAdapter.setItems(selectedNames);
        selectedAdapter.notifyDataSetChanged();

        if (selectedIds==null) selectedIds = new ArrayList<String>();
        if (categoryIds.indexOf(",") == -1) {
            selectedIds.add(categoryIds);
        } else {
            String[] ids = categoryIds.split(",");
            for (int i=0;i<ids.length;i++){
                selectedIds.add(ids[i]);
            }
        }
    }

    /**
     * Builds comma-terminated strings that goBack trims; for example, [Food, Drinks] becomes
     * "Food,Drinks,". If either list is null or empty, both strings become empty.
     */
    private void joinSelection(){
        if (selectedNames == null||selectedNames.size()<=0||selectedIds == null||selectedIds.size() <= 0){
            categoryName = "";
            categoryIds = "";
        } else {
            categoryName = "";
            for (String s : selectedNames) {
                categoryName += s + ",";
            }
            categoryIds = "";
            for (String s : selectedIds) {
                categoryIds += s + ",";
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicks before the categories load, or on an empty level, are ignored.
        if(currentCategories == null || currentCategories.size() == 0){
            return;
        }
        // A null or empty sub-category list counts as a leaf that can be selected, as the adapter
        // shows it.
        if(currentCategories.get(position).getSubCategoryList() == null || currentCategories.get(position).getSubCategoryList().size() == 0){
            if (selectedNames==null)
                selectedNames = new ArrayList<String>();
            if (selectedIds==null)
                selectedIds = new ArrayList<String>();
            // A leaf is added only while fewer than three are chosen and its name is not yet
            // listed; otherwise the click changes nothing, so a fourth pick is dropped.
            if (selectedNames.size()<3&&!selectedNames.contains(currentCategories.get(position).getName())){
                selectedNames.add(currentCategories.get(position).getName());
                selectedIds.add(currentCategories.get(position).getCategoryId());
            }else {
                return;
            }
            // The check mark is drawn directly on the clicked row, so it shows without redrawing
            // the list.
            TextView tv = (TextView) view.findViewById(R.id.list_view_category_item_name_text);
            Drawable img = getActivity().getResources().getDrawable(R.drawable.category_select);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            tv.setCompoundDrawables(null,null,img,null);
            if (selectedNames == null || selectedNames.size() == 0) {
                return;
            } else {
                emptyView.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                selectedAdapter.setItems(selectedNames);
                selectedAdapter.notifyDataSetChanged();
            }
            return;
        }
        // For a category with children, its sub-list becomes the current level and is pushed onto
        // history, and historyIndex rises by one so goBack can return to the parent.
        currentCategories = currentCategories.get(position).getSubCategoryList();
        history.add(currentCategories);
        // Handing over the selected list again makes the new level's check marks match the current
        // choice.
        categoryAdapter.setSelectedNames(selectedNames);
        categoryAdapter.setCategories(currentCategories);
        categoryAdapter.notifyDataSetChanged();
        historyIndex++;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_navigation_bar_left_button) {// 左键点击事件
            goBack();
        }
    }

    /**
     * 设置商家类型改变监听器
     * @param listener
     */
    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }


    /**
     * 商家经营类型改变事件
     */
    public interface OnCategorySelectedListener{
        /**
         * 改变控件中显示的行业信息
         * @param categories 所选择的行业信息
         */
        public void onCategoriesChosen(String categories,String categoriesIds);
    }




    /**
     * 请求商家类型，异步
     */
    private void requestCategories(){
        ApiRequest2 request = new ApiRequest2();
        // Posts to the category-list endpoint with an empty system request parameter; the reply
        // arrives in CategoryCallback under ApiRequest2.REQUEST_CODE.
        request.sendRequest(getActivity(), ApiRequest2.REQUEST_CODE, "/merchant/apply/categoryList", new CategoryCallback(this), new SysEntityParam<SysReqParam>(new SysReqParam()));
    }

    /**
     * 商家类型加载完成回调
     */
    static class CategoryCallback extends BaseHandler{

        /**
         * The class is static, so its only link to the fragment is the one given to the base
         * handler.
         */
        public CategoryCallback(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on a message with the request code that the base handler has not marked
            // handled, and passes the raw result text to the fragment from fragmentRef.
            if (!this.handled && msg.what == ApiRequest2.REQUEST_CODE) {
                ((BusinessCategoryFragment)this.fragmentRef.get()).onCategoriesLoaded(this.currentRequest.result.toString());
            }
        }
    }

    /**
     * 商家类型加载完成时，更新界面
     * @param response 服务器返回的商家类型数据
     */
    private void onCategoriesLoaded(String response){
        // The parsed records become the root level and the first history entry, which goBack
        // treats as index 0.
        rootCategories =
                JsonVoParser.getResJsonObject(response,  CategoryListVo.class).getRecords();
        currentCategories = rootCategories;
        history.add(currentCategories);
        categoryAdapter.setCategories(rootCategories);
        categoryAdapter.notifyDataSetChanged();
    }



    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // The application's back-press observable takes the same path as the navigation bar's back
        // button.
        goBack();
    }


    /**
     *  执行返回事件
     */
    private void goBack() {
        // For example, root, then A, then its child A1 gives history [root, A, A1] with
        // historyIndex 2. One back drops A1 and shows A at index 1; two more leave the screen.
        if (historyIndex == 0) {
            // 判断选择的分类
            joinSelection();
            if (!SWVerificationUtil.isEmpty(categoryName) && !SWVerificationUtil.isEmpty(categoryIds) && this.listener != null) {
                // substring drops the trailing comma that joinSelection adds. With nothing chosen,
                // the listener still receives two empty strings, so a cleared choice is reported
                // as well.
                this.listener.onCategoriesChosen(categoryName.substring(0, categoryName.length() - 1), categoryIds.substring(0, categoryIds.length() - 1));
            } else if (this.listener != null) {
                this.listener.onCategoriesChosen("", "");
            }
            this.fragmentManager.popBackStack();
        } else {
            history.remove(historyIndex);
            currentCategories = history.get(--historyIndex);
            categoryAdapter.setCategories(currentCategories);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelete(int position) {
        // Both lists lose the same index, which keeps names and ids aligned.
        selectedNames.remove(position);
        selectedIds.remove(position);
        if (selectedNames == null || selectedNames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            categoryGrid.setVisibility(View.GONE);
        } else {
            selectedAdapter.setItems(selectedNames);
            selectedAdapter.notifyDataSetChanged();
        }
        // Refreshing the category list clears the removed leaf's check mark if its row is visible.
        categoryAdapter.setSelectedNames(selectedNames);
        categoryAdapter.notifyDataSetChanged();
    }

}
