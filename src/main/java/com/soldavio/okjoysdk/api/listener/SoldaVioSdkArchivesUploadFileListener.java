/*
 * Success and failure callbacks for uploading an archive file, both delivering a
 * SoldaVioSdkArchivesCallBackModel.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;

public interface SoldaVioSdkArchivesUploadFileListener {
    void onSuccess(SoldaVioSdkArchivesCallBackModel model);

    void onFailure(SoldaVioSdkArchivesCallBackModel model);
}
