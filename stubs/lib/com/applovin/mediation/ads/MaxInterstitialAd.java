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
 *   <li>{@link #setLoadFailForTest(boolean)}: loadAd answers onAdLoadFailed (code 204, "No fill").</li>
 *   <li>{@link #setLoadHangForTest(boolean)}: loadAd never answers (for timeout tests); wins over fail.</li>
 *   <li>{@link #setDisplayFailForTest(boolean)}: showAd answers onAdDisplayFailed (code -1).</li>
 *   <li>{@link #resetForTest()}: all switches off.</li>
 * </ul>
 */
public final class MaxInterstitialAd {
    private static boolean loadFail;
    private static boolean loadHang;
    private static boolean displayFail;

    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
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

    /** Test only: switches off. */
    public static synchronized void resetForTest() {
        loadFail = false;
        loadHang = false;
        displayFail = false;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final boolean hang;
        final boolean fail;
        synchronized (MaxInterstitialAd.class) {
            hang = loadHang;
            fail = loadFail;
        }
        if (hang) {
            return;
        }
        LocalAds.post(new Runnable() {
            @Override
            public void run() {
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
        synchronized (MaxInterstitialAd.class) {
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
