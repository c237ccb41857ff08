/*
 * Holds the user details shown on the "my" page: coupon count, verification flag, unread messages,
 * balance, phone, nickname and points. The counts and the balance are strings, so they are stored
 * as given rather than computed.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 我的界面用户信息
 */
public class UserPageInfo {

    private String couponCount;
    /**
     * isCerVerify has a setter but no getter in this class.
     */
    private boolean isCerVerify;
    private String msgUnReadCount;
    private String userBalance;
    private String userPhone;
    private String nickName;
    /**
     * integralCount has a getter but no setter, so it stays null unless something fills the
     * private field by reflection.
     */
    private String integralCount;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setIsCerVerify(boolean isCerVerify) {
        this.isCerVerify = isCerVerify;
    }

    public String getMsgUnReadCount() {
        return msgUnReadCount;
    }

    public void setMsgUnReadCount(String msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntegralCount() {
        return integralCount;
    }
}
