/*
 * Immutable carrier of one boolean, stored by the constructor and returned unchanged by
 * getSurroundBack; no setter exists.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 关闭 周边返回
 */
public class SurroundBackEvent {

    private boolean isCloseSurroundFragment;

    public SurroundBackEvent(boolean isCloseSurroundFragment) {
        this.isCloseSurroundFragment = isCloseSurroundFragment;
    }

    public boolean getSurroundBack() {
        return isCloseSurroundFragment;
    }
}
