/*
 * A one-method failure hook; RewardAdCallback implements it by forwarding to the game's reward
 * listener.
 */
package soldavio.ads;

import soldavio.model.AdPlayEvent;

/**
 * 激励广告播放前置检查失败回调
 */
public interface RewardAdResultCallback {
    void onAdFailed(AdPlayEvent event);
}
