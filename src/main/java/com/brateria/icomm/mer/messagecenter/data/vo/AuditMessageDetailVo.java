/*
 * Holds an audit notice's time, change, result and reason. It is Parcelable so it can be passed
 * between Android components. It does not extend SysResVo, and it travels nested inside
 * MessageDetailsVo. The Parcel constructor and writeToParcel must handle the four strings in the
 * same order, because they share one type and a swap would not fail, only mislabel fields.
 */
package com.brateria.icomm.mer.messagecenter.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 审核通知详情
 */
public class AuditMessageDetailVo implements Parcelable {

	/**
	 * 通知时间
	 */
	private String createTime;

	/**
	 * 修改内容
	 */
	private String content;

	/**
	 * 审核结果
	 */
	private String result;

	/**
	 * 原因
	 */
	private String reason;

	public AuditMessageDetailVo() {
	}

	/**
	 * The read order must match writeToParcel: createTime, content, result, reason. Any of them
	 * may be null.
	 */
	protected AuditMessageDetailVo(Parcel in) {
		createTime = in.readString();
		content = in.readString();
		result = in.readString();
		reason = in.readString();
	}

	public static final Creator<AuditMessageDetailVo> CREATOR = new Creator<AuditMessageDetailVo>() {
		@Override
		public AuditMessageDetailVo createFromParcel(Parcel in) {
			return new AuditMessageDetailVo(in);
		}

		@Override
		public AuditMessageDetailVo[] newArray(int size) {
			return new AuditMessageDetailVo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(createTime);
		dest.writeString(content);
		dest.writeString(result);
		dest.writeString(reason);
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public String getResult() {
		return result;
	}

	public String getReason() {
		return reason;
	}

}
