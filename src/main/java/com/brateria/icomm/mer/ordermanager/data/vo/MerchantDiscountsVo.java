/*
 * Carries one merchant discount record as a plain SysResVo subclass: each getter returns its field
 * and each setter stores its argument unchanged, with no checks or derived values. The four
 * numbered values are each held in three parallel forms: a long, a double with the Yuan suffix and
 * a String name. Nothing in the class keeps these three forms consistent, so whoever fills the
 * object must set all three together. Rank and type likewise pair an int code with a separately
 * set name.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class MerchantDiscountsVo extends SysResVo {
	private String discountId;
	private String name;
	private String detail;
	/**
	 * The rank code and rankName are stored independently, so changing one never updates the
	 * other.
	 */
	private int rank;
	private String rankName;
	private int type;
	private String typeName;
	/**
	 * value1 through value4 share the same triple layout. A slot that is never set keeps Java's
	 * defaults of 0, 0.0 and null, so an unset slot cannot be told apart from a real zero by its
	 * numeric fields alone.
	 */
	private long value1;
	private double value1Yuan;
	private String value1Name;
	private long value2;
	private double value2Yuan;
	private String value2Name;
	private long value3;
	private double value3Yuan;
	private String value3Name;
	private long value4;
	private double value4Yuan;
	private String value4Name;
	
	public String getDiscountId() {
		return discountId;
	}
	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public String getRankName() {
		return rankName;
	}
	public void setRankName(String rankName) {
		this.rankName = rankName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public long getValue1() {
		return value1;
	}
	public void setValue1(long value1) {
		this.value1 = value1;
	}
	public double getValue1Yuan() {
		return value1Yuan;
	}
	public void setValue1Yuan(double value1Yuan) {
		this.value1Yuan = value1Yuan;
	}
	public String getValue1Name() {
		return value1Name;
	}
	public void setValue1Name(String value1Name) {
		this.value1Name = value1Name;
	}
	public long getValue2() {
		return value2;
	}
	public void setValue2(long value2) {
		this.value2 = value2;
	}
	public double getValue2Yuan() {
		return value2Yuan;
	}
	public void setValue2Yuan(double value2Yuan) {
		this.value2Yuan = value2Yuan;
	}
	public String getValue2Name() {
		return value2Name;
	}
	public void setValue2Name(String value2Name) {
		this.value2Name = value2Name;
	}
	public long getValue3() {
		return value3;
	}
	public void setValue3(long value3) {
		this.value3 = value3;
	}
	public double getValue3Yuan() {
		return value3Yuan;
	}
	public void setValue3Yuan(double value3Yuan) {
		this.value3Yuan = value3Yuan;
	}
	public String getValue3Name() {
		return value3Name;
	}
	public void setValue3Name(String value3Name) {
		this.value3Name = value3Name;
	}
	public long getValue4() {
		return value4;
	}
	public void setValue4(long value4) {
		this.value4 = value4;
	}
	public double getValue4Yuan() {
		return value4Yuan;
	}
	public void setValue4Yuan(double value4Yuan) {
		this.value4Yuan = value4Yuan;
	}
	public String getValue4Name() {
		return value4Name;
	}
	public void setValue4Name(String value4Name) {
		this.value4Name = value4Name;
	}
}
