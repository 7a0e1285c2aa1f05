/*
 * Carries every editable field of a product for an add or edit request. All values, prices
 * included, go as strings. The caller formats them; nothing is converted here.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

import com.brateria.icomm.common.data.param.SysReqParam;

/**
 * 添加或修改商品：imagePath 为逗号分隔的图片相对地址，productDetail 为图文描述的 JSON
 */
public class GoodsUpdateParam extends SysReqParam {
    private String productId;
    private String name;
    /**
     * Prices are String yuan values here, while GoodsVo holds them as double. A value read from
     * GoodsVo must be formatted before it is set.
     */
    private String marketPriceYuan;
    private String salePriceYuan;
    private String specification;
    private String groupId;
    /**
     * Takes the relative addresses, matching GoodsVo.imagePath, not the full addresses in
     * GoodsVo.imagePathName.
     */
    private String imagePath;
    private String productDetail;
    /**
     * Plain text description, sent beside the productDetail JSON. Both exist in GoodsVo as well.
     */
    private String detail;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMarketPriceYuan(String marketPriceYuan) {
        this.marketPriceYuan = marketPriceYuan;
    }

    public void setSalePriceYuan(String salePriceYuan) {
        this.salePriceYuan = salePriceYuan;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
