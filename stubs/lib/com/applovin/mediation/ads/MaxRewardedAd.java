// Stand-in for AppLovin MAX's MaxRewardedAd (not on Maven Central): plain local behaviour, called members only.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded ad per ad unit id (getInstance returns the same object for the same id). Every
 * event is posted to the main looper and goes to the listener set at that moment.
 *
 * <p>loadAd: onAdLoaded, after which isReady() is true; a loadAd while a load is pending is ignored. showAd: onAdDisplayed,
 * onRewardedVideoStarted, onRewardedVideoCompleted, onUserRewarded,
 * onAdHidden; the ad is then no longer ready. Showing an ad that is not ready gives
 * onAdDisplayFailed.
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setLoadFailForTest(boolean)}: loadAd answers onAdLoadFailed (code 204, "No fill").</li>
 *   <li>{@link #setLoadHangForTest(boolean)}: loadAd never answers (for timeout tests); wins over fail.</li>
 *   <li>{@link #setDisplayFailForTest(boolean)}: showAd answers onAdDisplayFailed (code -1).</li>
 *   <li>{@link #resetForTest()}: all switches off and the per-unit instances forgotten.</li>
 * </ul>
 */
public final class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static boolean loadFail;
    private static boolean loadHang;
    private static boolean displayFail;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;
    private boolean loading;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    /** Test only: make every loadAd fail. */
    public static synchronized void setLoadFailForTest(boolean fail) {
        loadFail = fail;
    }

    /** Test only: make every loadAd never answer. */
    public static synchronized void setLoadHangForTest(boolean hang) {
        loadHang = hang;
    }

    /** Test only: make every showAd fail to display. */
    public static synchronized void setDisplayFailForTest(boolean fail) {
        displayFail = fail;
    }

    /** Test only: switches off, instances forgotten. */
    public static synchronized void resetForTest() {
        loadFail = false;
        loadHang = false;
        displayFail = false;
        instances.clear();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final boolean hang;
        final boolean fail;
        synchronized (MaxRewardedAd.class) {
            hang = loadHang;
            fail = loadFail;
        }
        if (loading) {
            return;
        }
        loading = true;
        if (hang) {
            return;
        }
        // No request is made and no ad is fetched: the outcome is posted straight to the main
        // looper, unlike AppLovin's SDK, which loads an ad over the network first.
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (fail) {
                    ready = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, LocalAds.error(LocalAds.NO_FILL, "No fill"));
                    }
                } else {
                    ready = true;
                    if (listener != null) {
                        listener.onAdLoaded(LocalAds.ad(adUnitId));
                    }
                }
            }
        });
    }

    public void showAd() {
        final MaxAd ad = LocalAds.ad(adUnitId);
        final boolean fail;
        synchronized (MaxRewardedAd.class) {
            fail = displayFail;
        }
        if (!ready || fail) {
            final int code = ready ? LocalAds.DISPLAY_FAILED : LocalAds.NOT_READY;
            final String message = ready ? "Display failed" : "Ad not ready";
            ready = false;
            LocalAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, LocalAds.error(code, message));
                    }
                }
            });
            return;
        }
        ready = false;
        // No ad screen opens in this stub; the display, reward and hide callbacks just follow one
        // another on the main looper, whereas AppLovin's SDK calls them as the user watches and
        // closes the ad.
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
            }
        });
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoStarted(ad);
                    listener.onRewardedVideoCompleted(ad);
                    listener.onUserRewarded(ad, new MaxReward() {
                    });
                }
            }
        });
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }
        });
    }
}
