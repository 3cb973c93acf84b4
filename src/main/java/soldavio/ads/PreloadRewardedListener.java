/*
 * Listens to a rewarded ad that loads in the background and is not shown on load. On success it
 * files the ad in the static AdManager.rewardedAds under placementId. If that ad is later shown,
 * display, click, reward, end and close go to SoldaVioListeners.rewardAdListener, gated on the
 * static AdManager.rewardCallback, and display failures are toasted and reported. After the ad is
 * hidden, a fresh rewarded ad for the same unit gets a new listener of this class, so the preload
 * cycle repeats. No timers, dialogs or timed-out flags are involved.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import soldavio.listener.SoldaVioListeners;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;

/**
 * 预加载激励广告监听器
 */
public class PreloadRewardedListener implements MaxRewardedAdListener {

    public final AdManager adManager;

    public final String placementId;
    /**
     * This is the instance stored in rewardedAds on success, and it is the one whose listener is
     * this object.
     */
    public final MaxRewardedAd rewardedAd;
    public final Activity activity;

    /**
     * placementId is the key used in AdManager.rewardedAds. RewardedAdListener passes its
     * adUnitId, while a reload here passes maxAd.getAdUnitId().
     */
    public PreloadRewardedListener(AdManager adManager, String placementId, MaxRewardedAd rewardedAd, Activity activity) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.rewardedAd = rewardedAd;
        this.activity = activity;
    }

    /**
     * 广告源加载完成时调用
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Stores the rewardedAd field, not maxAd, under placementId, and makes no attempt to show
        // it.
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdLoaded");

        // 使用 AdManager 的 rewardedAds 统一管理广告
        AdManager.rewardedAds.put(placementId, rewardedAd);
    }

    /**
     * 广告加载异常时调用
     *
     * @param adUnitId 广告位 ID
     * @param error    异常信息
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // A load failure is only logged here. There is no Toast, callback or retry, and
        // rewardedAds keeps whatever it already held for placementId.
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdLoadFailed");

        // 获取错误信息
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        AdLogger.error(String.format("广告加载失败 %n placementId = %s %n errorCode = %s %n errorMsg = %s", adUnitId, error_code, error_msg));

        // 获取全局弹窗的提示文案
        String globalTips = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_load_failed"),
                adUnitId, error_code, error_msg);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // This listener has no callback of its own, so a display failure goes to the static
        // AdManager.rewardCallback. The Toast is shown whether or not that callback is set.
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdDisplayFailed");

        // 获取当前广告位编码和错误信息
        String currentPlacementID = AdManager.currentPlacementCode;
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        // This local shadows the placementId field and comes from maxAd, so the text shows the ad
        // unit id the SDK reports.
        String placementId = maxAd.getAdUnitId();
        AdLogger.error(String.format("广告播放失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", currentPlacementID, placementId, error_code, error_msg));
        String globalTips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_play_failed"),
                currentPlacementID, placementId, error_code, error_msg);

        // 展示 Toast 推送
        Toast.makeText(activity, globalTips, Toast.LENGTH_LONG).show();
        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            // The event message is the full Toast text.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, globalTips);
            AdManager.rewardCallback.onRewardedAdFailed(adPlayEvent);
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Forwarded to SoldaVioListeners.rewardAdListener only when AdManager.rewardCallback is also
        // non-null.
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdClicked");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            // Built only to pass placementID on; the model gets a null message.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayClicked(model);
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdDisplayed");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                // The SDK's display callback is reported as play start.
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayStart(model);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // End and close are sent in that order, each only when both AdManager.rewardCallback and
        // SoldaVioListeners.rewardAdListener are non-null.
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onAdHidden");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            // 播放结束时回调
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayEnd(model);
            }
        }
        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            // 广告关闭时调用
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onRewardedAdClosed(model);
            }
        }

        // 创建新的广告实例（准备下一轮广告）
        String adUnitId = maxAd.getAdUnitId();
        // The reload uses maxAd.getAdUnitId() as the new listener's key, not this listener's
        // placementId. After one cycle the rewardedAds key is therefore the ad unit id, even if
        // the first key was different.
        MaxRewardedAd nextRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // The new listener is of this same class, so every hide starts another background load.
        nextRewardedAd.setListener(new PreloadRewardedListener(adManager, adUnitId, nextRewardedAd, activity));
        nextRewardedAd.loadAd();
    }

    /**
     * Video start and completion are only logged; the reward itself is relayed from
     * onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onRewardedVideoCompleted");
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdLogger.info("AppLovin SDK preLoad call MaxRewardedAdListener onUserRewarded");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (AdManager.rewardCallback != null) {
            // The reward reaches onReward only when the static AdManager.rewardCallback is set
            // too. The amount and label in maxReward are not passed on.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onReward(model);
            }
        }
    }
}
