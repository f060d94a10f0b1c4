/*
 * Holds a user's personal profile: identity, addresses, account numbers for social and payment
 * services, work and income, marriage and education, and ID card image locations. Every field is a
 * String, including numeric ones such as monthly pay, and each is stored and returned exactly as
 * given. Nothing here validates, trims or derives any value, and the no-argument constructor
 * leaves all fields null.
 */
package com.solrator.solrator.bean.obj;

public class UserInfo {
    private String realName; 		 	// 真实姓名
    private String idCardNo; 			// 身份证号
    private String nowAddress; 			// 当前地址
    private String accumulationFund;	// 公积金号
    private String qqNumber; 			// qq号
    private String socialSecurity;		// 社保号
    private String workNature;			// 工作性质
    private String registerType;		// 注册方式
    /**
     * Income is text, so in string order 10000 sorts before 5000; numeric use needs parsing by the
     * caller.
     */
    private String monthlyPay;         // 月收入
    private String marryStatus;			// 婚姻状况
    /**
     * This alipayNum is independent of the one kept in BankCardInfoResult; setting one does not
     * update the other.
     */
    private String alipayNum;			// 支付宝号
    /**
     * Both ID card image fields hold strings only; nothing checks that they parse as URLs or that
     * front and back are both set.
     */
    private String idCardFontUrl;       // 身份证正面
    private String otherMobile;			// 其他号码
    private String idCardBackUrl;    	// 身份证反面
    private String wechatNo;			// 微信号
    /**
     * The email string is not checked for format.
     */
    private String email;               // 邮箱
    private String education;           // 学历
    /**
     * nowCity is separate from nowAddress; changing one leaves the other as it was.
     */
    private String nowCity;             //  当前所在城市
    /**
     * workStatus is a separate field from workNature, and neither is checked against a list of
     * allowed values.
     */
    private String workStatus;

    public UserInfo() {
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setNowCity(String nowCity) {
        this.nowCity = nowCity;
    }

    public String getNowCity() {
        return nowCity;
    }

    public void setSocialSecurity(String socialSecurity) {
        this.socialSecurity = socialSecurity;
    }

    public String getSocialSecurity() {
        return socialSecurity;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setNowAddress(String nowAddress) {
        this.nowAddress = nowAddress;
    }

    public String getNowAddress() {
        return nowAddress;
    }

    public void setAccumulationFund(String accumulationFund) {
        this.accumulationFund = accumulationFund;
    }

    public String getAccumulationFund() {
        return accumulationFund;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setWorkNature(String workNature) {
        this.workNature = workNature;
    }

    public String getWorkNature() {
        return workNature;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setMonthlyPay(String monthlyPay) {
        this.monthlyPay = monthlyPay;
    }

    public String getMonthlyPay() {
        return monthlyPay;
    }

    public void setMarryStatus(String marryStatus) {
        this.marryStatus = marryStatus;
    }

    public String getMarryStatus() {
        return marryStatus;
    }

    public void setAlipayNum(String alipayNum) {
        this.alipayNum = alipayNum;
    }

    public String getAlipayNum() {
        return alipayNum;
    }

    public void setIdCardFontUrl(String idCardFontUrl) {
        this.idCardFontUrl = idCardFontUrl;
    }

    public String getIdCardFontUrl() {
        return idCardFontUrl;
    }

    public void setOtherMobile(String otherMobile) {
        this.otherMobile = otherMobile;
    }

    public String getOtherMobile() {
        return otherMobile;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public String getWechatNo() {
        return wechatNo;
    }
}
