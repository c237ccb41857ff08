/*
 * Immutable carrier of one int index; JsHelper's type-17 call posts it on EventBus with the index
 * parsed from its JSON.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 关闭 其他 fragment
 */
public class MoreCloseEvent {

    private int index;

    public MoreCloseEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
