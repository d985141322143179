// Stand-in for WorkManager's scheduler (WorkManager is not on Maven Central).
package workimpl

interface WorkScheduler
