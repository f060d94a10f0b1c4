/*
 * Holds one repayment bill line: its id, period and loan-count labels, money amounts, due date,
 * status code and days left. Amounts are float and the labels and date are strings, with no
 * parsing or checks.
 */
package com.solrator.solrator.bean.obj;

public class OrderInfo {
	private String repaymentId;
	/**
	 * Kept as text rather than a number, so it is never parsed or validated here; the same holds
	 * for loanTimes.
	 */
	private String peiods;			// 期数
	private float  capital;			// 借款金额+利息
	private float  managerFee;		// 服务费
	private float  latePayment;		// 逾期罚息
	private String repaymentDate;		// 还款时间
	private int    orderStatus;		// 账单状态
	/**
	 * Not computed from capital, managerFee and latePayment; a caller that changes any of them
	 * must update sureRepay too. For example, setting latePayment to 5 leaves sureRepay unchanged.
	 */
	private float  sureRepay;		// 金额小计
	/**
	 * Plain int with no range check; a zero or negative count is stored as given.
	 */
	private int    remainingDays; 	// 剩余天数
	private String loanTimes;		// 第几次借款
	
	public void setRepaymentId(String repaymentId) {
		this.repaymentId = repaymentId;
	}
	
	public String getRepaymentId() {
		return repaymentId;
	}
	
	public void setPeiods(String peiods) {
		this.peiods = peiods;
	}
	
	public String getPeiods() {
		return peiods;
	}
	
	public void setCapital(float capital) {
		this.capital = capital;
	}
	
	public float getCapital() {
		return capital;
	}
	
	public void setManagerFee(float managerFee) {
		this.managerFee = managerFee;
	}
	
	public float getManagerFee() {
		return managerFee;
	}
	
	public void setLatePayment(float latePayment) {
		this.latePayment = latePayment;
	}
	
	public float getLatePayment() {
		return latePayment;
	}
	
	public void setRepaymentDate(String repaymentDate) {
		this.repaymentDate = repaymentDate;
	}
	
	public String getRepaymentDate() {
		return repaymentDate;
	}
	
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	
	public void setSureRepay(float sureRepay) {
		this.sureRepay = sureRepay;
	}
	
	public float getSureRepay() {
		return sureRepay;
	}
	
	public void setRemainingDays(int remainingDays) {
		this.remainingDays = remainingDays;
	}
	
	public int getRemainingDays() {
		return remainingDays;
	}
	
	public void setLoanTimes(String loanTimes) {
		this.loanTimes = loanTimes;
	}
	
	public String getLoanTimes() {
		return loanTimes;
	}

}
