/*
 * Records an order id and, as strings, the dates of its stages: submission, first and final
 * approval, payment, and failure. Each date is set on its own; nothing orders them or checks their
 * format, and any date never set stays null.
 */
package com.solrator.solrator.bean.obj;

public class OrderStatusInfo {
    private String id;		      		// 订单Id
    private String registDate;			// 注册成功/借款审核申请提交日期
    private String creditDate;    		// 借款初审通过日期
    private String passDate;	 		// 借款终审通过日期
    private String payDate;		   		// 打款日期
    /**
     * Independent of payDate; nothing here prevents both being set at once.
     */
    private String failedDate; 	  		// 失败日期

    public OrderStatusInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setCreditDate(String creditDate) {
        this.creditDate = creditDate;
    }

    public String getCreditDate() {
        return creditDate;
    }

    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }

    public String getPassDate() {
        return passDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setFailedDate(String failedDate) {
        this.failedDate = failedDate;
    }

    public String getFailedDate() {
        return failedDate;
    }
}
