/*
 * Single-method listener told, with the play event, when an interstitial fails.
 */
package soldavio.callback;

import soldavio.model.AdPlayEvent;

/**
 * 插屏广告播放失败回调
 */
public interface InterstitialCallback {
    void onInterstitialAdFailed(AdPlayEvent event);
}
