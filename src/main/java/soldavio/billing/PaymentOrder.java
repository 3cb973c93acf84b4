/*
 * Holds one saved order as plain data, written and read column by column by AdLogger's order
 * methods, which all match rows on sdkOrderId.
 */
package soldavio.billing;

/**
 * One row of joy_google_billing_record_table: a Google Play order of the SDK.
 * purchaseState: 0 unspecified, 1 purchased (to verify), 2 pending, 3 verification refused,
 * 5 verified (to consume), 6 verified but the consume failed.
 */
public class PaymentOrder {
    public String userId;
    // The server's order number (cno), sent to Google Play as the obfuscated profile id
    public String sdkOrderId;
    public String gameOrderId;
    public String googleOrderId;
    public String productType;
    public String productId;
    public String productName;
    public float price;
    public String purchaseToken;
    public int purchaseState;
    /**
     * Counts refused or failed server checks; the verify and retry callbacks each raise it by one.
     */
    public int verifyFailTime;
    // 1 when the user asked for a server-assisted order check
    public int assisted;
}
