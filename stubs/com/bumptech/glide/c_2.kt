// Koin's scope lookup (served as Scope.get) under the names the code calls: a0(activity) gives
// the activity's scope, a(qualifier, class, parameters) resolves one instance from it.
package com.bumptech.glide

import org.koin.androidx.scope.ScopeActivity
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

class c_2(private val scope: Scope) {
    fun a(qualifier: Qualifier?, clazz: KClass<*>, parameters: ParametersDefinition?): Any =
        scope.get(clazz, qualifier, parameters)

    companion object {
        @JvmStatic
        fun a0(activity: ScopeActivity) = c_2(activity.scope)
    }
}
