/*
 * Holds one product, both as read from server responses and as passed between Android components
 * through a Parcel. The Parcel constructor and writeToParcel must handle the fields in exactly the
 * same order and with the same types, or every later field reads wrong data. Each price is kept
 * twice: as a double for arithmetic and as a display string. productDetail is the only field with
 * a setter, so every other value stays as received.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brateria.icomm.common.data.vo.SysResVo;

/**
 * 一个商品。status 0 为已上架，其它为未上架；imagePathName 为逗号分隔的图片完整地址，
 * imagePath 为对应的相对地址；productDetail 为图文描述的 JSON，detail 为纯文字描述。
 */
public class GoodsVo extends SysResVo implements Parcelable {
    private String productId;
    private String name;
    private int status;
    private String statusName;
    /**
     * The numeric price, paired with marketPriceName below, which is the text to show. The same
     * pattern holds for salePriceYuan and salePriceName.
     */
    private double marketPriceYuan;
    private String marketPriceName;
    private double salePriceYuan;
    private String salePriceName;
    private String specification;
    private String groupId;
    private String groupName;
    private String imagePath;
    private String imagePathName;
    private String productDetail;
    private String detail;

    public GoodsVo() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every field after it is shifted.
     */
    protected GoodsVo(Parcel in) {
        productId = in.readString();
        name = in.readString();
        status = in.readInt();
        statusName = in.readString();
        // Prices must be read with readDouble and status with readInt, matching their writes. A
        // type mismatch misaligns the rest of the parcel.
        marketPriceYuan = in.readDouble();
        marketPriceName = in.readString();
        salePriceYuan = in.readDouble();
        salePriceName = in.readString();
        specification = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        imagePath = in.readString();
        imagePathName = in.readString();
        productDetail = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeDouble(marketPriceYuan);
        dest.writeString(marketPriceName);
        dest.writeDouble(salePriceYuan);
        dest.writeString(salePriceName);
        dest.writeString(specification);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(imagePath);
        dest.writeString(imagePathName);
        dest.writeString(productDetail);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Parcelable requires this static field to be named CREATOR. GroupListVo also passes it to
     * createTypedArrayList to rebuild its product lists.
     */
    public static final Creator<GoodsVo> CREATOR = new Creator<GoodsVo>() {
        @Override
        public GoodsVo createFromParcel(Parcel in) {
            return new GoodsVo(in);
        }

        @Override
        public GoodsVo[] newArray(int size) {
            return new GoodsVo[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getMarketPriceYuan() {
        return marketPriceYuan;
    }

    public String getMarketPriceName() {
        return marketPriceName;
    }

    public double getSalePriceYuan() {
        return salePriceYuan;
    }

    public String getSalePriceName() {
        return salePriceName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePathName() {
        return imagePathName;
    }

    public String getProductDetail() {
        return productDetail;
    }

    /**
     * The only mutator, so productDetail can be replaced on an existing instance while every other
     * field stays read-only.
     */
    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getDetail() {
        return detail;
    }
}
