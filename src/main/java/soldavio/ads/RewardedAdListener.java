/*
 * Handles AppLovin MAX callbacks for a rewarded ad loaded on demand, while a loading dialog shows
 * and a timeout runnable waits on handler. A load result, success or failure, removes the timeout
 * and closes the dialog. adManager.rewardTimedOut then decides whether the ad is still shown and
 * whether the failure is still reported. Failures are toasted and sent to the RewardCallback given
 * to the constructor. Click, display, reward, end and close go to
 * SoldaVioListeners.rewardAdListener, gated on that same callback. When the ad is hidden, a
 * background load for the same ad unit starts with a PreloadRewardedListener.
 */
package soldavio.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import soldavio.listener.SoldaVioListeners;
import soldavio.callback.RewardCallback;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 激励广告监听器
 */
public class RewardedAdListener implements MaxRewardedAdListener {

    public final AdManager adManager;
    /**
     * Given with each load attempt. Unlike PreloadRewardedListener, this class never reads the
     * static AdManager.rewardCallback. When this field is null, failures are only logged and
     * toasted and no other event is forwarded.
     */
    public final RewardCallback rewardCallback;
    public final Handler handler;
    /**
     * removeCallbacks finds the pending post by this exact Runnable instance, so it must be the
     * object that was posted.
     */
    public final Runnable timeoutTask;
    public final LoadingDialog loadingDialog;
    public final MaxRewardedAd rewardedAd;
    public final Activity activity;
    public final String adUnitId;


    /**
     * Each argument is stored as given. handler, timeoutTask and loadingDialog are used only by
     * the two load callbacks, and rewardedAd only by onAdLoaded.
     */
    public RewardedAdListener(AdManager adManager, RewardCallback rewardCallback, Handler handler, Runnable timeoutTask, LoadingDialog loadingDialog, MaxRewardedAd rewardedAd, Activity activity, String adUnitId) {
        this.adManager = adManager;
        this.rewardCallback = rewardCallback;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.loadingDialog = loadingDialog;
        this.rewardedAd = rewardedAd;
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * 广告源加载完成时调用
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Cleanup runs before the show check, so a load that finishes after the timeout still
        // clears the dialog but leaves the ad unshown.
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onAdLoaded");

        // 取消超时任务
        handler.removeCallbacks(timeoutTask);

        // 关闭加载动画
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 广告未超时并且广告已准备就绪
        if (!adManager.rewardTimedOut && rewardedAd != null && rewardedAd.isReady()) {
            // The ad is shown only if rewardedAd is set, the SDK reports it ready and no timeout
            // has been recorded. Otherwise nothing is reported from here.
            rewardedAd.showAd();
        }
    }

    /**
     * 广告加载异常时调用
     *
     * @param adUnitId 广告位 ID
     * @param error    异常信息
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // When rewardTimedOut is already true, this failure is only logged, because the timeout
        // path has already reported this attempt.
        AdLogger.error("AppLovin SDK call MaxRewardedAdListener onAdLoadFailed");

        // 取消超时任务
        handler.removeCallbacks(timeoutTask);

        // 关闭加载动画
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 获取当前广告位编码和错误信息
        String currentPlacementID = AdManager.currentPlacementCode;
        // placementCode comes from the static AdManager.currentPlacementCode as it is when the
        // callback fires, not from this listener's own adUnitId. placementId is the ad unit ID
        // passed in.
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        // The error code goes through %s, so a code such as -1 prints as -1 with no padding. The
        // Toast text adds the localized joy_string_tips_ad_load_failed prefix in front of the same
        // fields.
        AdLogger.error(String.format("广告加载失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", currentPlacementID, adUnitId, error_code, error_msg));
        // 获取全局弹窗的提示文案
        String globalTips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_load_failed"),
                currentPlacementID, adUnitId, error_code, error_msg);

        // 如果没有超时，提示加载异常的错误信息
        if (!adManager.rewardTimedOut) {
            // 展示 Toast 推送
            Toast.makeText(activity, globalTips, Toast.LENGTH_LONG).show();
            // 如果注册回调，则回调结果
            if (rewardCallback != null) {
                // The event's message is the whole Toast text, not only the SDK message.
                AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, globalTips);
                rewardCallback.onRewardedAdFailed(adPlayEvent);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        // Display failures skip the timeout flag, the handler and the dialog, and are always
        // toasted.
        AdLogger.error("AppLovin SDK call MaxRewardedAdListener onAdDisplayFailed");

        // 获取当前广告位编码和错误信息
        String currentPlacementID = AdManager.currentPlacementCode;
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        // Read from maxAd, while the load-failure path uses the SDK-supplied adUnitId parameter.
        String placementId = maxAd.getAdUnitId();
        AdLogger.error(String.format("广告播放失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", currentPlacementID, placementId, error_code, error_msg));
        String globalTips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_play_failed"),
                currentPlacementID, placementId, error_code, error_msg);

        // 展示 Toast 推送
        Toast.makeText(activity, globalTips, Toast.LENGTH_LONG).show();
        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, globalTips);
            rewardCallback.onRewardedAdFailed(adPlayEvent);
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Click, start, end, close and reward events go to SoldaVioListeners.rewardAdListener, not to
        // rewardCallback. They are dropped unless both are non-null.
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onAdClicked");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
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
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onAdDisplayed");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                // The SDK's display callback becomes play start for the global listener.
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayStart(model);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Play-end is reported before close. Then a new ad for adUnitId is loaded with a
        // PreloadRewardedListener, which stores it in AdManager.rewardedAds once it loads.
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onAdHidden");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
            // The second guard repeats the first, so end and close are sent together or not at
            // all.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            // 播放结束时回调
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onRewardedAdPlayEnd(model);
            }
        }
        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            // 广告关闭时调用
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onRewardedAdClosed(model);
            }
        }
        // 创建新的广告实例（准备下一轮广告）
        MaxRewardedAd nextRewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        // 设置监听器
        nextRewardedAd.setListener(new PreloadRewardedListener(adManager, adUnitId, nextRewardedAd, activity));
        // 加载广告
        nextRewardedAd.loadAd();
    }

    /**
     * Video start and completion are only logged; the reward is forwarded from onUserRewarded.
     */
    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onRewardedVideoCompleted");
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        AdLogger.info("AppLovin SDK call MaxRewardedAdListener onUserRewarded");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (rewardCallback != null) {
            // The reward reaches onReward only when both rewardCallback and the global listener
            // are set. The amount and label in maxReward are not forwarded.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, currentPlacementID, null);
            if (SoldaVioListeners.rewardAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.REWARD_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.rewardAdListener.onReward(model);
            }
        }
    }
}
