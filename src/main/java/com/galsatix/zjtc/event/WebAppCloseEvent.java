/*
 * Immutable boolean carrier; JsHelper's type-16 call posts it on EventBus with the value true.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 关闭Js WebApp
 */
public class WebAppCloseEvent {

    private boolean isCloseWebApp;

    public WebAppCloseEvent(boolean isCloseWebApp) {
        this.isCloseWebApp = isCloseWebApp;
    }

    public boolean getCloseWebApp() {
        return isCloseWebApp;
    }
}
