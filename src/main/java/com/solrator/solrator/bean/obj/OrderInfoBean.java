/*
 * Bundles the unpaid OrderInfo list with a total, a configCard string and two float sums. None is
 * derived from the others, so total, unRepayCount and the list can disagree unless the caller sets
 * them together.
 */
package com.solrator.solrator.bean.obj;

import java.util.List;

public class OrderInfoBean {
    private int total;
    private String configCard;
    private float unRepayCount;
    private float availableCredits;
    /**
     * The list is stored by reference, so adding to it after setMyUpRepayOrderList changes what
     * getMyUpRepayOrderList returns.
     */
    private List<OrderInfo> myUpRepayOrderList;


    public void setMyUpRepayOrderList(List<OrderInfo> myUpRepayOrderList) {
        this.myUpRepayOrderList = myUpRepayOrderList;
    }

    public List<OrderInfo> getMyUpRepayOrderList() {
        return myUpRepayOrderList;
    }

    public void setAvailableCredits(float availableCredits) {
        this.availableCredits = availableCredits;
    }

    public float getAvailableCredits() {
        return availableCredits;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setConfigCard(String configCard) {
        this.configCard = configCard;
    }

    public String getConfigCard() {
        return configCard;
    }

    public void setUnRepayCount(float unRepayCount) {
        this.unRepayCount = unRepayCount;
    }

    public float getUnRepayCount() {
        return unRepayCount;
    }
}
