/*
 * Carries event data between native code and H5 pages; ImagePickerActivity, for example, fills
 * type and a data URL and serializes it for a JS callback. type, data and payResult have setters
 * only, so Java code can write them but reads back only event, show and showTab.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 与H5交互的事件数据
 */
public class JsEvent {

    /**
     * Reads 0 until set. ImagePickerActivity copies in the mode the page requested.
     */
    private int type;
    private String event;
    private boolean show;
    private boolean showTab;
    private String data;
    private String payResult;

    public void setType(int type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
