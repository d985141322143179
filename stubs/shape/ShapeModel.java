// Stand-in for material's shape appearance model (served under another package): the corner
// treatments, corner sizes and edges of a shape.
package shape;

import shapecore.CornerTreatment;

public final class ShapeModel {
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;
    public Edge topEdge;
    public Edge rightEdge;
    public Edge bottomEdge;
    public Edge leftEdge;

    /** The kind is the builder's; every part starts null until the builder sets it. */
    public ShapeModel(int kind) {
    }
}
