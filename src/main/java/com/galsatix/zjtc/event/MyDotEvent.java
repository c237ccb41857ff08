/*
 * Immutable carrier of one boolean flag, set in the constructor and read back through getMyDot.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 我的角标事件
 */
public class MyDotEvent {

    private boolean hasDot;

    public MyDotEvent(boolean hasDot) {
        this.hasDot = hasDot;
    }

    public boolean getMyDot() {
        return hasDot;
    }
}
