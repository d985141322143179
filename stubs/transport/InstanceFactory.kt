// Stand-in for a dependency injection factory of the Firebase parts (not served here).
package transport

interface InstanceFactory {
    fun get(): Any
}
