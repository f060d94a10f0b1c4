/*
 * Adds to ResultBean one CouponResult held in userCoupons, returned and replaced as is by its
 * accessors.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.CouponResult;

public class CouponResultBean extends ResultBean {
    private CouponResult userCoupons;

    public CouponResult getUserCoupons() {
        return userCoupons;
    }

    public void setUserCoupons(CouponResult userCoupons) {
        this.userCoupons = userCoupons;
    }
}
