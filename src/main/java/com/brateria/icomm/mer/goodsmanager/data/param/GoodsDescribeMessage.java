/*
 * Holds one entry of a product's text-and-image description. type is fixed once the entry is
 * built. src is the only field that setSrc can replace later, so an entry keeps its kind when its
 * content changes.
 */
package com.brateria.icomm.mer.goodsmanager.data.param;

/**
 * 商品图文描述的一项：type 为 "text"（src 是文字）或 "img"（src 是图片地址或本地路径），
 * 商品详情页的图片条用 "detail"。
 */
public class GoodsDescribeMessage {
    private String type;
    private String src;

    public GoodsDescribeMessage() {
    }

    public GoodsDescribeMessage(String type, String src) {
        this.type = type;
        this.src = src;
    }

    public String getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
