/*
 * Implements Parcelable but has no fields, so writeToParcel writes nothing and describeContents
 * reports no special contents.
 */
package com.brateria.icomm.mer.goodsmanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopPic implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
