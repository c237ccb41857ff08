/*
 * Holds a string fixed at construction; JsHelper's type-19 call fills it with the share data
 * object's JSON text.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 调用微信分享
 */

public class WechatShareEvent {

    private String eventStr;

    public WechatShareEvent(String eventStr) {
        this.eventStr = eventStr;
    }

    public String getWechatShareData() {
        return eventStr;
    }
}
