/*
 * Holds one push message string, fixed at construction; getPushMsg returns it as given, null
 * included.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 收到的推送消息
 */

public class ReceiveGTIntentDataEvent {

    private String pushMsg;

    public ReceiveGTIntentDataEvent(String putshMsg) {
        this.pushMsg = putshMsg;
    }

    public String getPushMsg() {
        return pushMsg;
    }
}
