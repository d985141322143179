package app.di

/** The game screen's dependencies from the activity's scope: the ads, then the review request. */
typealias PrimaryDependency = app.ads.AdManager
typealias SecondaryDependency = app.ads.ReviewManager
