/*
 * Holds the state of one parking or charging order: order id, enum type and status, amounts,
 * times, seat, car, lot and several flags. Type and status use the enums package. Amounts and
 * times are strings, except currentamt and intervalTimeStamp, which are ints. Many fields, such as
 * orderStatus, carseatId, outTime and returnAmt, have setters only, so this class offers no way to
 * read them back.
 */
package com.galsatix.zjtc.bean;

import com.galsatix.zjtc.enums.ParkingOrderStatus;
import com.galsatix.zjtc.enums.ParkingOrderType;

/**
 * @Description 停车/充电订单信息
 */
public class ParkingStatusInfo {

    private String orderId;
    /**
     * An enum field can hold null, so check it before switching on it, because a switch on a null
     * enum throws NullPointerException.
     */
    private ParkingOrderType orderType;
    /**
     * needPayamt is text while currentamt below is an int. The two are set independently, and
     * nothing here keeps them consistent.
     */
    private String needPayamt;
    private ParkingOrderStatus orderStatus;
    /**
     * currentTime, like the other time fields, is stored as the text it is given, with no parsing.
     */
    private String currentTime;
    private String carseatId;
    private String parkTime;
    private String amtOverTime;
    private String inTime;
    private String outTime;
    private String overTime;
    private String returnAmt;
    private String outValidTime;
    private String carNo;
    private String amtmsg;
    /**
     * As a primitive int, currentamt reads 0 when it was never set.
     */
    private int currentamt;
    private String parkName;
    /**
     * ifWithhold is an int flag, whereas isAuth, isSupportFindCar and iflockcar are string flags,
     * so each kind must be compared differently.
     */
    private int ifWithhold;
    private String isAuth;
    private String isSupportFindCar;
    private String iflockcar;
    /**
     * intervalTimeStamp is an int, so its values stop at 2,147,483,647. A larger value computed
     * elsewhere must be range-checked before it is stored here.
     */
    private int intervalTimeStamp;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ParkingOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(ParkingOrderType orderType) {
        this.orderType = orderType;
    }

    public String getNeedPayamt() {
        return needPayamt;
    }

    public void setNeedPayamt(String needPayamt) {
        this.needPayamt = needPayamt;
    }

    public void setOrderStatus(ParkingOrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setCarseatId(String carseatId) {
        this.carseatId = carseatId;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public void setAmtOverTime(String amtOverTime) {
        this.amtOverTime = amtOverTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setReturnAmt(String returnAmt) {
        this.returnAmt = returnAmt;
    }

    public void setOutValidTime(String outValidTime) {
        this.outValidTime = outValidTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setAmtmsg(String amtmsg) {
        this.amtmsg = amtmsg;
    }

    public int getCurrentamt() {
        return currentamt;
    }

    public void setCurrentamt(int currentamt) {
        this.currentamt = currentamt;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public void setIfWithhold(int ifWithhold) {
        this.ifWithhold = ifWithhold;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsSupportFindCar(String isSupportFindCar) {
        this.isSupportFindCar = isSupportFindCar;
    }

    public void setIflockcar(String iflockcar) {
        this.iflockcar = iflockcar;
    }

    public int getIntervalTimeStamp() {
        return intervalTimeStamp;
    }

    public void setIntervalTimeStamp(int intervalTimeStamp) {
        this.intervalTimeStamp = intervalTimeStamp;
    }
}
