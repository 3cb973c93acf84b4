/*
 * Sends every rewarded-ad failure to the game's registered reward listener as a REWARD_AD model;
 * onAdFailed only forwards to it.
 */
package soldavio.ads;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.callback.RewardCallback;
import soldavio.listener.SoldaVioListeners;
import soldavio.model.AdPlayEvent;

/**
 * 激励广告播放失败回调：所有失败都交给游戏注册的激励广告监听器
 */
public class RewardAdCallback implements RewardCallback, RewardAdResultCallback {

    @Override
    public void onRewardedAdFailed(AdPlayEvent event) {
        // When no listener is registered, the failure is dropped.
        if (SoldaVioListeners.rewardAdListener != null) {
            SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                    event.placementID, event.message);
            // The constructor takes only the type, placement id and message, so the disconnected
            // flag is set separately.
            model.setDisconnected(event.disconnected);
            SoldaVioListeners.rewardAdListener.onRewardedAdPlayFailed(model);
        }
    }

    @Override
    public void onAdFailed(AdPlayEvent event) {
        onRewardedAdFailed(event);
    }
}
