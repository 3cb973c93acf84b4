/*
 * Keeps only the BillingManager that a restore works against, as an object of BillingManager's
 * PurchaseRestoreCallback interface.
 */
package soldavio.billing;

/**
 * Restore of the purchases Google Play still holds: PurchaseQueryListener feeds each one into
 * billing.processPurchase.
 */
public class PurchaseRestorer implements BillingManager.PurchaseRestoreCallback {
    public final BillingManager billing;

    public PurchaseRestorer(BillingManager billing) {
        this.billing = billing;
    }
}
