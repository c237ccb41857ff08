/*
 * Immutable carrier of one boolean; isRecommendParking returns exactly what the constructor
 * received, with no setter to change it later.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 展示周边界面
 */
public class ShowSurrounFragmentEvent {

    private boolean isRecommendParking;

    public ShowSurrounFragmentEvent(boolean isRecommendParking) {
        this.isRecommendParking = isRecommendParking;
    }

    public boolean isRecommendParking() {
        return isRecommendParking;
    }
}
