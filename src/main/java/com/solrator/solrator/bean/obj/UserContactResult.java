/*
 * Holds contact details: two friends, each with name, relation and mobile, plus the mother's and
 * father's name and mobile. All ten fields are independent strings with no checks, so a name can
 * be set without its mobile, and an unset value stays null.
 */
package com.solrator.solrator.bean.obj;

public class UserContactResult {
    /**
     * The contact slots are fixed fields rather than a list, so there is no place for a third
     * friend.
     */
    private String friendNameOne;		// 联系人1姓名
    private String friendRelationOne; 	// 联系人1关系
    /**
     * Mobile numbers are plain strings; no format or length check is applied, and the same number
     * used for two contacts is stored as given.
     */
    private String friendMobileOne;   	// 联系人1手机
    private String friendNameTwo;     	// 联系人2姓名
    /**
     * Relation is free text, not a code, so comparisons depend on the exact string stored.
     */
    private String friendRelationTwo; 	// 联系人2关系
    private String friendMobileTwo;   	// 联系人2手机
    private String motherName;	      	// 母亲姓名
    private String motherMobile;      	// 母亲手机
    private String fatherName;	      	// 父亲姓名
    private String fatherMobile;      	// 父亲手机

    /**
     * Setters are not grouped by contact, so filling one contact takes three separate calls, which
     * may come in any order.
     */
    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFriendNameOne(String friendNameOne) {
        this.friendNameOne = friendNameOne;
    }

    public String getFriendNameOne() {
        return friendNameOne;
    }

    public void setFriendRelationOne(String friendRelationOne) {
        this.friendRelationOne = friendRelationOne;
    }

    public String getFriendRelationOne() {
        return friendRelationOne;
    }

    public void setFriendMobileOne(String friendMobileOne) {
        this.friendMobileOne = friendMobileOne;
    }

    public String getFriendMobileOne() {
        return friendMobileOne;
    }

    public void setMotherMobile(String motherMobile) {
        this.motherMobile = motherMobile;
    }

    public String getMotherMobile() {
        return motherMobile;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setFriendNameTwo(String friendNameTwo) {
        this.friendNameTwo = friendNameTwo;
    }

    public String getFriendNameTwo() {
        return friendNameTwo;
    }

    public void setFriendRelationTwo(String friendRelationTwo) {
        this.friendRelationTwo = friendRelationTwo;
    }

    public String getFriendRelationTwo() {
        return friendRelationTwo;
    }

    public void setFriendMobileTwo(String friendMobileTwo) {
        this.friendMobileTwo = friendMobileTwo;
    }

    public String getFriendMobileTwo() {
        return friendMobileTwo;
    }

    public void setFatherMobile(String fatherMobile) {
        this.fatherMobile = fatherMobile;
    }

    public String getFatherMobile() {
        return fatherMobile;
    }
}
