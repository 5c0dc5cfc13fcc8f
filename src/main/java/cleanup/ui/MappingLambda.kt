/*
 * Applies a small mapping chosen by id: reading a MediaCluster or MediaFile id, negating or
 * scaling an Int, returning Unit or the input, giving a grid item the full line span, flipping one
 * PptSlideTextStyle flag, or prefixing a bullet; p1 is cast per branch.
 */
package cleanup.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import app.model.MediaCluster
import app.model.MediaFile
import app.model.PptSlideTextStyle

// Shared function object; [id] selects which mapping is applied.
class MappingLambda(private val id: Int) : Function1<Any, Any> {
    /**
     * Ids above 28 fall to the default, which flips bold just as 15 does.
     */
    override fun invoke(p1: Any): Any =
        when (id) {
            0 -> (p1 as MediaCluster).id
            1 -> -(p1 as Int)
            2 -> -(p1 as Int)
            3 -> (p1 as MediaFile).id
            4 -> (p1 as MediaFile).id
            5 -> p1
            6 -> Unit
            7 -> Unit
            // A span of maxLineSpan makes the item fill a whole grid row.
            8 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            9 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            10 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            11 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            12 -> GridItemSpan((p1 as LazyGridItemSpanScope).maxLineSpan)
            // Minus applies first, then division truncates toward zero: 10 gives -2, 3 gives 0.
            13 -> -(p1 as Int) / 4
            14 -> Unit
            15 -> (p1 as PptSlideTextStyle).copy(
                bold = !p1.bold
            )
            16 -> (p1 as PptSlideTextStyle).copy(
                underline = !p1.underline
            )
            17 -> (p1 as PptSlideTextStyle).copy(
                italic = !p1.italic
            )
            18 -> (p1 as PptSlideTextStyle).copy(
                isBulleted = !p1.isBulleted
            )
            19 -> -(p1 as Int)
            20 -> -(p1 as Int)
            21 -> {
                val s = p1 as String
                val t = s.trim()
                // Blank text and text already starting with a bullet or "- " return untrimmed; "
                // buy milk " becomes "• buy milk".
                if (t.isNotEmpty() && !t.startsWith("•") && !t.startsWith("- ")) "• $t" else s
            }
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> (p1 as PptSlideTextStyle).copy(
                bold = !p1.bold
            )
        }
}
