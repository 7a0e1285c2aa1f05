/*
 * Lets screens pass a picture between components as a Parcelable while its decoded bitmap stays in
 * memory only. The many accessor pairs all read or write the same two string fields, so setting
 * one alias changes what every other alias of that field returns.
 */
package com.brateria.icomm.mer.shopinfo.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张店铺/证照图片：服务器地址 url（imagePath、imageUrl、netPicPath 同指此值），
 * 本地文件 path（localPath、picPath 同指此值），以及内存中的图片。
 * 图片只在内存中保存，不写入 Parcel，也不参与 JSON 序列化。
 */
public class ShopPic implements Parcelable {

    private String url;// 服务器图片地址
    private String path;// 本地图片路径
    /**
     * After a Parcel round trip this is null and must be loaded again.
     */
    private transient Bitmap bitmap;// 已加载的图片

    public ShopPic() {
    }

    /**
     * Reads url first, then path, the same order writeToParcel writes them. Changing one order
     * without the other swaps the two values.
     */
    protected ShopPic(Parcel in) {
        url = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this, so Android can rebuild ShopPic objects and arrays.
     */
    public static final Creator<ShopPic> CREATOR = new Creator<ShopPic>() {
        @Override
        public ShopPic createFromParcel(Parcel in) {
            return new ShopPic(in);
        }

        @Override
        public ShopPic[] newArray(int size) {
            return new ShopPic[size];
        }
    };

    public String getUrl() {
        return url;
    }

    /**
     * There is no getImagePath. Read the value back with getUrl, getImageUrl or getNetPicPath.
     */
    public void setImagePath(String imagePath) {
        this.url = imagePath;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }

    public String getNetPicPath() {
        return url;
    }

    public void setNetPicPath(String netPicPath) {
        this.url = netPicPath;
    }

    public String getPath() {
        return path;
    }

    public String getLocalPath() {
        return path;
    }

    public void setLocalPath(String localPath) {
        this.path = localPath;
    }

    public String getPicPath() {
        return path;
    }

    public void setPicPath(String picPath) {
        this.path = picPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImage() {
        return bitmap;
    }

    /**
     * Writes the same field as setBitmap.
     */
    public void setImage(Bitmap image) {
        this.bitmap = image;
    }
}
