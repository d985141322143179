// Stand-in for WorkManager's clock (WorkManager is not on Maven Central).
package androidx.work

interface B_2
