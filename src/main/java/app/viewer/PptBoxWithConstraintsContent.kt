/*
 * Content lambda for a BoxWithConstraints that fits a slide into the available space and draws it
 * with PptWorkspaceUi.SlideCanvasCard. The box's maximum width and height, as dp values, go with
 * spacing into fitSize, whose pair becomes the card's width and height in dp. The slide count
 * comes from items.size, and each callback is created once per composition through remember; the
 * string-pair callback ignores both arguments.
 */
package app.viewer

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.model.PptSlide
import app.editor.IgnoredArgLambda
import cleanup.ui.MappingLambda

class PptBoxWithConstraintsContent(
    val spacing: Float,
    val state: PptSlide,
    val items: List<Any>,
    val showControls: Boolean,
    val padding: Float,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        val (fitWidth, fitHeight) = PptWorkspaceUi.fitSize(boxWithConstraintsScope.maxWidth.value, boxWithConstraintsScope.maxHeight.value, spacing)
        val pptSlide = state
        PptWorkspaceUi.SlideCanvasCard(
            pptSlide,
            items.size,
            false,
            showControls,
            null,
            fitWidth.dp,
            fitHeight.dp,
            padding,
            remember { MappingLambda(26) },
            remember { MappingLambda(23) },
            remember { MappingLambda(27) },
            remember { MappingLambda(28) },
            remember { { _: String, _: String -> } },
            remember { IgnoredArgLambda(2) },
        )
    }
}
