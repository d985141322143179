package game

import app.game.ComponentGetter

/** MainActivity's lazies resolve through the same getter as the fragments' (indices 0 to 5). */
typealias DependencyInitializer = ComponentGetter
