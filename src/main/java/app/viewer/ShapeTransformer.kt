/*
 * Copies the shape, putting first into text, second into the fill colour hex and third into the
 * border colour hex. Every kind value does the same replacement.
 */
package app.viewer

import app.model.PptSlideShape

class ShapeTransformer(
    private val kind: Int,
    private val first: String,
    private val second: String,
    private val third: String
) : (PptSlideShape) -> PptSlideShape {
    override fun invoke(shape: PptSlideShape): PptSlideShape =
        when (kind) {
            0 -> shape.copy(text = first, fillColorHex = second, borderColorHex = third)
            else -> shape.copy(text = first, fillColorHex = second, borderColorHex = third)
        }
}
