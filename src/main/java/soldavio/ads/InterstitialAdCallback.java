/*
 * Turns every interstitial ad failure, from either callback interface, into one call on the game's
 * registered interstitial listener. onAdFailed and onPlayFailed only forward to
 * onInterstitialAdFailed.
 */
package soldavio.ads;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.callback.InterstitialCallback;
import soldavio.listener.SoldaVioListeners;
import soldavio.model.AdPlayEvent;

/**
 * 插屏广告播放失败回调：所有失败都交给游戏注册的插屏广告监听器
 */
public class InterstitialAdCallback implements InterstitialCallback, InterstitialAdResultCallback {

    @Override
    public void onInterstitialAdFailed(AdPlayEvent event) {
        // When no listener is registered, the failure is dropped.
        if (SoldaVioListeners.interstitialAdListener != null) {
            SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                    event.placementID, event.message);
            // The constructor takes only the type, placement id and message, so the event's
            // disconnected flag is copied over separately.
            model.setDisconnected(event.disconnected);
            SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayFailed(model);
        }
    }

    @Override
    public void onAdFailed(AdPlayEvent event) {
        onInterstitialAdFailed(event);
    }

    public void onPlayFailed(AdPlayEvent event) {
        onInterstitialAdFailed(event);
    }
}
