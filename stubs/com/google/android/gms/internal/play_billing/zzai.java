// Stand-in for Play Billing's internal immutable list (Play Billing is not served here): zzk() is
// the empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzai {
    private zzai() {
    }

    public static <E> List<E> zzk() {
        return Collections.emptyList();
    }
}
