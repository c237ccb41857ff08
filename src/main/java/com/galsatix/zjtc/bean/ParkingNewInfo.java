/*
 * Get/set holder for one parking lot: ids, name and address, boxed coordinates, space counts, fare
 * rule text and a set of feature flags. Counts and most flags are strings, so callers compare or
 * parse text; isSupportHold and isParse are the only booleans. isParse, fareRuleId and chargeShow
 * have setters but no getters, so other code can write them but cannot read them back through this
 * class.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 停车场信息
 */
public class ParkingNewInfo {

    private String parkElecId;
    private String type;
    private String parkName;
    private String parkAddre;
    /**
     * The coordinates are boxed Doubles that stay null until set, and
     * ObjectUtils.nullDoubleToDefault maps null to 0 for callers needing a primitive.
     */
    private Double parkLongtitude;
    private Double parkLatitude;
    /**
     * rang is kept as received text, not as a number.
     */
    private String rang;
    /**
     * carseatSum and carseatLeft are strings. To compute a ratio, parse both first and guard
     * against null and a zero total, because MathematicsUtils.integerDivision throws
     * ArithmeticException on a zero divisor.
     */
    private String carseatSum;
    private String carseatLeft;
    /**
     * The getter for this field is isSupportHold() while its setter is setIsSupportHold. Keep both
     * names as they are when changing the field.
     */
    private boolean isSupportHold;
    private boolean isParse;
    private String fareRuleId;
    private String fareRuleDesc;
    private String chargeShow;
    /**
     * isRecommend, ifelec, ifsupportmonth and ifsuportrent are string flags, not booleans, so
     * their meaning rests entirely on the text values set into them.
     */
    private String isRecommend;
    private String ifelec;
    private String ifsupportmonth;
    private String ifsuportrent;

    public String getParkElecId() {
        return parkElecId;
    }

    public void setParkElecId(String parkElecId) {
        this.parkElecId = parkElecId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkAddre() {
        return parkAddre;
    }

    public void setParkAddre(String parkAddre) {
        this.parkAddre = parkAddre;
    }

    public Double getParkLongtitude() {
        return parkLongtitude;
    }

    public void setParkLongtitude(Double parkLongtitude) {
        this.parkLongtitude = parkLongtitude;
    }

    public Double getParkLatitude() {
        return parkLatitude;
    }

    public void setParkLatitude(Double parkLatitude) {
        this.parkLatitude = parkLatitude;
    }

    public String getRang() {
        return rang;
    }

    public void setRang(String rang) {
        this.rang = rang;
    }

    public String getCarseatSum() {
        return carseatSum;
    }

    public void setCarseatSum(String carseatSum) {
        this.carseatSum = carseatSum;
    }

    public String getCarseatLeft() {
        return carseatLeft;
    }

    public void setCarseatLeft(String carseatLeft) {
        this.carseatLeft = carseatLeft;
    }

    public boolean isSupportHold() {
        return isSupportHold;
    }

    public void setIsSupportHold(boolean isSupportHold) {
        this.isSupportHold = isSupportHold;
    }

    public void setIsParse(boolean isParse) {
        this.isParse = isParse;
    }

    public void setFareRuleId(String fareRuleId) {
        this.fareRuleId = fareRuleId;
    }

    public String getFareRuleDesc() {
        return fareRuleDesc;
    }

    public void setFareRuleDesc(String fareRuleDesc) {
        this.fareRuleDesc = fareRuleDesc;
    }

    public void setChargeShow(String chargeShow) {
        this.chargeShow = chargeShow;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIfelec() {
        return ifelec;
    }

    public void setIfelec(String ifelec) {
        this.ifelec = ifelec;
    }

    public String getIfsupportmonth() {
        return ifsupportmonth;
    }

    public void setIfsupportmonth(String ifsupportmonth) {
        this.ifsupportmonth = ifsupportmonth;
    }

    public String getIfsuportrent() {
        return ifsuportrent;
    }

    public void setIfsuportrent(String ifsuportrent) {
        this.ifsuportrent = ifsuportrent;
    }
}
