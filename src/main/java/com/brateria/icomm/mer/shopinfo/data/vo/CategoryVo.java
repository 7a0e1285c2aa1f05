/*
 * A category name that can travel inside a Parcel, so ShopDetailsVo can carry its category list
 * between screens.
 */
package com.brateria.icomm.mer.shopinfo.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺经营类别
 */
public class CategoryVo implements Parcelable {

    private String name;// 类别名称

    public CategoryVo() {
    }

    /**
     * Only name is parceled. Any field added later must be read here in the same order
     * writeToParcel writes it.
     */
    protected CategoryVo(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryVo> CREATOR = new Creator<CategoryVo>() {
        @Override
        public CategoryVo createFromParcel(Parcel in) {
            return new CategoryVo(in);
        }

        @Override
        public CategoryVo[] newArray(int size) {
            return new CategoryVo[size];
        }
    };

    public String getName() {
        return name;
    }
}
