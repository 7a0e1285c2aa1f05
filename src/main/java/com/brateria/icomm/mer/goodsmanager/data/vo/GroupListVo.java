/*
 * Holds one product group and its products, parcelled together with the nested GoodsVo list.
 * getItemCount and getItem flatten the group into rows, with the group name at row 0 and one
 * product name per row after it.
 */
package com.brateria.icomm.mer.goodsmanager.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.brateria.icomm.common.data.vo.SysResVo;

import java.util.List;

/**
 * 一个商品分组及其商品。按行展开时第 0 行是分组名，其后每行一个商品名。
 */
public class GroupListVo extends SysResVo implements Parcelable {
    private String groupId;
    private String groupName;
    /**
     * Position of the group in the list. It is carried through the parcel along with the group.
     */
    private int sort;
    private List<GoodsVo> productList;

    public GroupListVo() {
    }

    protected GroupListVo(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        sort = in.readInt();
        // Rebuilds the list with GoodsVo.CREATOR, pairing with writeTypedList below. A null list
        // is written as a null marker and comes back null.
        productList = in.createTypedArrayList(GoodsVo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(sort);
        // Writes each GoodsVo through its own writeToParcel. The order must stay in step with the
        // constructor above.
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupListVo> CREATOR = new Creator<GroupListVo>() {
        @Override
        public GroupListVo createFromParcel(Parcel in) {
            return new GroupListVo(in);
        }

        @Override
        public GroupListVo[] newArray(int size) {
            return new GroupListVo[size];
        }
    };

    /**
     * 行数：分组名一行加每个商品一行；没有商品时为 1
     */
    public int getItemCount() {
        // For example, 3 products give 4 rows. Both a null list and an empty list give 1 row, the
        // group name alone.
        return productList == null ? 1 : productList.size() + 1;
    }

    /**
     * 第 offset 行的文字：0 为分组名，其余为第 offset-1 个商品的名称
     */
    public Object getItem(int offset) {
        if (offset == 0) {
            return groupName;
        }
        // For example, offset 2 returns the name of productList.get(1). The caller must keep
        // offset below getItemCount(). With a null list, only offset 0 is valid.
        return productList.get(offset - 1).getName();
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<GoodsVo> getProductList() {
        return productList;
    }

    public void setProductList(List<GoodsVo> productList) {
        this.productList = productList;
    }
}
