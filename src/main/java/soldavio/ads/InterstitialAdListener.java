/*
 * Handles AppLovin MAX callbacks for an interstitial ad that is loaded on demand while a loading
 * dialog and a timeout runnable are pending, and shows the ad as soon as it is ready. A load
 * result, success or failure, removes the timeout from the handler and closes the dialog. The
 * shared adManager.interstitialTimedOut flag, which LoadTimeoutTask sets, then decides whether the
 * ad is still shown and whether a load failure is still reported. Failures produce a Toast and,
 * when an InterstitialCallback was given, an AdPlayEvent that carries the same text. Click,
 * display and hide go to the global SoldaVioListeners.interstitialAdListener, and hiding starts
 * loading a new interstitial for the same ad unit.
 */
package soldavio.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;
import soldavio.listener.SoldaVioListeners;
import soldavio.callback.InterstitialCallback;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;
import soldavio.widget.LoadingDialog;

/**
 * 插屏广告监听器
 */
public class InterstitialAdListener implements MaxAdListener {

    /**
     * Used here only for its interstitialTimedOut flag, and passed on to the
     * InterstitialPreloadListener created after the ad is hidden.
     */
    public final AdManager adManager;
    public final Handler handler;
    /**
     * Must be the same Runnable instance that was posted on handler, because removeCallbacks
     * matches it by identity. A different instance would leave the timeout pending, so it would
     * still fire after a successful load.
     */
    public final Runnable timeoutTask;
    public final LoadingDialog loadingDialog;
    public final MaxInterstitialAd interstitialAd;
    /**
     * May be null. Failures are then only logged and toasted, and click, display and hide are not
     * forwarded at all.
     */
    public final InterstitialCallback interstitialCallback;
    /**
     * Serves as the Context for Toasts and resource strings, and hosts the next MaxInterstitialAd
     * created in onAdHidden.
     */
    public final Activity activity;
    public final String adUnitId;

    /**
     * handler, timeoutTask and loadingDialog are used only by the two load callbacks, and
     * interstitialAd only by onAdLoaded.
     */
    public InterstitialAdListener(AdManager adManager, Handler handler, Runnable timeoutTask, LoadingDialog loadingDialog, MaxInterstitialAd interstitialAd, InterstitialCallback interstitialCallback, Activity activity, String adUnitId) {
        this.adManager = adManager;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.loadingDialog = loadingDialog;
        this.interstitialAd = interstitialAd;
        this.interstitialCallback = interstitialCallback;
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * 广告源加载完成时调用
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // The timeout is removed and the dialog closed before the show check, so both happen even
        // if the timeout already fired. In that case the flag is true and the loaded ad is never
        // shown from here.
        AdLogger.info("AppLovin SDK call MaxAdListener onAdLoaded");

        // 取消超时任务
        handler.removeCallbacks(timeoutTask);

        // 关闭加载动画
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 广告未超时并且广告已准备就绪
        if (!adManager.interstitialTimedOut && interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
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
        // Cleanup is the same as in onAdLoaded. If the timeout already ran, this failure is only
        // logged, because LoadTimeoutTask has already toasted and reported one failure for this
        // attempt.
        AdLogger.error("AppLovin SDK call MaxAdListener onAdLoadFailed");

        // 取消超时任务
        handler.removeCallbacks(timeoutTask);

        // 关闭加载动画
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        // 获取当前广告位编码和错误信息
        String currentPlacementID = AdManager.currentPlacementCode;
        // The adUnitId parameter shadows the field of the same name, so placementId in the text
        // below is the unit the SDK reports for this failure.
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        // The log line and the Toast text share one layout, and the Toast puts the localized
        // joy_string_tips_ad_load_failed text in front. Each %n is the platform line separator, so
        // with code 3 and message "No fill" the Toast shows the prefix and then placementCode,
        // placementId, errorCode = 3 and errorMsg = No fill, one per line.
        AdLogger.error(String.format("广告加载失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", currentPlacementID, adUnitId, error_code, error_msg));
        // 获取全局弹窗的提示文案
        String globalTips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_load_failed"),
                currentPlacementID, adUnitId, error_code, error_msg);

        // 如果没有超时，提示加载异常的错误信息
        if (!adManager.interstitialTimedOut) {
            // 展示 Toast 推送
            Toast.makeText(activity, globalTips, Toast.LENGTH_LONG).show();
            // 如果注册回调，则回调结果
            if (interstitialCallback != null) {
                // The event's message is the whole Toast text, so the callback receives the same
                // lines the user saw.
                AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, globalTips);
                interstitialCallback.onInterstitialAdFailed(adPlayEvent);
            }
        }
    }

    /**
     * Unlike a load failure, this path does not check interstitialTimedOut and does not touch the
     * handler or the dialog, so each display failure is toasted and reported.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        AdLogger.error("AppLovin SDK call MaxAdListener onAdDisplayFailed");

        // 获取当前广告位编码和错误信息
        String currentPlacementID = AdManager.currentPlacementCode;
        int error_code = error.getCode();
        String error_msg = error.getMessage();
        // Taken from maxAd here, while onAdLoadFailed uses its adUnitId parameter.
        String placementId = maxAd.getAdUnitId();
        AdLogger.error(String.format("广告播放失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", currentPlacementID, placementId, error_code, error_msg));
        String globalTips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(activity, "joy_string_tips_ad_play_failed"),
                currentPlacementID, placementId, error_code, error_msg);

        // 展示 Toast 推送
        Toast.makeText(activity, globalTips, Toast.LENGTH_LONG).show();
        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, globalTips);
            interstitialCallback.onInterstitialAdFailed(adPlayEvent);
        }
    }

    /**
     * In this method and the next two, interstitialCallback only acts as a switch; it is never
     * invoked for these events.
     */
    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Click, start, end and close go to SoldaVioListeners.interstitialAdListener. They are dropped
        // unless interstitialCallback is also non-null.
        AdLogger.info("AppLovin SDK call MaxAdListener onAdClicked");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            // The event is built only to carry placementID into the model. The model's message
            // argument is null, unlike the failure events.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, null);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdClicked(model);
            }
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdLogger.info("AppLovin SDK call MaxAdListener onAdDisplayed");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, null);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        adPlayEvent.placementID, null);
                // The SDK's display callback is reported to the global listener as play start.
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayStart(model);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Play-end is reported before close. Then a fresh MaxInterstitialAd is built for
        // adUnitId rather than reusing this one.
        AdLogger.info("AppLovin SDK call MaxAdListener onAdHidden");

        // 获取当前广告位编码
        String currentPlacementID = AdManager.currentPlacementCode;

        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            // Both forwards test the same two conditions, so as long as the listeners don't
            // change, end and close are either both sent or both skipped.
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, null);
            // 播放结束时回调
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayEnd(model);
            }
        }
        // 如果注册回调，则回调结果
        if (interstitialCallback != null) {
            AdPlayEvent adPlayEvent = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, currentPlacementID, null);
            // 广告关闭时调用
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD,
                        adPlayEvent.placementID, null);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdClose(model);
            }
        }

        // 创建新的广告实例（准备下一轮广告）
        MaxInterstitialAd nextInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // The new ad gets an InterstitialPreloadListener instead of this class, so the timeout,
        // dialog and auto-show steps here do not apply to it.
        nextInterstitialAd.setListener(new InterstitialPreloadListener(adManager, adUnitId, nextInterstitialAd, activity));
        // Loading starts at once, whether or not interstitialCallback or the global listener is
        // set.
        nextInterstitialAd.loadAd();
    }

}
