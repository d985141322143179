// Stand-in for Play Billing's BillingResult (Play Billing is not served here): a response code
// (a) and a debug message (b).
package S0;

public final class g_2 {
    /** The response code: 0 is OK; the others are listed in u_2. */
    public int a;
    /** The debug message. */
    public String b;

    public g_2(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
