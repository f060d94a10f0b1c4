/*
 * Adds to ResultBean one BankCardInfoResult, stored in cardlistMap and exposed unchanged through
 * getCardlistMap and setCardlistMap.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.BankCardInfoResult;

public class BankCardInfoResultBean extends ResultBean {
    private BankCardInfoResult cardlistMap;

    public BankCardInfoResult getCardlistMap() {
        return cardlistMap;
    }

    public void setCardlistMap(BankCardInfoResult cardlistMap) {
        this.cardlistMap = cardlistMap;
    }
}
