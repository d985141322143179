// Reads the swipe direction that material's SwipeDismissBehavior keeps package-private, for the
// dismiss action that stands outside its package.
package com.google.android.material.behavior

val SwipeDismissBehavior<*>.swipeDirection: Int
    get() = this.swipeDirection
