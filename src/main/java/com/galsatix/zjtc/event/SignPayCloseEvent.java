/*
 * Immutable carrier of one boolean; the constructor's isCloseWebApp argument is what
 * getSignPayClose returns, and nothing can change it afterwards.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 关闭 签约缴费
 */
public class SignPayCloseEvent {

    private boolean isCloseSignPayActivity;

    public SignPayCloseEvent(boolean isCloseWebApp) {
        this.isCloseSignPayActivity = isCloseWebApp;
    }

    public boolean getSignPayClose() {
        return isCloseSignPayActivity;
    }
}
