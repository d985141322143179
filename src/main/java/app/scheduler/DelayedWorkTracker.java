/*
 * Bundles a work scheduler, a work listener and a B_2 instance with an initially empty map, all
 * fixed at construction; nothing here reads or changes them afterwards.
 */
package app.scheduler;

import androidx.work.B_2;
import androidx.work.s_2;

import java.util.HashMap;

public final class DelayedWorkTracker {
    public static final String TAG = s_2.f("DelayedWorkTracker");
    public final workimpl.WorkScheduler scheduler;
    public final workimpl.WorkListener listener;
    public final B_2 clock;
    /**
     * Raw map, empty after construction; its declaration does not constrain key or value types.
     */
    public final HashMap pendingRunnables;

    public DelayedWorkTracker(workimpl.WorkScheduler scheduler, workimpl.WorkListener listener, B_2 clock) {
        this.scheduler = scheduler;
        this.listener = listener;
        this.clock = clock;
        this.pendingRunnables = new HashMap();
    }
}
