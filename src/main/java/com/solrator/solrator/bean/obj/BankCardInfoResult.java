/*
 * Groups a list of BankCardInfo entries, a total and an alipayNum string; total is not computed
 * from the list and may differ from its size.
 */
package com.solrator.solrator.bean.obj;

import java.util.List;

public class BankCardInfoResult {
    private int total;
    private List<BankCardInfo> UserBankCardResults;
    private String alipayNum;

    public String getAlipayNum() {
        return alipayNum;
    }

    public void setAlipayNum(String alipayNum) {
        this.alipayNum = alipayNum;
    }

    public List<BankCardInfo> getUserBankCardResults() {
        return UserBankCardResults;
    }

    /**
     * The unqualified name on the left resolves to the field because the parameter differs only in
     * letter case; a parameter named exactly like the field would turn this into a
     * self-assignment.
     */
    public void setUserBankCardResults(List<BankCardInfo> userBankCardResults) {
        UserBankCardResults = userBankCardResults;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
