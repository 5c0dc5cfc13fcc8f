/*
 * Returns a copy of the slide in which DbUtil.updateSlide has applied
 * alignmentUpdate(transitionSpec) to the transition target. Callers can use it anywhere a
 * slide-to-slide function is expected.
 */
package app.viewer

import app.model.EditTarget
import app.model.PptSlide
import app.model.TextAlignment
import pptedit.DbUtil

class SlideTransitionSelector2(
    private val transition: EditTarget,
    private val transitionSpec: TextAlignment,
    private val kind: Int
) : Function1<PptSlide, PptSlide> {

    override fun invoke(slide: PptSlide): PptSlide {
        return when (kind) {
            0 -> DbUtil.updateSlide(slide, transition, alignmentUpdate(transitionSpec))
            else -> DbUtil.updateSlide(slide, transition, alignmentUpdate(transitionSpec))
        }
    }
}
