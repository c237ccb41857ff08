/*
 * Holds a car-service entry's type and URL as strings, both null until set, with plain getters and
 * setters.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 车服务条目
 */
public class CarServiceItemInfo {

    private String itemType;
    private String itemUrl;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }
}
