// The AndroidX lifecycle owner (served as LifecycleOwner) under the name the code calls.
package androidx.lifecycle

typealias v_2 = LifecycleOwner
