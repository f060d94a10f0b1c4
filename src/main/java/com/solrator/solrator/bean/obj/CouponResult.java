/*
 * Pairs a list of CouponInfo entries with a total count that is set on its own and may differ from
 * the list size.
 */
package com.solrator.solrator.bean.obj;

import java.util.List;

public class CouponResult {
	private List<CouponInfo> couponList;
	private int total;
	
	public void setCouponList(List<CouponInfo> couponList) {
		this.couponList = couponList;
	}
	
	public List<CouponInfo> getCouponList() {
		return couponList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
