// Stand-in for AppLovin MAX's MaxInterstitialAd (not on Maven Central): plain local behaviour, called members only.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * One interstitial ad object. Every event is posted to the main looper and goes to the listener
 * set at that moment.
 *
 * <p>loadAd: onAdLoaded, after which isReady() is true. showAd: onAdDisplayed, onAdHidden; the
 * ad is then no longer ready. Showing an ad that is not ready gives onAdDisplayFailed.
 *
 * <p>Test-only static switches (tests call them; production code never does):
 * <ul>
 *   <li>{@link #setLoadHangForTest(boolean)}: loadAd never answers (for timeout tests).</li>
 *   <li>{@link #resetForTest()}: all switches off.</li>
 * </ul>
 */
public final class MaxInterstitialAd {
    private static boolean loadHang;

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    /** Test only: make every loadAd never answer. */
    public static synchronized void setLoadHangForTest(boolean hang) {
        loadHang = hang;
    }

    /** Test only: switches off. */
    public static synchronized void resetForTest() {
        loadHang = false;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds after one post and never calls onAdLoadFailed; MAX fetches an ad over the
     * network and can fail.
     */
    public void loadAd() {
        synchronized (MaxInterstitialAd.class) {
            if (loadHang) {
                return;
            }
        }
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(LocalAds.ad(adUnitId));
                }
            }
        });
    }

    public void showAd() {
        final MaxAd ad = LocalAds.ad(adUnitId);
        if (!ready) {
            LocalAds.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, LocalAds.error(LocalAds.NOT_READY, "Ad not ready"));
                    }
                }
            });
            return;
        }
        // Nothing is shown: onAdDisplayed and onAdHidden are posted back to back, while MAX sends
        // onAdHidden when the user closes the ad.
        ready = false;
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
                    listener.onAdHidden(ad);
                }
            }
        });
    }
}
