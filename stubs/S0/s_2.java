// Stand-in for Play Billing's log records (Play Billing is not served here): a() makes the record
// of a failed call (the reason, the operation and its result), b() the record of an event.
package S0;

public final class s_2 {
    /** True for a failure record (a()), false for an event record (b()). */
    public final boolean failure;
    /** The failure reason (a()), 0 for an event. */
    public final int reason;
    /** The operation (a()) or the event (b()). */
    public final int type;
    /** The result of a failure, null for an event. */
    public final g_2 result;

    private s_2(boolean failure, int reason, int type, g_2 result) {
        this.failure = failure;
        this.reason = reason;
        this.type = type;
        this.result = result;
    }

    public static s_2 a(int reason, int type, g_2 result) {
        return new s_2(true, reason, type, result);
    }

    public static s_2 b(int type) {
        return new s_2(false, 0, type, null);
    }

    @Override
    public String toString() {
        return failure
                ? "failure(reason=" + reason + ", type=" + type + ", " + result + ")"
                : "event(type=" + type + ")";
    }
}
