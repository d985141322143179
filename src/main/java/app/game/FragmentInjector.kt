package app.game

/** The fragments' lazies resolve through the same getter as MainActivity's. */
typealias FragmentInjector = ComponentGetter
