/*
 * Carries no data; the event's type alone is the signal.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 打开路边或者室内停车超时
 */

public class ParkingOverTimeEvent {

    public ParkingOverTimeEvent() {

    }
}
