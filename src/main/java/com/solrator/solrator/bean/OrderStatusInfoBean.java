/*
 * Adds three values to ResultBean: an OrderStatusInfo in userStatus, plus the strings loanMoney
 * and bankcardName. Each has a plain getter and setter with no checks, so each stays null until it
 * is set.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.OrderStatusInfo;

public class OrderStatusInfoBean extends ResultBean {
    private OrderStatusInfo userStatus;
    private String loanMoney;
    private String bankcardName;

    public OrderStatusInfo getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(OrderStatusInfo userStatus) {
        this.userStatus = userStatus;
    }

    public String getLoanMoney() {
        return loanMoney;
    }

    public void setLoanMoney(String loanMoney) {
        this.loanMoney = loanMoney;
    }

    public String getBankcardName() {
        return bankcardName;
    }

    public void setBankcardName(String bankcardName) {
        this.bankcardName = bankcardName;
    }
}
