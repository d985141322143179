// Stand-ins for material's shape parts (served under another package): corner treatments, corner
// sizes and edges of a shape.
package shape

import shapecore.CornerTreatment

/** A rounded corner. */
class RoundedCorner : CornerTreatment()

/** A corner cut straight across. */
class CutCorner : CornerTreatment()

/** The size of a corner. */
interface CornerSize

/** The same size whatever the bounds. */
data class FixedCornerSize(val size: Float) : CornerSize

/** A plain straight edge. */
class Edge
