/*
 * Applies one of two slide edits through a four-argument callback whose argument types depend on
 * kind, then pushes the changed slide list to the document view model. Kind SHAPE transforms a
 * shape on the selected slide. Any other kind rewrites text on the slide at a given index. Both
 * replace one entry in a copy of the slide list and record the change in history, but only the
 * text edit autosaves.
 */
package app.viewer

import pptedit.DbUtil

/** Slide edit callback shared by two edit actions, selected by [kind]. */
internal class SlideEditCallback(
    private val owner: DocumentViewModel,
    private val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?) {
        when (kind) {
            SHAPE -> {
                // All four arguments must be non-null strings here, or the casts throw.
                val id = a as String
                val fill = b as String
                val border = c as String
                val text = d as String
                val showState = owner.uiState
                val selectedIndex = showState.value.selectedSlideIndex
                val currentSlides = showState.value.slides
                val slide = currentSlides.getOrNull(selectedIndex) ?: return
                val updatedSlide = DbUtil.transformShape(slide, id, ShapeTransformer(TABLE, fill, border, text))
                // An edit that returns an equal slide changes nothing and adds no history entry.
                if (updatedSlide != slide) {
                    val updatedSlides =
                        currentSlides.toMutableList().also {
                            it[selectedIndex] = updatedSlide
                        }
                    owner.updateSlides(updatedSlides, selectedIndex, addToHistory = true, autoSave = false)
                }
            }

            else -> {
                // In this branch a is the slide index, and the other three arguments may be null.
                // A missing presentation or an out-of-range index ends the call.
                val shapeName = a as Int
                val text = b as String?
                val bold = c as String?
                val align = d as String?
                val pres = owner.uiState.value.presentation ?: return
                val currentSlides = pres.slides
                val slideIndex = currentSlides.getOrNull(shapeName) ?: return
                val updatedSlide = DbUtil.updateSlideText(slideIndex, text, bold, align)
                if (updatedSlide != slideIndex) {
                    val updatedSlides =
                        currentSlides.toMutableList().also {
                            it[shapeName] = updatedSlide
                        }
                    owner.updateSlides(updatedSlides, shapeName, addToHistory = true, autoSave = true)
                }
            }
        }
    }

    private companion object {
        const val SHAPE = 0
        const val TABLE = 1
    }
}
