/*
 * Turns an untyped two-argument call into one of two slide edits. It reads the slides from the
 * editor's current UI state and writes the result back through updateSlides. A text edit is
 * auto-saved without a history entry. A move is added to history, is not auto-saved, and reports
 * the new position as a status message.
 */
package app.viewer

import pptedit.DbUtil

/**
 * Slide edit callback: mode 0 replaces an element's text on the selected slide,
 * any other mode moves a slide from one index to another.
 */
class SlideActions(
    private val editor: DocumentViewModel,
    private val mode: Int
) : (Any?, Any?) -> Unit {

    private class TitleUpdater(
        private val editor: DocumentViewModel,
        private val newTitle: String
    ) {
        fun update(slideId: String) {
            val index = editor.uiState.value.selectedSlideIndex
            val slides = editor.uiState.value.slides
            // Returns without change when the selected index is out of range, for example when the
            // list is empty.
            val slide = slides.getOrNull(index) ?: return
            
            val updatedSlide = DbUtil.updateElement(
                slide = slide,
                slideId = slideId,
                patch = PageNameLambda(name = newTitle, kind = 2)
            )
            
            // Skips updateSlides when updateElement yields an equal slide, so unchanged text does
            // not trigger an auto-save.
            if (updatedSlide != slide) {
                val updatedSlides = slides.toMutableList()
                updatedSlides[index] = updatedSlide
                editor.updateSlides(slides = updatedSlides, index = index, addToHistory = false, autoSave = true)
            }
        }
    }

    private class MoveUpdater(
        private val editor: DocumentViewModel
    ) {
        fun move(fromIndex: Int, toIndex: Int) {
            val slides = editor.uiState.value.slides
            
            // Out-of-range or identical indices are dropped here, before DbUtil.moveSlide sees
            // them.
            if (fromIndex !in slides.indices || toIndex !in slides.indices || fromIndex == toIndex) {
                return
            }
            
            val (updatedSlides, selectedIndex) = DbUtil.moveSlide(slides = slides, from = fromIndex, to = toIndex)
            editor.updateSlides(
                slides = updatedSlides,
                index = selectedIndex,
                addToHistory = true,
                autoSave = false,
                statusMessage = "Moved slide to position ${selectedIndex + 1}"
            )
        }
    }

    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                // These casts throw if the arguments are null or not of the expected types.
                val id = first as String
                val text = second as String
                TitleUpdater(editor, text).update(id)
            }
            else -> {
                val fromIndex = first as Int
                val toIndex = second as Int
                MoveUpdater(editor).move(fromIndex, toIndex)
            }
        }
    }
}
