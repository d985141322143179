package base

import org.koin.androidx.scope.ScopeActivity

/** The activities' base: Koin's ScopeActivity, which gives each activity its own scope. */
typealias BaseActivity = ScopeActivity
