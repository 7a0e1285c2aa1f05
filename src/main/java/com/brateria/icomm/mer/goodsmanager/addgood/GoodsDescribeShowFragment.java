/*
 * Shows a goods description read-only, parsing the "detail" argument, a Gson JSON array of
 * GoodsDescribeMessage, into a RecyclerView through GoodsDescribeShowAdapter. Tapping an image row
 * opens ImageDetailsActivity on that image, with every image src in row order and delete flag 1.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsDescribeShowAdapter;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.recycler.DividerItemDecoration;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemClickListener;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.photoshow.ImageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsDescribeShowFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GoodsDescribeShowAdapter adapter;
    private int viewId;

    private List<GoodsDescribeMessage> describeMessages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rt_fragment_goods_describe_show, container, false);
    }


    /**
     * setupList runs first, and the field is then reset to an empty list. The adapter keeps the
     * parsed list, and the click handler reloads the field from adapter.getItems() before using
     * it.
     */
    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        setupList();
        describeMessages = new ArrayList<GoodsDescribeMessage>();

    }


    private void setupList() {
        ScreenMetrics.loadMetrics(getActivity());

        // The "detail" argument must be present and hold a JSON array of message objects.
        String goodsDescribeInfo = getArguments().getString("detail");
        describeMessages = new Gson().fromJson(
                goodsDescribeInfo, new TypeToken<List<GoodsDescribeMessage>>() {
                }.getType());

        recyclerView = (RecyclerView) getView().findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsDescribeShowAdapter(getActivity(), describeMessages);
        recyclerView.addItemDecoration(new DividerItemDecoration
                (getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Reloaded from the adapter so that position indexes the rows that are actually
                // shown.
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
     * position counts all rows, text included, and is used only to pick the tapped src; the list
     * sent to the viewer holds image srcs only.
     */
    private void openImageDetail(int position) {

        ArrayList<String> imageList = new ArrayList<String>();
        for (int i = 0; i < describeMessages.size(); i++) {
            if (describeMessages.get(i).getType().equals("img")) {
                imageList.add(describeMessages.get(i).getSrc());
            }
        }

        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", describeMessages.get(position).getSrc());
        intent.putExtra("delete", 1);
        intent.putStringArrayListExtra("image_list", imageList);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        viewId = v.getId();
        if (viewId == R.id.addgood_btn) {

        }
    }


}
