/*
 * Shows one product's details. It fetches them from the server using the product id of the GoodsVo
 * passed under "gooddetails", then fills the text fields and a horizontal strip of images.
 * initNavigationBar binds the views, prepares the strip and describeList, then calls loadDetails.
 * DetailsHandler relays the reply to onDetailsLoaded, which parses it into goods and calls
 * showDetails. The goods field is read by showDetails, by openEditGoods, which passes it to
 * AddGoodsFragment as "good", and by openDescribe, which passes its product detail to
 * GoodsDescribeShowFragment. Tapping an image opens ImageDetailsActivity with every image source.
 */
package com.brateria.icomm.mer.goodsmanager.addgood;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brateria.android.java.toolkit.SWVerificationUtil;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.BaseFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.mer.goodsmanager.adapter.GoodsDescribeAdapter;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodDetailsParam;
import com.brateria.icomm.mer.goodsmanager.data.param.GoodsDescribeMessage;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsDescribeListVo;
import com.brateria.icomm.mer.goodsmanager.data.vo.GoodsVo;
import com.brateria.icomm.mer.goodsmanager.recycler.ItemClickListener;
import com.brateria.icomm.metrics.ScreenMetrics;
import com.brateria.icomm.photoshow.ImageDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsFragment extends BaseFragment implements View.OnClickListener {
    private TextView stateText;
    private TextView nameText;
    private TextView marketPriceText;
    private TextView salePriceText;
    private TextView styleText;
    private TextView describeText;
    private TextView groupText;
    private GoodsVo goods;
    private RecyclerView imageRecycler;
    private GoodsDescribeAdapter imageAdapter;
    private List<GoodsDescribeMessage> describeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_gooddetails, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        stateText = (TextView) getView().findViewById(R.id.gooddetails_state_tv);
        nameText = (TextView) getView().findViewById(R.id.gooddetails_goodsname_tv);
        marketPriceText = (TextView) getView().findViewById(R.id.gooddetails_goodsmoney_tv);
        salePriceText = (TextView) getView().findViewById(R.id.gooddetails_salemoney_tv);
        styleText = (TextView) getView().findViewById(R.id.gooddetails_goodsstyle_tv);
        describeText = (TextView) getView().findViewById(R.id.gooddetails_goodsdescribe_tv);
        describeText.setOnClickListener(this);
        groupText = (TextView) getView().findViewById(R.id.gooddetails_goodsgroup_tv);
        getView().findViewById(R.id.gooddetails_update_btn).setOnClickListener(this);
        imageRecycler = (RecyclerView) getView().findViewById(R.id.id_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // A horizontal layout manager makes the product images scroll in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(manager);
        ScreenMetrics.loadMetrics(getActivity());
        // describeList is created before loadDetails starts the request, because showDetails
        // appends to it and openImage reads from it.
        describeList = new ArrayList<GoodsDescribeMessage>();
        loadDetails();
    }

    private void loadDetails() {
        // Without the "gooddetails" argument no request is sent and goods stays null. openDescribe
        // then returns early, and openEditGoods opens the edit screen with no arguments.
        if (getArguments() != null && getArguments().getParcelable("gooddetails") != null) {
            GoodsVo vo = getArguments().getParcelable("gooddetails");
            GoodDetailsParam param = new GoodDetailsParam();
            // Only the product id is sent; the screen shows the server's reply, not the other
            // fields of the passed object.
            param.setProductId(vo.getProductId());
            String url = "/merchant/productAudit/info";
            ApiRequest2 request = new ApiRequest2();
            request.sendRequest(getActivity(), ApiRequest2.GOODS_DETAIL, url, new DetailsHandler(this), new SysEntityParam<SysReqParam>(param));
        }
    }

    public void onDetailsLoaded(String content) {
        // goods is replaced by the parsed server object, and openEditGoods and openDescribe read
        // it afterwards.
        goods = JsonVoParser.getResJsonObject(content, GoodsVo.class);
        showDetails();
    }

    static class DetailsHandler extends BaseHandler {
        public DetailsHandler(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!handled) {
                GoodsDetailsFragment fragment = (GoodsDetailsFragment) fragmentRef.get();
                if (msg.what == ApiRequest2.GOODS_DETAIL) {
                    // The raw result string is handed over for parsing, and only replies with the
                    // GOODS_DETAIL id are acted on.
                    fragment.onDetailsLoaded(currentRequest.result.toString());
                }
            }
        }
    }

    private void showDetails() {
        String url = goods.getImagePathName();
        if (!SWVerificationUtil.isEmpty(url)) {
            // The image field is a comma-separated list of paths. For example, "a.jpg,b.jpg" gives
            // two entries at positions 0 and 1, and a single path goes in at position 0. When the
            // field is empty, no adapter is set and the strip stays empty.
            if (url.indexOf(",") != -1) {
                String[] img = url.split(",");
                for (int i = 0; i < img.length; i++) {
                    GoodsDescribeMessage message = new GoodsDescribeMessage("detail", img[i]);
                    describeList.add(i, message);
                }
            } else {
                GoodsDescribeMessage message = new GoodsDescribeMessage("detail", url);
                describeList.add(0, message);
            }

            imageAdapter = new GoodsDescribeAdapter(getActivity(), describeList);
            imageRecycler.setAdapter(imageAdapter);
            // The position passed to openImage indexes describeList, which lines up with the rows
            // because the adapter is built from that same list.
            imageAdapter.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View itemView, Object model, int pos) {
                    openImage(pos);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View itemView, Object model, int pos) {
                    return false;
                }
            });
        }
        stateText.setText(goods.getStatusName());
        // Each empty field shows the same fixed placeholder text instead of a blank.
        nameText.setText(SWVerificationUtil.isEmpty(goods.getName()) ? "暂无" : goods.getName());
        marketPriceText.setText(SWVerificationUtil.isEmpty(goods.getMarketPriceName()) ? "暂无" : goods.getMarketPriceName());
        salePriceText.setText(SWVerificationUtil.isEmpty(goods.getSalePriceName()) ? "暂无" : goods.getSalePriceName());
        styleText.setText(SWVerificationUtil.isEmpty(goods.getSpecification()) ? "暂无" : goods.getSpecification());
        // The description has three cases. A product detail of at least 4 characters is kept as it
        // is. Otherwise a non-empty plain detail is turned into JSON and stored as the product
        // detail so openDescribe can pass it on. Otherwise the placeholder is shown and the arrow
        // drawable is removed.
        if (!SWVerificationUtil.isEmpty(goods.getProductDetail()) && goods.getProductDetail().length() >= 4) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ui_right_tu);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else if (!SWVerificationUtil.isEmpty(goods.getDetail())) {
            // Wrap the plain text detail as a JSON list of describe messages
            List<GoodsDescribeMessage> describeList = new ArrayList<>();
            GoodsDescribeMessage message = new GoodsDescribeMessage("text", goods.getDetail());
            describeList.add(message);
            GoodsDescribeListVo body = new GoodsDescribeListVo();
            body.setRecords(describeList);
            Gson gson = new Gson();
            // The local list with its one "text" message is serialized and stored as
            // productDetail, which openDescribe later sends as "detail".
            goods.setProductDetail(gson.toJson(describeList));
        } else {
            describeText.setText("暂无");
            describeText.setCompoundDrawables(null, null, null, null);
        }
        groupText.setText(SWVerificationUtil.isEmpty(goods.getGroupName()) ? "暂无" : goods.getGroupName());
    }

    private void openImage(int position) {
        // Every image source is collected in order so the viewer gets the whole set, while
        // "image_path" names the tapped one.
        ArrayList<String> imageList = new ArrayList<String>();
        for (int i = 0; i < describeList.size(); i++) {
            imageList.add(describeList.get(i).getSrc());
        }
        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
        intent.putExtra("image_path", describeList.get(position).getSrc());
        intent.putExtra("delete", 1);
        intent.putStringArrayListExtra("image_list", imageList);
        startActivityForResult(intent, 1003);
    }

    private void openEditGoods() {
        fragmentTransaction = fragmentManager.beginTransaction();
        AddGoodsFragment fragment = new AddGoodsFragment();
        // goods is null until the reply has been parsed or when no "gooddetails" argument was
        // given; AddGoodsFragment then gets no arguments.
        if (goods != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("good", goods);
            fragment.setArguments(bundle);
        }
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "addgroup");
        fragmentTransaction.addToBackStack("addgroup");
        fragmentTransaction.commit();
    }

    private void openDescribe() {
        // The description screen opens only after details have loaded and a product detail exists;
        // otherwise the click does nothing.
        if (goods == null || SWVerificationUtil.isEmpty(goods.getProductDetail())) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        GoodsDescribeShowFragment fragment = new GoodsDescribeShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detail", goods.getProductDetail());
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.ui_portal_main_layout, fragment, "goodsdescribeshow");
        fragmentTransaction.addToBackStack("goodsdescribeshow");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gooddetails_update_btn) {
            openEditGoods();
        } else if (v.getId() == R.id.gooddetails_goodsdescribe_tv) {
            openDescribe();
        }
    }
}
