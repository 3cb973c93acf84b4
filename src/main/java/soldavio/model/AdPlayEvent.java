/*
 * Immutable value describing one ad play outcome; the three-argument constructor covers the usual
 * case and marks the event as not disconnected.
 */
package soldavio.model;

/**
 * 广告播放事件：广告类型、广告位编码、提示信息、是否断网
 */
public class AdPlayEvent {

    public final AdType adType;
    public final String placementID;
    public final String message;
    public final boolean disconnected;

    public AdPlayEvent(AdType adType, String placementID, String message) {
        this(adType, placementID, message, false);
    }

    public AdPlayEvent(AdType adType, String placementID, String message, boolean disconnected) {
        this.adType = adType;
        this.placementID = placementID;
        this.message = message;
        this.disconnected = disconnected;
    }

    /**
     * The two ad kinds an event can be about.
     */
    public enum AdType {
        REWARD_AD,
        INTERSTITIAL_AD
    }
}
