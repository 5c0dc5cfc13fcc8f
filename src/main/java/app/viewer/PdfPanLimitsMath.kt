package app.viewer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

/** How far a page scaled by [zoomScale] may pan each way inside a [width]×[height] viewport. */
fun calculatePanLimits(width: Float, height: Float, zoomScale: Float): PdfPanLimits =
    PdfPanLimits(((width * zoomScale - width) / 2f).coerceAtLeast(0f), ((height * zoomScale - height) / 2f).coerceAtLeast(0f))

/** A vertical drag split into the pan it takes and the rest, unscaled, that scrolls the list. */
class VerticalDragSplit(val newPanY: Float, val listScrollDeltaUnscaled: Float)

fun splitVerticalDrag(currentPanY: Float, deltaY: Float, maxPanY: Float, zoomScale: Float): VerticalDragSplit {
    val wanted = currentPanY + deltaY
    val newPanY = wanted.coerceIn(-maxPanY, maxPanY)
    val rest = wanted - newPanY
    // Dragging down past the top edge scrolls the list back, hence the sign.
    return VerticalDragSplit(newPanY, if (rest == 0f) 0f else -rest / zoomScale.coerceAtLeast(1f))
}

/** Graphics layer of the page list: the zoom scale and the pan offset. */
class PlaybackGraphics(
    private val uiState: State<PdfViewerUiState>,
    private val panOffset: MutableState<Offset>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        val scale = uiState.value.zoomScale
        layer.scaleX = scale
        layer.scaleY = scale
        layer.translationX = panOffset.value.x
        layer.translationY = panOffset.value.y
    }
}
