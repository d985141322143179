// Stand-in for WorkManager's execution listener (WorkManager is not on Maven Central).
package workimpl

interface WorkListener
