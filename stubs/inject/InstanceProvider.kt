// Stand-in for a dependency injection provider of the Firebase parts (not served here).
package inject

interface InstanceProvider {
    fun get(): Any?
}
