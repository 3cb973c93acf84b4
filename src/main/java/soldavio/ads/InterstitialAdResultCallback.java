/*
 * A one-method failure hook; InterstitialAdCallback implements it by forwarding to the game's
 * listener.
 */
package soldavio.ads;

import soldavio.model.AdPlayEvent;

/**
 * 插屏广告播放前置检查失败回调
 */
public interface InterstitialAdResultCallback {
    void onAdFailed(AdPlayEvent event);
}
