/*
 * Mutable bean holding two strings, a result and a type, each null until its setter runs. A
 * receiver sees null for any value the sender did not set before handing the event on.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 微信支付回调结果
 */
public class WXPayResultEvent {

    private String wxPayResult;
    private String wxPayType;

    public String getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(String wxPayResult) {
        this.wxPayResult = wxPayResult;
    }

    public String getWxPayType() {
        return wxPayType;
    }

    public void setWxPayType(String wxPayType) {
        this.wxPayType = wxPayType;
    }
}
