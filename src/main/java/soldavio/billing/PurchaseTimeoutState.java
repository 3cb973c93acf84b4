/*
 * Wraps the ProductDetails purchase session so PurchaseTimeoutTask can read its
 * ProductQueryStarter, as PurchaseFlowHandler does for SKU checkouts.
 */
package soldavio.billing;

/**
 * The checkout whose billing page was launched through the ProductDetails query.
 */
public class PurchaseTimeoutState {
    public final ProductQueryStarter.PurchaseSessionCallback session;

    public PurchaseTimeoutState(ProductQueryStarter.PurchaseSessionCallback session) {
        this.session = session;
    }
}
