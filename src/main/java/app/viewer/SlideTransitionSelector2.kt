package app.viewer

import app.model.EditTarget
import app.model.PptSlide
import app.model.TextAlignment
import app.slides.DbUtil

class SlideTransitionSelector2(
    private val transition: EditTarget,
    private val transitionSpec: TextAlignment,
    private val kind: Int
) : Function1<PptSlide, Any> {

    override fun invoke(slide: PptSlide): Any {
        // Only 0 picks copier mode 0; any other kind value falls through to mode 1.
        return when (kind) {
            0 -> DbUtil.updateSlide(slide, transition, ConfigCopier(transitionSpec, 0))
            else -> DbUtil.updateSlide(slide, transition, ConfigCopier(transitionSpec, 1))
        }
    }
}
