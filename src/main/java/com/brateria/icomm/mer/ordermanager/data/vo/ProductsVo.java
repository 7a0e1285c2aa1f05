/*
 * Carries one product entry as a plain SysResVo subclass whose getters and setters store and
 * return values without checks. Market, sale and settle prices each appear in three parallel
 * forms: a long, a double Yuan variant and a String name. The class never derives one form from
 * another, so callers must set all three consistently.
 */
package com.brateria.icomm.mer.ordermanager.data.vo;

import com.brateria.icomm.common.data.vo.SysResVo;

public class ProductsVo extends SysResVo {
	private String productId;
	private String name;
	/**
	 * When never set, the long and double price fields default to 0 and the name fields to null,
	 * so a missing price reads as zero rather than failing.
	 */
	private long marketPrice;
	private double marketPriceYuan;
	private String marketPriceName;
	private long salePrice;
	private double salePriceYuan;
	private String salePriceName;
	private long settlePrice;
	private double settlePriceYuan;
	private String settlePriceName;
	/**
	 * imagePath and imagePathName are separate strings, and setting one leaves the other
	 * untouched.
	 */
	private String imagePath;
	private String imagePathName;
	/**
	 * num defaults to 0 when unset, and nothing here rejects a negative count.
	 */
	private int num;
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(long marketPrice) {
		this.marketPrice = marketPrice;
	}
	public double getMarketPriceYuan() {
		return marketPriceYuan;
	}
	public void setMarketPriceYuan(double marketPriceYuan) {
		this.marketPriceYuan = marketPriceYuan;
	}
	public String getMarketPriceName() {
		return marketPriceName;
	}
	public void setMarketPriceName(String marketPriceName) {
		this.marketPriceName = marketPriceName;
	}
	public long getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(long salePrice) {
		this.salePrice = salePrice;
	}
	public double getSalePriceYuan() {
		return salePriceYuan;
	}
	public void setSalePriceYuan(double salePriceYuan) {
		this.salePriceYuan = salePriceYuan;
	}
	public String getSalePriceName() {
		return salePriceName;
	}
	public void setSalePriceName(String salePriceName) {
		this.salePriceName = salePriceName;
	}
	public long getSettlePrice() {
		return settlePrice;
	}
	public void setSettlePrice(long settlePrice) {
		this.settlePrice = settlePrice;
	}
	public double getSettlePriceYuan() {
		return settlePriceYuan;
	}
	public void setSettlePriceYuan(double settlePriceYuan) {
		this.settlePriceYuan = settlePriceYuan;
	}
	public String getSettlePriceName() {
		return settlePriceName;
	}
	public void setSettlePriceName(String settlePriceName) {
		this.settlePriceName = settlePriceName;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getImagePathName() {
		return imagePathName;
	}
	public void setImagePathName(String imagePathName) {
		this.imagePathName = imagePathName;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
