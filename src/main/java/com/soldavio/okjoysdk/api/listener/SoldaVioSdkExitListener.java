/*
 * Tells the game whether to exit or to continue, each case passing a model that carries a message.
 */
package com.soldavio.okjoysdk.api.listener;

import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkExitCallBackModel;

public interface SoldaVioSdkExitListener {
    void onExitGame(SoldaVioSdkExitCallBackModel model);

    void onContinueGame(SoldaVioSdkExitCallBackModel model);
}
