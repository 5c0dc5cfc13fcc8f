package app.viewer

import app.model.EditTarget
import app.model.PptSlide
import cleanup.ui.MappingLambda
import pptedit.DbUtil

/**
 * A text-style toggle of the PowerPoint viewer's merged actions (DocumentViewerAction 13 to 16),
 * applied to the style that [target] names: kind 6 bold, 7 italic, 4 underline, 5 bullets.
 */
class SlideTransitionSelector(private val target: EditTarget, private val kind: Int) : (PptSlide) -> PptSlide {
    override fun invoke(slide: PptSlide): PptSlide =
        DbUtil.applyEdit(slide, target, MappingLambda(when (kind) { 4 -> 16; 5 -> 18; 6 -> 15; else -> 17 }))
}

/** The selector as the action lambdas build it: the edit target first, then the kind. */
class SlideTransitionSelector(private val target: EditTarget, private val kind: Int) : (PptSlide) -> PptSlide {
    override fun invoke(slide: PptSlide): PptSlide = SlideTransitionSelector(kind, target)(slide)
}
