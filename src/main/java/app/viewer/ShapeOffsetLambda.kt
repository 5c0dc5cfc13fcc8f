/*
 * Returns a copy of a slide shape offset by dx and dy. Kinds 1 and 2 add the offsets to the width
 * and height fractions, and any other kind adds them to x and y, with no clamping.
 */
package app.viewer

import app.model.PptSlideShape

internal class ShapeOffsetLambda(private val kind: Int, private val dx: Float, private val dy: Float) : (PptSlideShape) -> PptSlideShape {
    override fun invoke(p1: PptSlideShape) = when (kind) {
        1, 2 -> {
            val shape = p1
            shape.copy(widthFraction = shape.widthFraction + dx, heightFraction = shape.heightFraction + dy)
        }
        else -> {
            val shape = p1
            shape.copy(xFraction = shape.xFraction + dx, yFraction = shape.yFraction + dy)
        }
    }
}
