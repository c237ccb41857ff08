package com.galsatix.zjtc.enums;

/**
 * @Description 停车缴费类型
 */

public enum ParkingOrderType {
    CURB_PARKING,//路边停车
    INDDOR_PARKING//室内停车
}
