/*
 * Immutable carrier of one boolean set in the constructor; getParking returns it unchanged, and no
 * setter exists.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 是否停车中
 */
public class ParkingingEvent {

    private boolean isParkinging;

    public ParkingingEvent(boolean isParkinging) {
        this.isParkinging = isParkinging;
    }

    public boolean getParking() {
        return isParkinging;
    }
}
