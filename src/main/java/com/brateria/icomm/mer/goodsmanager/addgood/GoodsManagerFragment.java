/*
 * Shows the merchant's goods groups in an expandable list that can be dragged into a new order,
 * filtered by listing status, and routes taps to the group, product, add and search screens.
 * initNavigationBar looks up the views, wires the adapter and sends the first group-list request.
 * GroupListHandler passes each reply to onGroupsLoaded or onSortSaved according to its message
 * code. The groups field holds the last non-empty result and is handed to the screens opened from
 * here. While sortMode is true, group taps, the filter popup and both add buttons do nothing, and
 * the sort button instead submits the current order.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.listview.dargelv.DrapExpanableListView;
import com.brateria.icomm.common.widget.popup.SelectOperationsPopup;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsExpandableAdapter;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsListParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GroupListSortParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GroupSortParam;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsListVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GroupListVo;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerFragment extends BaseFragment implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		PopupWindow.OnDismissListener, SelectOperationsPopup.OnOperationClickListener,
		GoodsExpandableAdapter.GroupArrowListener {

	private TextView typeText;
	private RelativeLayout typeLayout;
	private Button sortButton, addGoodButton;
	private SelectOperationsPopup typePopup;
	/**
	 * Created on the first tap of the filter bar and kept on the instance afterwards; its indexes
	 * match selectedType and the popup's selection index.
	 */
	private String typeNames[];
	private LinearLayout noDataLayout;
	private DrapExpanableListView groupListView;
	private GoodsExpandableAdapter groupAdapter;
	private boolean sortMode = false;
	private int selectedType = 0;
	/**
	 * Derived from selectedType in onOperationClick; -1 means no status parameter is sent.
	 */
	private int statusFilter = -1;
	/**
	 * Null before the first reply and after any reply without records; otherwise it is the list
	 * last returned by the server.
	 */
	private ArrayList<GroupListVo> groups;
	private TextView noDataTitle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rt_fragment_goodsmanager, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		noDataLayout = (LinearLayout) getView().findViewById(R.id.no_data_layout);
		noDataTitle=(TextView) getView().findViewById(R.id.no_data_title_txt);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		typeLayout = (RelativeLayout) getView().findViewById(
				R.id.goodsmanager_type_rl);
		typeLayout.setOnClickListener(this);
		typeText = (TextView) getView().findViewById(
				R.id.goodsmanager_type_tv);
		getView().findViewById(
				R.id.goodsmanager_addgroup_btn)
				.setOnClickListener(this);
		
		addGoodButton = (Button) getView().findViewById(
				R.id.goodsmanager_addgood_btn);
		addGoodButton.setOnClickListener(this);
		sortButton = (Button) getView().findViewById(
				R.id.goodsmanager_sort_btn);
		sortButton.setOnClickListener(this);
		final TextView text = (TextView) getView().findViewById(R.id.ordermanager_search_et);
		text.setOnClickListener(this);
		groupListView = (DrapExpanableListView) getView()
				.findViewById(R.id.goodsmanager_sort_dropelv);
		groupAdapter = new GoodsExpandableAdapter(getActivity());
		groupAdapter.setListener(this);
		// Dragging stays off until the sort button switches sortMode on.
		groupListView.setAllow(false);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnGroupClickListener(this);
		groupListView.setOnChildClickListener(this);
		// Only true when the view is rebuilt on an instance that already opened the popup, for
		// example on returning from the back stack, so the current filter label is restored.
		if (typeNames != null) {
			typeText.setText(typeNames[selectedType]);
		}
		// Runs each time the navigation bar is set up, so the list is reloaded whenever this view
		// is rebuilt.
		loadGoodsGroups();
	}

	// 请求商品分组列表
	private void loadGoodsGroups() {
		GoodsListParam param = new GoodsListParam();
		param.setSource("merchant");
		param.setMerchantId(application.userInfo.getMerchantId());
		// With a filter of 0 or 1 the status is sent as the string "0" or "1"; with -1 the
		// parameter is left unset.
		if (-1 != statusFilter) {
			param.setStatus(statusFilter + "");
		}
		// The last flag is true only while no non-empty list is stored, since groups is assigned
		// when records arrive and cleared when none do.
		new ApiRequest2().sendRequest(
				getActivity(),
				ApiRequest2.GOODS_GROUP_LIST,
				"/merchant/productGroup/list",
				new GroupListHandler(this),
				new SysEntityParam<SysReqParam>(param), groups == null);
	}
	
	
	// 刷新分组列表
	public void onGroupsLoaded(String resp) {
		GoodsListVo vo = JsonVoParser.getResJsonObject(resp, GoodsListVo.class);
		// A missing body, a missing records list and an empty records list are all treated alike
		// and show the placeholder.
		if (null == vo || vo.getRecords() == null || vo.getRecords().size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			groupListView.setVisibility(View.GONE);
			// The add and sort buttons are hidden, so sorting cannot start while there is nothing
			// to sort.
			addGoodButton.setVisibility(View.GONE);
			sortButton.setVisibility(View.GONE);
			noDataTitle.setText("空空如也，快添加你的第一个商品吧~");
			Drawable noGoodDraw=getActivity().getResources().getDrawable(R.drawable.no_good);
			noGoodDraw.setBounds(0, 0, noGoodDraw.getMinimumWidth(),noGoodDraw.getMinimumHeight());
            noDataTitle.setCompoundDrawables(null, noGoodDraw, null,null);
			// Clearing groups makes the next load pass true as its last flag, and makes the search
			// button show a toast instead of opening the search screen.
			groups = null;
			groupAdapter.notifyDataSetChanged();
		} else {
			addGoodButton.setVisibility(View.VISIBLE);
			sortButton.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			groupListView.setVisibility(View.VISIBLE);
			// The same list object is stored here and given to the adapter, and is later put into
			// the arguments of the screens opened from here.
			groups = vo.getRecords();
			groupAdapter.setGroupList(groups);
			groupAdapter.notifyDataSetChanged();
		}
	}

	// 点击分组打开分组商品页
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if (!sortMode) {
			openGroupDetail(groupPosition);
		}
		// Returning true consumes the tap, so tapping a header never expands or collapses the
		// group; that happens only through onGroupArrowClick.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Unlike group taps, product taps are not blocked while sorting.
		openGoodDetail(groupPosition, childPosition);
		return true;
	}

	@Override
	public void onClick(View v) {
		// This test is separate from the else-if chain below, but the ids differ, so only one
		// branch acts on a given view.
		if (v.getId() == R.id.goodsmanager_type_rl) {
			if (!sortMode) {
				if (null == typeNames) {
					typeNames = new String[] { "全部", "已上架", "未上架" };
				}
				Drawable arrowUp=getActivity().getResources().getDrawable(R.drawable.iconfont_shanglajiantou);
				arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(),arrowUp.getMinimumHeight());
				// The up arrow is shown while the popup is open; onDismiss sets the down arrow
				// back.
				typeText.setCompoundDrawables(null, null, arrowUp, null);
				
				typePopup = new SelectOperationsPopup(getActivity(), 3, typeNames, selectedType, this);
				typePopup.setOnDismissListener(this);
				typePopup.showAsDropDown(typeLayout);
			}
		}
		if (v.getId() == R.id.goodsmanager_addgroup_btn) {
			if (!sortMode) {
				
				openAddGroup();
			}
		}else if(v.getId() == R.id.goodsmanager_addgood_btn){
			if (!sortMode) {
				
				openAddGood();
			}
		} else if (v.getId() == R.id.goodsmanager_sort_btn) {
			// The second tap submits the order; sortMode is cleared only in onSortSaved, so the
			// button keeps its sorting label until the server replies.
			if (sortMode) {
				saveGroupSort();
			} else {
				sortMode = true;
				sortButton.setText("完成");
				groupListView.setAllow(sortMode);
			}
		} else if (v.getId() == R.id.ordermanager_search_et) {
			// The whole group list is passed to the search screen, so search needs a loaded
			// non-empty list.
			if (groups == null
					|| groups.size() == 0) {
				ToastUtil.show(getActivity(), "额，您还没有添加商品哦");
			} else {
				fragmentTransaction = fragmentManager.beginTransaction();
				FindGoodsFragment findGoodsFragment = new FindGoodsFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("goodsList",
						groups);
				findGoodsFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.ui_portal_main_layout,
						findGoodsFragment, "findgood");
				fragmentTransaction.addToBackStack("findgood");
				fragmentTransaction.commit();
			}
		}
	}

	/**
	 * Builds one entry per group in the adapter's current order, with sort equal to the position;
	 * for example, if the adapter now shows groups B then A, it sends (B, 0) and (A, 1).
	 */
	private void saveGroupSort() {
		List<GroupSortParam> sortParams = new ArrayList<GroupSortParam>();
		for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
			GroupSortParam sortParam = new GroupSortParam();
			sortParam.setGroupId(((GroupListVo) groupAdapter.getGroup(i))
					.getGroupId());
			sortParam.setSort(i);
			sortParams.add(sortParam);
		}
		GroupListSortParam param = new GroupListSortParam();
		param.setSortList(sortParams);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.GOODS_GROUP_SORT, "/merchant/productGroup/sort",
				new GroupListHandler(this), new SysEntityParam<SysReqParam>(param));
	}

	/**
	 * Called only from the handler after the sort request succeeds; it leaves sort mode and
	 * disables dragging again.
	 */
	public void onSortSaved() {
		ToastUtil.show(getActivity(), "更改成功");
		sortMode = false;
		sortButton.setText("列表排序");
		groupListView.setAllow(sortMode);
	}

	private void openGroupDetail(int groupPosition) {
		fragmentTransaction = fragmentManager.beginTransaction();
		GroupGoodsFragment groupGoodsFragment = new GroupGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("groupposition", groupPosition);
		// The receiving fragment reads the group at this position from the list, so the position
		// must match the order of groups.
		bundle.putParcelableArrayList("groupgoods", groups);
		groupGoodsFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout,
				groupGoodsFragment, "group");
		fragmentTransaction.addToBackStack("group");
		fragmentTransaction.commit();
	}
	
	private void openAddGroup() {
		fragmentTransaction = fragmentManager.beginTransaction();
		AddGroupFragment addGroupFragment = new AddGroupFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("groupgoods", groups);
		addGroupFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout,
				addGroupFragment, "addgroup");
		fragmentTransaction.addToBackStack("addgroup");
		fragmentTransaction.commit();
	}
	
	private void openAddGood(){
		fragmentTransaction = fragmentManager.beginTransaction();
		AddGoodsFragment addGoodsFragment = new AddGoodsFragment();
		fragmentTransaction.replace(R.id.ui_portal_main_layout,
				addGoodsFragment, "addgroup");
		fragmentTransaction.addToBackStack("addgroup");
		fragmentTransaction.commit();
	}

	private void openGoodDetail(int groupPosition, int childPosition) {
		fragmentTransaction = fragmentManager.beginTransaction();
		GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
		Bundle bundle = new Bundle();
		// If there is no list or the group has no products, the details screen is opened with
		// empty arguments.
		if (groups != null && groups.get(groupPosition).getProductList() != null) {
			bundle.putParcelable("gooddetails", groups.get(groupPosition)
					.getProductList().get(childPosition));
		}
		goodsDetailsFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.ui_portal_main_layout,
				goodsDetailsFragment, "gooddetails");
		fragmentTransaction.addToBackStack("gooddetails");
		fragmentTransaction.commit();
	}

	// 点击下拉箭头
	@Override
	public void onGroupArrowClick(int groupPosition) {
		// Reached from the adapter's arrow, the only control that expands or collapses a group.
		if (groupListView.isGroupExpanded(groupPosition)) {
			groupListView.collapseGroup(groupPosition);
		} else {
			groupListView.expandGroup(groupPosition);
		}
	}

	// typePopup的监听
	@Override
	public void onOperationClick(int index) {
		// Choosing the option that is already selected sends no request.
		if (index != selectedType) {
			selectedType = index;
			typeText.setText(typeNames[selectedType]);
			// Index 0 gives -1, so no status is sent; index 1 gives 0 and index 2 gives 1.
			statusFilter = selectedType - 1;
			loadGoodsGroups();
		}
	}

	// typePopup消失监听
	@Override
	public void onDismiss() {
		Drawable arrowDown=getActivity().getResources().getDrawable(R.drawable.iconfont_xialajiantou);
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(),arrowDown.getMinimumHeight());
		typeText.setCompoundDrawables(null, null, arrowDown, null);
	}

	/**
	 * Shared by the list request and the sort request; msg.what, which is the request code given
	 * to sendRequest, decides which callback runs.
	 */
	static class GroupListHandler extends BaseHandler {

		public GroupListHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// When the base handler has already dealt with the message, neither callback runs.
			if (handled) {
				return;
			}
			GoodsManagerFragment fragment = (GoodsManagerFragment) fragmentRef.get();

			if (msg.what == ApiRequest2.GOODS_GROUP_LIST) {
				fragment.onGroupsLoaded(currentRequest.result.toString());
			} else if (msg.what == ApiRequest2.GOODS_GROUP_SORT) {
				fragment.onSortSaved();
			}
		}
	}

}
