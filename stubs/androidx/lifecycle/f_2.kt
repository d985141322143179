// The lifecycle observer of the AndroidX lifecycle library (served as DefaultLifecycleObserver) under
// the names the billing code calls: b when the owner is created, a when it resumes, d when it pauses.
package androidx.lifecycle

interface f_2 : DefaultLifecycleObserver {
    fun a(owner: LifecycleOwner)
    fun b(owner: LifecycleOwner)
    fun d(owner: LifecycleOwner)

    override fun onCreate(owner: LifecycleOwner) = b(owner)
    override fun onResume(owner: LifecycleOwner) = a(owner)
    override fun onPause(owner: LifecycleOwner) = d(owner)
}
