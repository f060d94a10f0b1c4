/*
 * Describes one coupon: id, used flag, expiry, type code, amount and content text, plus an isCan
 * string. All fields are independent and unvalidated.
 */
package com.solrator.solrator.bean.obj;

import java.util.Date;

public class CouponInfo {
	private long couponId;
	private int hadUsed;
	private Date endingDate;
	private int couponType;
	private String isCan;
	private float ctpyeAmount;
	private String ctypeContent;
	
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
	
	public long getCouponId() {
		return couponId;
	}
	
	public void setHadUsed(int hadUsed) {
		this.hadUsed = hadUsed;
	}
	
	public int getHadUsed() {
		return hadUsed;
	}
	
	/**
	 * The Date is kept by reference, not copied, so later changes made through the caller's Date
	 * object, or through the one getEndingDate returns, alter this coupon's expiry.
	 */
	public void setEndingDate(Date endingDate) {
		this.endingDate = endingDate;
	}
	
	public Date getEndingDate() {
		return endingDate;
	}
	
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}
	
	public int getCouponType() {
		return couponType;
	}

	public void setCtpyeAmount(float ctpyeAmount) {
		this.ctpyeAmount = ctpyeAmount;
	}

	public float getCtpyeAmount() {
		return ctpyeAmount;
	}

	public void setCtypeContent(String ctypeContent) {
		this.ctypeContent = ctypeContent;
	}

	public String getCtypeContent() {
		return ctypeContent;
	}

	/**
	 * isCan is a String, unlike the int fields hadUsed and couponType, so comparisons must use
	 * string equality.
	 */
	public void setIsCan(String isCan) {
		this.isCan = isCan;
	}

	public String getIsCan() {
		return isCan;
	}

}
