/*
 * Holds the init flags, both false by default; the dispatcher reads isDebug and passes it to
 * setDebugMode before init.
 */
package com.soldavio.okjoysdk.api.model.request;

/**
 * 初始化参数
 */
public class SoldaVioSdkInitModel {

    public boolean debug;

    public boolean advDebug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setAdvDebug(boolean advDebug) {
        this.advDebug = advDebug;
    }
}
