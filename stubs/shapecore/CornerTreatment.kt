// Stand-in for material's corner treatment (served under another package): how a shape's corner
// is drawn.
package shapecore

open class CornerTreatment
