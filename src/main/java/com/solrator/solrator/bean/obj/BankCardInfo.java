/*
 * Read-only record of one bank card's number, bank name, cardlast, card type and isConfig flag.
 * Nothing here sets these fields; the getters only return them unchanged.
 */
package com.solrator.solrator.bean.obj;

/**
 * One bound bank card; isConfig 1 marks the default payout card.
 */
public class BankCardInfo {
    private String cardNo;
    private String bankName;
    private String cardlast;
    private String cardType;
    private int isConfig;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardlast() {
        return cardlast;
    }

    public String getCardType() {
        return cardType;
    }

    public int getIsConfig() {
        return isConfig;
    }
}
