/*
 * Mutable bean with one result string, null until setWxShareResult is called.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 微信分享回调结果
 */
public class WXShareResultEvent {

    private String wxShareResult;

    public String getWxShareResult() {
        return wxShareResult;
    }

    public void setWxShareResult(String wxShareResult) {
        this.wxShareResult = wxShareResult;
    }
}
