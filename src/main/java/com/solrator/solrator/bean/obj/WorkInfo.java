/*
 * Holds a user's employer details: job title, address, city, employer name, phone and entry date,
 * all as strings. Each is set on its own with no checks; entryDate is text, so no date parsing
 * happens here.
 */
package com.solrator.solrator.bean.obj;

public class WorkInfo {
    private String compenyJob;	 	// 职位
    private String compenyAddress; 	// 地址
    /**
     * compenyCity is kept apart from compenyAddress, so updating the address does not change the
     * city.
     */
    private String compenyCity;	    // 城市
    private String compenyName;   	// 单位名称
    /**
     * The phone is free text, with no format check.
     */
    private String compenyPhone;   	// 联系方式
    private String entryDate; 		// 时间

    public WorkInfo() {
    }

    public void setCompenyJob(String compenyJob) {
        this.compenyJob = compenyJob;
    }

    public String getCompenyJob() {
        return compenyJob;
    }

    public void setCompenyName(String compenyName) {
        this.compenyName = compenyName;
    }

    public String getCompenyName() {
        return compenyName;
    }

    public void setCompenyPhone(String compenyPhone) {
        this.compenyPhone = compenyPhone;
    }

    public String getCompenyPhone() {
        return compenyPhone;
    }

    public void setCompenyAddress(String compenyAddress) {
        this.compenyAddress = compenyAddress;
    }

    public String getCompenyAddress() {
        return compenyAddress;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setCompenyCity(String compenyCity) {
        this.compenyCity = compenyCity;
    }

    public String getCompenyCity() {
        return compenyCity;
    }

}
