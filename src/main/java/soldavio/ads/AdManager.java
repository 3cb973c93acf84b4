/*
 * Shows rewarded and interstitial ads through AppLovin MAX and fetches placement settings from the
 * server on first use. Each show call checks the network, then initialization, then that the
 * placement code is known. Before initialization it calls fetchAdParams, whose reply passes
 * through AdParamsCallback and SdkInitListener before the show call is retried. Placements,
 * preloaded-ad maps, the current activity and the active callbacks are static fields shared with
 * those classes, while the timeout flags belong to each instance. A ready preloaded ad is shown at
 * once; otherwise a fresh load runs behind a loading dialog with a 45-second timeout.
 */
package soldavio.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.List;

import soldavio.callback.InterstitialCallback;
import soldavio.callback.RewardCallback;
import soldavio.widget.LoadingDialog;
import soldavio.model.AdPlayEvent;
import soldavio.model.AdvPlacementModel;
import soldavio.net.RequestParams;
import soldavio.net.ResponseHandler;
import soldavio.util.DeviceInfoUtils;
import soldavio.util.ResUtil;

/**
 * SDK 广告实例：通过 Applovin MAX 接入激励广告与插屏广告
 */
public class AdManager {

    public static Activity currentActivity;
    public static String currentPlacementCode;
    public static boolean initialized = false;
    public static String errorMessage;
    public static List<AdvPlacementModel> placements;
    public static HashMap<String, MaxRewardedAd> rewardedAds;
    public static HashMap<String, MaxInterstitialAd> interstitialAds;
    public static RewardCallback rewardCallback;
    public static InterstitialCallback interstitialCallback;
    public static boolean consentGiven;
    public boolean rewardTimedOut;
    public boolean interstitialTimedOut;

    /**
     * Each new instance replaces both static ad maps with empty ones, dropping any ads already
     * cached there.
     */
    public AdManager() {
        rewardedAds = new HashMap<>();
        interstitialAds = new HashMap<>();
    }

    /**
     * 根据广告代码获取实际的广告配置
     *
     * @param code 广告代码
     * @return 实际的广告配置
     */
    public final String getConfigForCode(String code) {
        // Falls back to the code itself when no placement matches, so an unknown code is passed on
        // unchanged as the MAX ad unit id. The show methods call this only after isValidPlacement
        // has confirmed that placements is non-empty.
        String config = code;

        for (AdvPlacementModel item : placements) {
            if (item.code.equals(code)) {
                config = item.config;
                break;
            }
        }
        return (config);
    }

    /**
     * Returns the value just stored so the call can be used inline.
     */
    public static boolean setInitialized(boolean inited) {
        initialized = inited;
        return (initialized);
    }

    public static boolean setRewardTimedOut(AdManager manager, boolean timedOut) {
        manager.rewardTimedOut = timedOut;
        return (manager.rewardTimedOut);
    }

    public static boolean setInterstitialTimedOut(AdManager manager, boolean timedOut) {
        manager.interstitialTimedOut = timedOut;
        return (manager.interstitialTimedOut);
    }

    /**
     * Stores the activity and consent choice in static fields, then requests placement settings;
     * the outcome reaches callback only through AdParamsCallback and the FetchParamsListener built
     * here.
     */
    public void fetchAdParams(final Activity activity, final boolean gdpr, final AdLoadCallback callback) {
        currentActivity = activity;
        consentGiven = gdpr;

        AdParamsListener paramsListener = new FetchParamsListener(this, activity, callback, gdpr);
        AdParamsCallback adParamsCallback = new AdParamsCallback(paramsListener);

        // The request result is routed through ResponseHandler into adParamsCallback; this method
        // returns before any reply arrives.
        AdLogger.request(activity, "https://api.example/common/?ct=info&ac=advParams", new RequestParams(activity, "14").build(), new ResponseHandler(adParamsCallback));
    }

    public void showRewardedAd(final Activity activity, final String placementCode, final RewardCallback callback) {
        currentActivity = activity;
        String txt;

        // The network check comes first so no dialog or fetch starts while offline; only this
        // failure builds its event with the extra true argument.
        if (DeviceInfoUtils.getNetworkType(activity).equals("unavailable")) {
            txt = ResUtil.getString(activity, "joy_string_tips_network_abnormal");
            AdLogger.logError(txt);
            Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, placementCode, txt, true);
                ((RewardAdResultCallback) callback).onAdFailed(event);
            }
            return;
        }

        // Before initialization the call is deferred: parameters are fetched behind a loading
        // dialog, and on success showRewardedAd runs again with the same arguments. That second
        // pass gets beyond this check because SdkInitListener sets initialized before calling
        // onReady.
        if (!initialized) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            fetchAdParams(activity, consentGiven, new AdLoadCallback() {
                @Override
                public void onReady() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    showRewardedAd(activity, placementCode, callback);
                }

                @Override
                public void onFailure(String message) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    AdLogger.logError(message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                    if (callback != null) {
                        AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, placementCode, message);
                        ((RewardAdResultCallback) callback).onAdFailed(event);
                    }
                }
            });
            return;
        }

        // Rejects codes absent from the fetched placements, and the message reports the code that
        // was rejected.
        if (!isValidPlacement(placementCode)) {
            txt = String.format("%s %n placementCode == %s", ResUtil.getString(activity, "joy_string_tips_placement_id_invalid"), placementCode);
            AdLogger.logError(txt);
            Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.REWARD_AD, placementCode, txt);
                ((RewardAdResultCallback) callback).onAdFailed(event);
            }
            return;
        }

        // AdTimeoutTask reads currentPlacementCode when it reports a timeout, so it gets the code
        // of the latest call that reached this point.
        rewardCallback = callback;

        AdLogger.log("当前广告位：" + placementCode);
        currentPlacementCode = placementCode;

        String config = getConfigForCode(placementCode);

        // See if we have a preloaded ad, and if so, show the ad now
        boolean preloaded = (rewardedAds != null) && (rewardedAds.size() > 0);
        // The map is keyed by config, the ad unit id, not by placement code; an entry that exists
        // but is not ready falls through to a fresh load.
        if (preloaded) {
            MaxRewardedAd ad = rewardedAds.get(config);
            if ((ad != null) && ad.isReady()) {
                AdLogger.log("发现预加载激励广告，开始播放");
                ad.showAd();
                return;
            }
        }

        // Not preloaded/ready yet, cache it then show it
        AdLogger.log("开始缓存激励广告");

        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        // The flag is reset before the timer is posted, and after 45 seconds AdTimeoutTask sets it
        // to true, closes the dialog and reports failure. RewardedAdListener is given the same
        // handler, task and dialog.
        rewardTimedOut = false;
        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        final AdTimeoutTask timeoutTask = new AdTimeoutTask(this, loadingDialog, activity, callback);
        // 45 * 1000 ms is 45 seconds, the figure AdTimeoutTask writes into its message.
        timeoutHandler.postDelayed(timeoutTask, 45 * 1000);

        final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(config, activity);
        rewardedAd.setListener(new RewardedAdListener(this, callback, timeoutHandler, timeoutTask, loadingDialog, rewardedAd, activity, config));
        rewardedAd.loadAd();
    }

    /**
     * Follows the same order as showRewardedAd (network, initialization, placement, preloaded ad,
     * fresh load), but uses the interstitial map, callback, flag and LoadTimeoutTask.
     */
    public void showInterstitialAd(final Activity activity, final String placementCode, final InterstitialCallback callback) {
        currentActivity = activity;

        String txt;
        if (DeviceInfoUtils.getNetworkType(activity).equals("unavailable")) {
            txt = ResUtil.getString(activity, "joy_string_tips_network_abnormal");
            AdLogger.logError(txt);
            Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, txt, true);
                ((InterstitialAdResultCallback) callback).onAdFailed(event);
            }
            return;
        }

        // Deferred the same way as the rewarded path; the retry re-enters this method once
        // initialized is true.
        if (!initialized) {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            fetchAdParams(activity, consentGiven, new AdLoadCallback() {
                @Override
                public void onReady() {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    showInterstitialAd(activity, placementCode, callback);
                }

                @Override
                public void onFailure(String message) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.cancel();
                    }
                    AdLogger.logError(message);
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                    if (callback != null) {
                        AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, message);
                        ((InterstitialAdResultCallback) callback).onAdFailed(event);
                    }
                }
            });
            return;
        }

        if (!isValidPlacement(placementCode)) {
            txt = String.format("%s %n placementCode == %s", ResUtil.getString(activity, "joy_string_tips_placement_id_invalid"), placementCode);
            AdLogger.logError(txt);
            Toast.makeText(activity, txt, Toast.LENGTH_SHORT).show();

            if (callback != null) {
                AdPlayEvent event = new AdPlayEvent(AdPlayEvent.AdType.INTERSTITIAL_AD, placementCode, txt);
                ((InterstitialAdResultCallback) callback).onAdFailed(event);
            }
            return;
        }

        interstitialCallback = callback;

        AdLogger.log("当前广告位：" + placementCode);
        currentPlacementCode = placementCode;

        String config = getConfigForCode(placementCode);

        // See if we have a preloaded ad, and if so, show the ad now
        boolean preloaded = (interstitialAds != null) && (interstitialAds.size() > 0);
        // A ready preloaded interstitial is shown directly, so no loading dialog or timer is
        // created on that path.
        if (preloaded) {
            MaxInterstitialAd ad = interstitialAds.get(config);
            if ((ad != null) && ad.isReady()) {
                AdLogger.log("发现预加载插屏广告，开始播放");
                ad.showAd();
                return;
            }
        }

        // Not preloaded/ready yet, cache it then show it
        AdLogger.log("开始缓存插屏广告");
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        // Resets this instance's interstitial flag before a 45-second LoadTimeoutTask is posted
        // with this manager, dialog, activity and callback.
        interstitialTimedOut = false;
        final Handler timeoutHandler = new Handler(Looper.getMainLooper());
        final LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this, loadingDialog, activity, callback);
        timeoutHandler.postDelayed(timeoutTask, 45 * 1000);

        // Unlike the rewarded path, a new MaxInterstitialAd object is constructed for every fresh
        // load.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(config, activity);
        interstitialAd.setListener(new InterstitialAdListener(this, timeoutHandler, timeoutTask, loadingDialog, interstitialAd, callback, activity, config));
        interstitialAd.loadAd();
    }

    /**
     * Returns false for a null or empty placement list, and otherwise true when any entry's code
     * equals placementCode. A null placementCode matches nothing and is invalid.
     */
    public final boolean isValidPlacement(String placementCode) {
        if ((placements == null) || (placements.size() < 1)) {
            return (false);
        }

        boolean valid = false;
        for (AdvPlacementModel placement : placements) {
            if (placement.code.equals(placementCode)) {
                valid = true;
            }
        }

        return (valid);
    }

    /**
     * Result of fetchAdParams: onReady comes from SdkInitListener once the MAX SDK is initialized,
     * and onFailure comes from AdParamsCallback on a request error or an empty placement list.
     */
    public interface AdLoadCallback {
        void onReady();

        void onFailure(String message);
    }

    /**
     * Holds one shared instance, created when the holder class is first accessed.
     */
    public static class SingletonHolder {
        public static final AdManager INSTANCE = new AdManager();
    }

    /**
     * Carries the manager, activity, load callback and consent flag from fetchAdParams to
     * AdParamsCallback and on to SdkInitListener, which read these fields directly.
     */
    public static class FetchParamsListener implements AdParamsListener {
        final AdManager manager;
        final Activity activity;
        final AdLoadCallback callback;
        final boolean consent;

        public FetchParamsListener(AdManager manager, Activity activity, AdLoadCallback callback, boolean consent) {
            this.manager = manager;
            this.activity = activity;
            this.callback = callback;
            this.consent = consent;
        }
    }
}
