/*
 * Turns untyped three-argument callbacks from the slide editor into edits on
 * DocumentEditorViewModel. The mode fixed at construction decides how the arguments are cast and
 * applied. Modes 0 to 2 read the current state, build a new slide list and pass it to applySlides
 * with the selected index. Any other mode forwards a text edit. Shape edits go through
 * DbUtil.transformShape by way of the private helpers at the end, which give a shape's fraction
 * fields offset and size names.
 */
package app.viewer

import app.model.PptSlide
import app.model.PptSlideShape
import pptedit.DbUtil

/**
 * Callers must pass arguments whose runtime types match this instance's mode, because each branch
 * casts them directly and a mismatch throws ClassCastException.
 */
internal class SlideEditHandler(
    private val editor: DocumentEditorViewModel,
    private val mode: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (this.mode) {
            0 -> {
                val bg = p1 as String
                val accent = p2 as String
                val allSlides = p3 as Boolean
                val st = this.editor.state.value
                val idx = st.pptSelectedSlideIndex
                val list = st.pptSlides
                // With no slides there is nothing to recolour, so the call returns without
                // touching state.
                if (list.isEmpty()) return
                val next = if (allSlides) {
                    list.map { it.copy(backgroundHex = bg, accentHex = accent) }
                } else {
                    list.mapIndexed { i, s ->
                        if (i == idx) s.copy(backgroundHex = bg, accentHex = accent) else s
                    }
                }
                this.editor.applySlides(next, idx, commitHistory = true)
            }

            1 -> {
                val id = p1 as String
                val dx = p2 as Float
                val dy = p3 as Float
                val st = this.editor.state.value
                val idx = st.pptSelectedSlideIndex
                val list = st.pptSlides
                val slide = list.getOrNull(idx) ?: return
                val withOff = slide.withOffset(id, { old -> old.copy(offsetX = old.offsetX + dx, offsetY = old.offsetY + dy) })
                // If the transform returns a slide equal to the current one, no state update is
                // made.
                if (withOff == slide) return
                val next = list.toMutableList()
                next[idx] = withOff
                // Moves pass commitHistory = false, while recolouring and resizing pass true.
                this.editor.applySlides(next, idx, commitHistory = false)
            }

            2 -> {
                val id = p1 as String
                val rx = p2 as Float
                val ry = p3 as Float
                val st = this.editor.state.value
                val idx = st.pptSelectedSlideIndex
                val list = st.pptSlides
                val slide = list.getOrNull(idx) ?: return
                // Scaling keeps the shape's centre fixed. For example, width 0.4 with rx 0.5 gives
                // w 0.2, and offsetX grows by (0.4 − 0.2) / 2 = 0.1.
                val withOff = slide.withOffset(id, { old ->
                    val w = old.width * rx
                    val h = old.height * ry
                    old.copy(
                        offsetX = old.offsetX + (old.width - w) / 2f,
                        offsetY = old.offsetY + (old.height - h) / 2f,
                        width = w,
                        height = h,
                    )
                })
                if (withOff == slide) return
                val next = list.toMutableList()
                next[idx] = withOff
                this.editor.applySlides(next, idx, commitHistory = true)
            }

            else -> {
                val txt = p1 as String
                val tf = p2 as Int
                val til = p3 as Int
                // The text arrives first in the arguments but is passed last here, after the two
                // integers.
                this.editor.onTextChanged(tf, til, txt)
            }
        }
    }
}

// This handler's names for a shape edit and for a shape's place and size (fractions of the slide).
private fun PptSlide.withOffset(id: String, transform: (PptSlideShape) -> PptSlideShape) = DbUtil.transformShape(this, id, transform)
/**
 * Offsets and sizes are the shape's fractions of the slide. The copy overload below writes them
 * back under their real field names.
 */
private val PptSlideShape.offsetX get() = xFraction
private val PptSlideShape.offsetY get() = yFraction
private val PptSlideShape.width get() = widthFraction
private val PptSlideShape.height get() = heightFraction
private fun PptSlideShape.copy(offsetX: Float = xFraction, offsetY: Float = yFraction, width: Float = widthFraction, height: Float = heightFraction) =
    copy(xFraction = offsetX, yFraction = offsetY, widthFraction = width, heightFraction = height)
