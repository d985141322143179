// Stand-in for WorkManager's logger (WorkManager is not on Maven Central): its log tags.
package androidx.work

object s_2 {
    /** The log tag for [tag], cut to Android's 23 characters. */
    @JvmStatic
    fun f(tag: String): String = tag.take(23)
}
