/*
 * Builds a PendingPurchaseCallback from a stored order, taking the sdkOrderId and purchase token
 * from the order record instead of from a fresh purchase.
 */
package soldavio.billing;

/**
 * Repeated server verification of a purchase refused before (state 3), with its stored token.
 * The same steps as the first verification; a refusal again only counts verifyFailTime.
 */
public class PurchaseVerifyCallback extends PendingPurchaseCallback {

    public PurchaseVerifyCallback(BillingManager billing, PaymentOrder order) {
        super(billing, order.sdkOrderId, order.purchaseToken, order, false);
    }
}
