// Stand-in for Play Billing's AcknowledgePurchaseParams (Play Billing is not served here): b is the
// purchase token.
package E4;

public final class e_2 {
    /** The purchase token to acknowledge. */
    public String b;

    public e_2(int kind) {
    }
}
