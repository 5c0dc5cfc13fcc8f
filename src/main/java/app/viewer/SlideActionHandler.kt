/*
 * Routes two-argument editor events to the view model, choosing the action by kind: 0 edits a
 * field of the selected slide, 1 reorders slides, and any other kind moves the editor cursor.
 * Arguments arrive untyped and are cast per kind, so an argument of the wrong type throws
 * ClassCastException.
 */
package app.viewer

import pptedit.DbUtil

class SlideActionHandler(
    private val owner: DocumentEditorViewModel,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
                            0 -> {
                                // p1 is the field id and p2 the new text. If the selected index
                                // falls outside the list, the handler returns without doing
                                // anything.
                                val id = p1 as String
                                val text = p2 as String
                                val index = owner.state.value.pptSelectedSlideIndex
                                val slides = owner.state.value.pptSlides
                                val slide = slides.getOrNull(index) ?: return
                                val updated = DbUtil.updateSlideField(slide, id) { text }
                                // A slide that comes back equal (by ==) skips the state update
                                // entirely.
                                if (updated == slide) return
                                // The slides held in state are copied here rather than changed in
                                // place, and this edit is applied without saving the database.
                                val nextSlides = slides.toMutableList()
                                nextSlides[index] = updated
                                owner.applySlides(nextSlides, index, saveDatabase = false)
                            }
                            1 -> {
                                val from = p1 as Int
                                val to = p2 as Int
                                val slides = owner.state.value.pptSlides
                                // Out-of-range or same-position moves are ignored; with 3 slides,
                                // a move from 0 to 3 returns here.
                                if (from !in slides.indices || to !in slides.indices || from == to) return
                                // moveSlide supplies both the reordered list and the index to
                                // select next, and this change is saved to the database.
                                val (nextSlides, nextIndex) = DbUtil.moveSlide(slides, from, to)
                                owner.applySlides(nextSlides, nextIndex, saveDatabase = true)
                            }
                            2 -> {
                                val from = p1 as Int
                                val to = p2 as Int
                                // Kind 2 and every other kind act the same way: each passes its
                                // two ints to setCursor in order.
                                owner.setCursor(from, to)
                            }
                            else -> {
                                val row = p1 as Int
                                val col = p2 as Int
                                owner.setCursor(row, col)
                            }
                        }
    }
}
