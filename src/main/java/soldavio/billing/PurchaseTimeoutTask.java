/*
 * Timeout step shared by both checkout paths. Each constructor digs the ProductQueryStarter out of
 * its wrapper, and run logs that starter's order and copies the server-assist switch into
 * BillingManager.
 */
package soldavio.billing;

import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;

/**
 * Runs 60 seconds after the billing page opened. From then on a cancelled checkout offers the
 * server-assisted order check, if the server allows it.
 */
public class PurchaseTimeoutTask implements Runnable {
    public final ProductQueryStarter starter;

    public PurchaseTimeoutTask(PurchaseTimeoutState state) {
        this.starter = state.session.starter;
    }

    public PurchaseTimeoutTask(PurchaseFlowHandler flowHandler) {
        this.starter = flowHandler.skuHandler.starter;
    }

    @Override
    public void run() {
        AdLogger.info("Google Play 支付超时，订单 " + starter.sdkOrderId);
        // The switch is read when the task runs, not when it is built, so a value set later still
        // counts.
        BillingManager.setServerAssistEnabled(ConfigStore.serverAssistEnabled);
    }
}
