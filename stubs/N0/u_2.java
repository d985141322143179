// Stand-in for Play Billing's logger (Play Billing is not served here): it keeps the records it is
// given (U: failures, V: events) in memory; nothing is sent anywhere.
package N0;

import S0.s_2;

import java.util.ArrayList;
import java.util.List;

public final class u_2 {
    /** Every record, in the order given. */
    public final List<s_2> records = new ArrayList<>();

    public synchronized void U(s_2 record) {
        records.add(record);
    }

    public synchronized void V(s_2 record) {
        records.add(record);
    }

    public synchronized List<s_2> snapshot() {
        return new ArrayList<>(records);
    }
}
