// Stand-in helper for the AppLovin MAX ad classes (the SDK is not on Maven Central): plain local behaviour, not part of the library's API.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/** Shared bits of MaxRewardedAd and MaxInterstitialAd: main-looper posting and the event values. */
final class LocalAds {
    static final int NO_FILL = 204;
    static final int DISPLAY_FAILED = -1;
    static final int NOT_READY = -24;

    private LocalAds() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static MaxAd ad(final String adUnitId) {
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    static MaxError error(final int code, final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
