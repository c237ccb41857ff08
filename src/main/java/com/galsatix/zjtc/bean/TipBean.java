/*
 * Pairs a place name with its LatLonPointBean. MapDecryptUtil reads both parts to fill the start
 * and end of a route URI.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 导航的起点或终点：地址名称和经纬度
 */
public class TipBean {

    private String name;
    private LatLonPointBean point;

    public TipBean(String name, LatLonPointBean point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public LatLonPointBean getPoint() {
        return point;
    }
}
