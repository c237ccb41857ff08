/*
 * Get/set holder for one merchant: id, shop name, address, contact number, a range string and
 * coordinates. All values are stored as given, with no conversion or checking.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 商家信息
 */
public class MerchatsNewInfo {

    private String merchatsId;
    private String shopName;
    private String shopAddress;
    private String contractTel;
    /**
     * range is kept as received text, and nothing here converts it to a number.
     */
    private String range;
    /**
     * The coordinates are boxed Doubles and may be null, which ObjectUtils.nullDoubleToDefault can
     * turn into 0. Longitude is declared before latitude, the reverse of LatLonPointBean's
     * constructor order, so copy the two by name.
     */
    private Double merchatsLongtitude;
    private Double merchatsLatitude;

    public String getMerchatsId() {
        return merchatsId;
    }

    public void setMerchatsId(String merchatsId) {
        this.merchatsId = merchatsId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public Double getMerchatsLongtitude() {
        return merchatsLongtitude;
    }

    public void setMerchatsLongtitude(Double merchatsLongtitude) {
        this.merchatsLongtitude = merchatsLongtitude;
    }

    public Double getMerchatsLatitude() {
        return merchatsLatitude;
    }

    public void setMerchatsLatitude(Double merchatsLatitude) {
        this.merchatsLatitude = merchatsLatitude;
    }
}
