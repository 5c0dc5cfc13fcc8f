/*
 * Names a shape as an edit target, with equality and hash code based only on its shapeId string,
 * so two instances with equal ids match.
 */
package app.model

public final class ShapeId(
    public val shapeId: String,
) : EditTarget() {
    public override fun equals(other: Any?): kotlin.Boolean = if (this === other) {
        true
    } else if (other !is ShapeId) {
        false
    } else if (shapeId != other.shapeId) {
        false
    } else {
        true
    }

    public override fun hashCode(): kotlin.Int = shapeId.hashCode()

    public override fun toString(): kotlin.String = "Shape(shapeId=${shapeId})"
}
