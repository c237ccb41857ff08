/*
 * Plain data holder for a banner or splash advert: image URL, name, ID, skip name, jump type, shop
 * ID and a resource ID. Each field has a getter and setter with no validation.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 轮播/开屏广告信息
 */
public class BannerAdInfo {

    /**
     * The String fields start as null until set.
     */
    private String bannerImageUrl;
    private String bannerName;
    private String id;
    private String skipName;
    private String jumpType;
    private String shopId;
    /**
     * An int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    private int resourceId;

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkipName() {
        return skipName;
    }

    public void setSkipName(String skipName) {
        this.skipName = skipName;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
