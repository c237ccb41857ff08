/*
 * Immutable carrier of one boolean, set once by the constructor and exposed only through
 * getNewYearRedEnvelopes; there is no setter.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 新年红包
 */
public class NewYearRedEnvelopesEvent {

    private boolean isNewYearRedEnvelopes;

    public NewYearRedEnvelopesEvent(boolean isNewYearRedEnvelopes) {
        this.isNewYearRedEnvelopes = isNewYearRedEnvelopes;
    }

    public boolean getNewYearRedEnvelopes() {
        return isNewYearRedEnvelopes;
    }
}
