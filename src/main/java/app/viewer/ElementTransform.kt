package app.viewer

import app.model.PptSlideShape

/**
 * Moves a shape by fractions of the slide: kind 3 while it is dragged, kind 2 when the drag ends;
 * the shape stays inside the slide.
 */
class ElementTransform(private val dx: Float, private val dy: Float, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(shape: Any?): Any? {
        shape as PptSlideShape
        return shape.copy(xFraction = shape.xFraction + dx, yFraction = shape.yFraction + dy).clampToSlide()
    }
}
