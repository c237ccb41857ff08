/*
 * Immutable carrier of one boolean, stored by the constructor and returned by getSurroundTabGone;
 * it cannot change after construction.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 周边标签隐藏事件
 */
public class SurroundTabGoneEvent {

    private boolean isSurroundTabGone;

    public SurroundTabGoneEvent(boolean isSurroundTabGone) {
        this.isSurroundTabGone = isSurroundTabGone;
    }

    public boolean getSurroundTabGone() {
        return isSurroundTabGone;
    }
}
