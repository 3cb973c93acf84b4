/*
 * The result of one ad play, tagged with the ad type and placement id, and used by both the
 * rewarded and the interstitial listeners.
 */
package com.soldavio.okjoysdk.api.model.response;

/**
 * 广告播放回调的实体类
 */
public class SoldaVioSdkAdPlayCallBackModel extends SoldaVioSdkBaseCallBackModel {

    /**
     * Two kinds, matching the two ad listener interfaces.
     */
    public enum SoldaVioAdType {
        REWARD_AD,
        INTERSTITIAL_AD
    }

    public SoldaVioAdType adType;

    public String placementId;

    /**
     * True when the ad failed because the network is unavailable.
     */
    public boolean disconnected;

    /**
     * disconnected starts false; only setDisconnected changes it.
     */
    public SoldaVioSdkAdPlayCallBackModel(SoldaVioAdType adType, String placementId, String message) {
        super(message);
        this.adType = adType;
        this.placementId = placementId;
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
    }
}
