/*
 * Holds one latitude/longitude pair, latitude first. The values are set only through the
 * constructor, and the map utilities pass the pair into coordinate conversion and route building.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 经纬度点（纬度在前）
 */
public class LatLonPointBean {

    private double latitude;
    private double longitude;

    public LatLonPointBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
