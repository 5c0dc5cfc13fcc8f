/*
 * Copies the slide with the given layout. When kind is not 0, it also empties textElements.
 */
package app.viewer

import app.model.PptSlide
import app.model.SlideLayout

class StateTransformer(
    private val transform: SlideLayout,
    private val kind: Int
) : (PptSlide) -> PptSlide {
    override fun invoke(slide: PptSlide): PptSlide =
        when (kind) {
            0 -> slide.copy(layout = transform)
            else -> slide.copy(layout = transform, textElements = emptyList())
        }
}
