/*
 * Callbacks through a rewarded ad's life: start, end, failure, click, reward and close. onReward
 * is its own event, apart from play end. Each call gets the ad type, placement id and message in
 * one SoldaVioSdkAdPlayCallBackModel.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkAdPlayCallBackModel;

public interface SoldaVioSdkRewardAdListener {
    void onRewardedAdPlayStart(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayEnd(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayFailed(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdPlayClicked(SoldaVioSdkAdPlayCallBackModel model);

    void onReward(SoldaVioSdkAdPlayCallBackModel model);

    void onRewardedAdClosed(SoldaVioSdkAdPlayCallBackModel model);
}
