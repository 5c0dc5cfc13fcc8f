package app.viewer

import app.model.EditTarget
import app.model.PptSlide
import cleanup.ui.MappingLambda
import pptedit.DbUtil

/**
 * A text-style toggle of the PowerPoint viewer's merged actions (DocumentViewerAction 13 to 16),
 * applied to the style that [target] names: kind 6 bold, 7 italic, 4 underline, 5 bullets (EditorActionLambda's
 * kinds 0 to 3 are the same edits: 2 bold, 3 italic, 1 underline, 0 bullets).
 */
class SlideTransitionSelector(private val target: EditTarget, private val kind: Int) : (PptSlide) -> PptSlide {
    override fun invoke(slide: PptSlide): PptSlide =
        DbUtil.applyEdit(slide, target, MappingLambda(when (kind) { 1, 4 -> 16; 0, 5 -> 18; 2, 6 -> 15; else -> 17 }))
}
