/*
 * Completes ad setup once AppLovin MAX finishes initializing. It marks AdManager initialized,
 * starts preloading for each rewarded or interstitial placement that has no cached entry, then
 * tells the waiting caller it is ready. The manager, activity and callback come from the
 * FetchParamsListener passed through AdParamsCallback.
 */
package soldavio.ads;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import soldavio.model.AdvPlacementModel;

public class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AdManager.FetchParamsListener adManagerState;

    public SdkInitListener(AdManager.FetchParamsListener adManagerState) {
        this.adManagerState = adManagerState;
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
        // Set before onReady so a show call retried from that callback passes the initialization
        // check.
        AdManager.setInitialized(true);

        AdLogger.log("Applovin SDK SdkInitializationListener onSdkInitialized");

        AdManager manager = adManagerState.manager;
        Activity activity = adManagerState.activity;

        // 预加载广告：part 为 1 是激励广告，2 是插屏广告
        for (AdvPlacementModel placement : AdManager.placements) {
            String part = placement.part;
            String config = placement.config;
            if (part.equals("1")) {
                // Skips a config that already has an entry in rewardedAds, and each preload gets
                // its own listener holding the config and ad.
                if (AdManager.rewardedAds.get(config) == null) {
                    MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(config, activity);
                    rewardedAd.setListener(new PreloadRewardedListener(manager, config, rewardedAd, activity));
                    rewardedAd.loadAd();
                }
            } else if (part.equals("2")) {
                if (AdManager.interstitialAds.get(config) == null) {
                    MaxInterstitialAd interstitialAd = new MaxInterstitialAd(config, activity);
                    interstitialAd.setListener(new InterstitialPreloadListener(manager, config, interstitialAd, activity));
                    interstitialAd.loadAd();
                }
            } else if (part.equals("3")) {
                // 该类型不做预加载
            }
        }

        // onReady is called right after the loads are started, without waiting for any of them to
        // finish.
        AdManager.AdLoadCallback callback = adManagerState.callback;
        if (callback != null) {
            callback.onReady();
        }
    }
}
