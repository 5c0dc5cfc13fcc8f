/*
 * Single-argument callback whose behavior is fixed by kind. Kinds 0 and 1 return
 * DbUtil.adjustTextSize for the slide and target, with deltaPt, and differ only in the mode passed
 * to TextSizeAdjuster. Any other kind builds a MapDisposableResult from the target map.
 */
package app.viewer

import pptedit.DbUtil
import app.model.EditTarget
import app.model.PptSlide

class SlideCallback(
    private val target: Any?,
    private val deltaPt: Int,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val slide = p1 as PptSlide
                DbUtil.adjustTextSize(slide, target as EditTarget, TextSizeAdjuster(deltaPt, 0))
            }
            1 -> {
                val slide = p1 as PptSlide
                DbUtil.adjustTextSize(slide, target as EditTarget, TextSizeAdjuster(deltaPt, 1))
            }
            // Used as a DisposableEffect body: the target holds a map here
            else -> MapDisposableResult(target as Map<*, *>, deltaPt)
        }
    }
}
