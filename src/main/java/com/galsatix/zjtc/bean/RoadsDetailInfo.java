/*
 * Get/set holder for one parking lot that supports monthly cards: id, operator, name, address and
 * primitive coordinates. Its id, name and operator are the same three values that
 * RoadsBackEvent.Data sends back.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 可办月卡停车场信息
 */
public class RoadsDetailInfo {

    private String parkelecid;
    private String carrieroperator;
    private String name;
    private String address;
    /**
     * Primitive doubles read 0.0 when unset, unlike ParkingNewInfo's boxed coordinates, so a
     * missing coordinate cannot be told apart from 0.
     */
    private double longtitude;
    private double latitude;

    public String getParkelecid() {
        return parkelecid;
    }

    public void setParkelecid(String parkelecid) {
        this.parkelecid = parkelecid;
    }

    public String getCarrieroperator() {
        return carrieroperator;
    }

    public void setCarrieroperator(String carrieroperator) {
        this.carrieroperator = carrieroperator;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * address can be set but has no getter in this class.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
