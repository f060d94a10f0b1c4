/*
 * Snapshot of a user's account state: name and ID number, credit amounts, status flags, phone
 * details and a set of per-source certification flags. Every field is written only by its setter
 * and read back unchanged; int fields start at 0 and strings at null until set. Nothing here
 * derives one field from another, so callers must keep related values consistent themselves.
 */
package com.solrator.solrator.bean.obj;

public class UserBaseInfo {
    private String  realName;			// 真实姓名
    private String  idCardNo;			// 身份证号
    /**
     * availableCredits is not checked against totalCredits, so an available amount above the total
     * is stored as given.
     */
    private float   availableCredits;	// 可用额度
    private float   totalCredits;		// 总额度
    /**
     * upRepayMoney is also independent; lowering availableCredits does not change it.
     */
    private float   upRepayMoney; 		// 正在还款金额
    private int     hasPassOrder; 		// 是否有通过的借款
    private int     blackList;    		// 黑白名单
    /**
     * step is a bare int; no check limits it to a known set of stages.
     */
    private int     step;		  		// 认证审核流程
    private String  mobile;  	  		// 手机号码
    private String  userType;     		// 用户身份
    private String  phoneModel;			// 手机型号
    private String  storage;	 		// 手机内存
    private int     isSeltStatus; 		// 个人信息修改状态
    /**
     * mustCert is stored on its own and is not computed from the individual certification flags
     * below, so setting those leaves mustCert unchanged.
     */
    private int     mustCert;           // 必备认证
    private int     isSubmitConnects;   // 是否提交联系人
    private int     isNew;			    // 是否为新用户
    /**
     * couponCount is a plain number; nothing here ties it to any coupon list or updates it.
     */
    private int     couponCount;
                                     	// 以下为认证信息
    private int     qqCert;				// QQ认证
    /**
     * Each certification flag, from the QQ flag above down to bankcardCert, is an independent int;
     * none is validated, and an unset flag reads as 0.
     */
    private int     alipayCert;		 	// 支付宝认证
    private int     educationCert;		// 学信认证
    private int     seltInfoCert;		// 个人信息认证
    private int     socialCert;	 		// 社保认证
    private int     accumulationCert;	// 公积金认证
    private int     cempenyCert; 	 	// 单位信息认证
    private int     operationCert; 		// 运营商认证
    /**
     * chooseCert is separate from the named flags; setting taobaoCert or bankcardCert does not
     * touch it.
     */
    private int     chooseCert;	 		// 可选认证
    private int     taobaoCert;   		// 淘宝认证
    private int     bankcardCert;  		// 银行卡认证

    /**
     * The no-argument constructor leaves every field at its default, so a freshly built object
     * reports 0 credits and 0 for every flag.
     */
    public UserBaseInfo() {
    }

    public int getMustCert() {
        return mustCert;
    }

    public void setMustCert(int mustCert) {
        this.mustCert = mustCert;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getChooseCert() {
        return chooseCert;
    }

    public void setChooseCert(int chooseCert) {
        this.chooseCert = chooseCert;
    }

    public int getBankcardCert() {
        return bankcardCert;
    }

    public void setBankcardCert(int bankcardCert) {
        this.bankcardCert = bankcardCert;
    }

    public int getTaobaoCert() {
        return taobaoCert;
    }

    public void setTaobaoCert(int taobaoCert) {
        this.taobaoCert = taobaoCert;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * The mobile string is stored exactly as passed, with no format or length check; null is
     * accepted.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCempenyCert(int cempenyCert) {
        this.cempenyCert = cempenyCert;
    }

    public int getCempenyCert() {
        return cempenyCert;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getStorage() {
        return storage;
    }

    public void setIsSubmitConnects(int isSubmitConnects) {
        this.isSubmitConnects = isSubmitConnects;
    }

    public int getIsSubmitConnects() {
        return isSubmitConnects;
    }

    public void setAccumulationCert(int accumulationCert) {
        this.accumulationCert = accumulationCert;
    }

    public int getAccumulationCert() {
        return accumulationCert;
    }

    public void setQqCert(int qqCert) {
        this.qqCert = qqCert;
    }

    public int getQqCert() {
        return qqCert;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setTotalCredits(float totalCredits) {
        this.totalCredits = totalCredits;
    }

    public float getTotalCredits() {
        return totalCredits;
    }

    public void setAvailableCredits(float availableCredits) {
        this.availableCredits = availableCredits;
    }

    public float getAvailableCredits() {
        return availableCredits;
    }

    public void setEducationCert(int educationCert) {
        this.educationCert = educationCert;
    }

    public int getEducationCert() {
        return educationCert;
    }

    public void setSocialCert(int socialCert) {
        this.socialCert = socialCert;
    }

    public int getSocialCert() {
        return socialCert;
    }

    public void setUpRepayMoney(float upRepayMoney) {
        this.upRepayMoney = upRepayMoney;
    }

    public float getUpRepayMoney() {
        return upRepayMoney;
    }

    public void setOperationCert(int operationCert) {
        this.operationCert = operationCert;
    }

    public int getOperationCert() {
        return operationCert;
    }

    public void setBlackList(int blackList) {
        this.blackList = blackList;
    }

    public int getBlackList() {
        return blackList;
    }

    public void setAlipayCert(int alipayCert) {
        this.alipayCert = alipayCert;
    }

    public int getAlipayCert() {
        return alipayCert;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    public void setIsSeltStatus(int isSeltStatus) {
        this.isSeltStatus = isSeltStatus;
    }

    public int getIsSeltStatus() {
        return isSeltStatus;
    }

    public void setHasPassOrder(int hasPassOrder) {
        this.hasPassOrder = hasPassOrder;
    }

    public int getHasPassOrder() {
        return hasPassOrder;
    }

    public void setSeltInfoCert(int seltInfoCert) {
        this.seltInfoCert = seltInfoCert;
    }

    public int getSeltInfoCert() {
        return seltInfoCert;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    /**
     * The ID number is kept as a String, so any leading zeros or letters survive unchanged.
     */
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
