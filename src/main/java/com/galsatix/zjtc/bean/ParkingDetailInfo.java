/*
 * Holds one place-search history record in the local database. Extending LitePal's DataSupport
 * maps each field to a column and gives the record its save and query methods.
 */
package com.galsatix.zjtc.bean;

import org.litepal.crud.DataSupport;

/**
 * @Description 地点搜索历史（本地数据库）
 */
public class ParkingDetailInfo extends DataSupport {

    private String name;
    private String address;
    private double latitude;
    /**
     * LitePal names each column after its field, so renaming longtitude changes which stored
     * column it reads and writes.
     */
    private double longtitude;
    private String searchmark;
    /**
     * userId has a setter but no getter in this class, yet it is still persisted as a column like
     * the other fields.
     */
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public String getSearchmark() {
        return searchmark;
    }

    public void setSearchmark(String searchmark) {
        this.searchmark = searchmark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
