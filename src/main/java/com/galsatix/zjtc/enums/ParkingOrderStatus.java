package com.galsatix.zjtc.enums;

/**
 * @Description 停车缴费查询状态
 */

public enum ParkingOrderStatus {
    UNDER_ORDER,//待付款
    CANCELID,//已取消
    PARKING,//停车中
    DEPARTURE_PAID,//离场已缴费
    COMPLETED,//已完成
}
