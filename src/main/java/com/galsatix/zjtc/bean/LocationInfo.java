/*
 * Carries a location back to the H5 page as a type code plus a Data record holding coordinates,
 * address and name. The class has setters only, so no getter exposes the stored values.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 位置信息（回传H5）
 */
public class LocationInfo {

    private int type;
    private Data data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so an instance can only be created through an enclosing
     * LocationInfo, for example info.new Data().
     */
    public class Data {

        private double latitude;
        private double longitude;
        private String address;
        private String name;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
