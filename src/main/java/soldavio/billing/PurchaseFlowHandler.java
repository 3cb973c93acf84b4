/*
 * Wraps the SKU-details handler so PurchaseTimeoutTask can reach the ProductQueryStarter of that
 * checkout.
 */
package soldavio.billing;

/**
 * The checkout whose billing page was launched through the SKU query.
 */
public class PurchaseFlowHandler {
    public final ProductQueryStarter.SkuDetailsHandler skuHandler;

    public PurchaseFlowHandler(ProductQueryStarter.SkuDetailsHandler skuHandler) {
        this.skuHandler = skuHandler;
    }
}
