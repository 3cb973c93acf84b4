/*
 * Keeps an AppLovin interstitial ad unit loaded and passes its lifecycle events on to the SDK's
 * listeners. Each instance is bound to one MaxInterstitialAd. When that ad loads, onAdLoaded
 * stores it in the static AdManager.interstitialAds map under placementId. When it is hidden,
 * onAdHidden builds a fresh ad with a fresh listener and loads it, so the next load replaces the
 * map entry. Display, click and close events go to SoldaVioListeners.interstitialAdListener only
 * while AdManager.interstitialCallback is set. They always use the static
 * AdManager.currentPlacementCode, so they carry whatever placement AdManager last set, not one
 * captured at load time.
 */
package soldavio.ads;

import android.app.Activity;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

import soldavio.listener.SoldaVioListeners;
import soldavio.model.AdPlayEvent;
import soldavio.util.ResUtil;

/**
 * 插屏广告预加载监听器
 *
 * 广告加载成功后缓存广告实例，广告关闭后自动重新加载
 */
public class InterstitialPreloadListener implements MaxAdListener {
    /**
     * Kept so the listener created in onAdHidden for the next ad can be given the same manager.
     */
    public final AdManager adManager;
    /**
     * Key under which onAdLoaded caches interstitialAd; for listeners created in onAdHidden it is
     * the ad unit ID of the hidden ad.
     */
    public final String placementId;
    /**
     * The ad this listener was attached to; onAdLoaded caches this object, not the MaxAd passed to
     * the callback.
     */
    public final MaxInterstitialAd interstitialAd;
    /**
     * Context for toasts, string lookups and building the next ad.
     */
    public final Activity mActivity;

    public InterstitialPreloadListener(AdManager adManager, String placementId, MaxInterstitialAd interstitialAd, Activity mActivity) {
        this.adManager = adManager;
        this.placementId = placementId;
        this.interstitialAd = interstitialAd;
        this.mActivity = mActivity;
    }

    // - MaxAdListener start

    @Override
    public void onAdClicked(MaxAd maxAd) {
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdClicked");
        String placementCode = AdManager.currentPlacementCode;
        // Both AdManager.interstitialCallback and the public listener must be non-null before
        // anything is reported; if either is missing, the click is only logged.
        if (AdManager.interstitialCallback != null) {

            // The event only carries the placement into the public model through
            // event.placementID.
            AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, null);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, event.placementID, null);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdClicked(model);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdDisplayFailed");
        String placementCode = AdManager.currentPlacementCode;
        // The error details are read once so the same values go into the log line and the toast.
        int errorCode = maxError.getCode();
        String errorMsg = maxError.getMessage();
        String placementId = maxAd.getAdUnitId();

        AdLogger.logError(String.format("广告播放失败 %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s", placementCode, placementId, errorCode, errorMsg));

        String tips = String.format("%s %n placementCode = %s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(mActivity, "joy_string_tips_ad_play_failed"), placementCode, placementId, errorCode, errorMsg);

        // The user sees a long toast on every display failure, whether or not a callback is
        // registered.
        Toast.makeText(mActivity, tips, Toast.LENGTH_LONG).show();
        if (AdManager.interstitialCallback != null) {
            // Unlike the other events, this one goes to AdManager.interstitialCallback itself,
            // which must be an InterstitialAdCallback for the cast to succeed; the event carries
            // the formatted tips as its message.
            AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, tips);
            ((InterstitialAdCallback) AdManager.interstitialCallback).onPlayFailed(event);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdDisplayed");
        String placementCode = AdManager.currentPlacementCode;
        if (AdManager.interstitialCallback != null) {
            AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, null);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, event.placementID, null);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayStart(model);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdHidden");
        String placementCode = AdManager.currentPlacementCode;
        if (AdManager.interstitialCallback != null) {

            AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, null);
            if (SoldaVioListeners.interstitialAdListener != null) {
                SoldaVioSdkAdPlayCallBackModel model = new SoldaVioSdkAdPlayCallBackModel(
                        SoldaVioSdkAdPlayCallBackModel.SoldaVioAdType.INTERSTITIAL_AD, event.placementID, null);
                // Play-end is always reported before close, and both use the same model.
                SoldaVioListeners.interstitialAdListener.onInterstitialAdPlayEnd(model);
                SoldaVioListeners.interstitialAdListener.onInterstitialAdClose(model);
            }
        }

        // 隐藏后自动加载
        String adUnitId = maxAd.getAdUnitId();
        // A new ad object is created for the same ad unit instead of reloading this one; when it
        // loads, its own listener overwrites the map entry for that unit. This runs even when no
        // callback or listener is registered.
        MaxInterstitialAd nextAd = new MaxInterstitialAd(adUnitId, mActivity);
        nextAd.setListener(new InterstitialPreloadListener(adManager, adUnitId, nextAd, mActivity));
        nextAd.loadAd();
    }

    @Override
    public void onAdLoadFailed(String placementId, MaxError maxError) {
        // Load failures are only logged; nothing is cached, retried or reported to listeners here.
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdLoadFailed");
        int errorCode = maxError.getCode();
        String errorMsg = maxError.getMessage();
        AdLogger.logError(String.format("广告加载失败 %n placementId = %s %n errorCode = %s %n errorMsg = %s", placementId, errorCode, errorMsg));

        String tips = String.format("%s %n placementId = %s %n errorCode = %s %n errorMsg = %s",
                ResUtil.getString(mActivity, "joy_string_tips_ad_load_failed"), placementId, errorCode, errorMsg);
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        AdLogger.log("AppLovin SDK preLoad call MaxAdListener onAdLoaded");

        // 更新当前广告
        AdManager.interstitialAds.put(placementId, interstitialAd);
    }

    // - MaxAdListener end
}
