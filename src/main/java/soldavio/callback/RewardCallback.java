/*
 * Single-method listener told, with the play event, when a rewarded ad fails.
 */
package soldavio.callback;

import soldavio.model.AdPlayEvent;

/**
 * 激励广告播放失败回调
 */
public interface RewardCallback {
    void onRewardedAdFailed(AdPlayEvent event);
}
