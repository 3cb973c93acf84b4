/*
 * Success and failure callbacks for fetching a saved archive, both delivering a
 * SoldaVioSdkArchivesCallBackModel.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesGetFileListener {
    void onSuccess(SoldaVioSdkArchivesCallBackModel model);

    void onFailure(SoldaVioSdkArchivesCallBackModel model);
}
