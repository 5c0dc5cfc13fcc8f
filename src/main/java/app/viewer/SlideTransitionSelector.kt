package app.viewer

import pptedit.DbUtil
import app.model.EditTarget
import app.model.PptSlide
import cleanup.ui.MappingLambda

/**
 * Any kind outside 0..6, including negatives, falls to PipeFieldCodec(0). Each branch only picks
 * the edit passed to DbUtil.applyEdit.
 */
private fun SlideTransitionSelector(kind: Int, transition: EditTarget): (PptSlide) -> PptSlide = when (kind) {
    0 -> { slide -> DbUtil.applyEdit(slide, transition, MappingLambda(18)) }
    1 -> { slide -> DbUtil.applyEdit(slide, transition, MappingLambda(16)) }
    2 -> { slide -> DbUtil.applyEdit(slide, transition, MappingLambda(15)) }
    3 -> { slide -> DbUtil.applyEdit(slide, transition, MappingLambda(17)) }
    4 -> { slide -> DbUtil.applyEdit(slide, transition, PipeFieldCodec(2)) }
    5 -> { slide -> DbUtil.applyEdit(slide, transition, PipeFieldCodec(1)) }
    6 -> { slide -> DbUtil.applyEdit(slide, transition, MappingLambda(29)) }
    else -> { slide -> DbUtil.applyEdit(slide, transition, PipeFieldCodec(0)) }
}

/** The selector as the action lambdas build it: the edit target first, then the kind. */
class SlideTransitionSelector(private val target: EditTarget, private val kind: Int) : (PptSlide) -> PptSlide {
    override fun invoke(slide: PptSlide): PptSlide = SlideTransitionSelector(kind, target)(slide)
}
