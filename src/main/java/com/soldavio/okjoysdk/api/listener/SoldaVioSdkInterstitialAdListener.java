/*
 * Callbacks for the stages of one interstitial ad: start, end, failure, shown, clicked and closed.
 * All of them receive a SoldaVioSdkAdPlayCallBackModel, which names the ad type and placement and
 * can flag a network loss.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkInterstitialAdListener {
    void onInterstitialAdPlayStart(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdShow(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdClicked(SoldaVioSdkAdPlayCallBackModel model);

    void onInterstitialAdClose(SoldaVioSdkAdPlayCallBackModel model);
}
