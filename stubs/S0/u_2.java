// Stand-in for Play Billing's prepared billing results (Play Billing is not served here), under the
// names the code reads, with the library's response codes.
package S0;

public final class u_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    public static final int SERVICE_TIMEOUT = -3;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int SERVICE_DISCONNECTED = -1;

    /** The store doesn't support the call (acknowledge). */
    public static final g_2 b = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support acknowledging purchases.");
    /** No billing service on the device. */
    public static final g_2 c = new g_2(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    /** A connection is already being set up. */
    public static final g_2 d = new g_2(DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    /** An empty product type. */
    public static final g_2 e = new g_2(DEVELOPER_ERROR, "Product type must be provided.");
    /** An empty purchase token. */
    public static final g_2 g = new g_2(DEVELOPER_ERROR, "Invalid purchase token.");
    /** OK. */
    public static final g_2 i = new g_2(OK, "");
    /** The client is not connected (or already closed). */
    public static final g_2 j = new g_2(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    /** A call took too long. */
    public static final g_2 k = new g_2(SERVICE_TIMEOUT, "Timeout communicating with service.");
    /** Any other failure. */
    public static final g_2 l = new g_2(ERROR, "An internal error occurred.");

    private u_2() {
    }
}
