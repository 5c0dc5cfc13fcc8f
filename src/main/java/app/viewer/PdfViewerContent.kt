/*
 * Draws the PDF viewer body inside a BoxWithConstraints: a lazy column of pages with a page
 * indicator laid over its bottom center. The viewport size in pixels is used in three places: as a
 * key of the effect that reruns ClampOffsetCoroutine, as a key of the pointerInput gesture
 * handler, and to derive the width given to the page items. zoomState is shared by the clamp step,
 * FlingGestureHandler and PlaybackGraphics. pageIndexState holds a Job that is only passed through
 * to the handler.
 */
package app.viewer

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class PdfViewerContent(
    private val zoomState: MutableState<Offset>,
    private val pageInfoState: State<PdfViewerUiState>,
    private val documentTitle: String,
    private val pageIndexState: MutableState<Job?>,
    private val zoomLevelState: State<Float>,
    private val pageRenderer: ViewerViewModel,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
    private val decaySpec: DecayAnimationSpec<Float>
) {
    @Composable
    operator fun invoke(content: BoxWithConstraintsScope) {
        val widthPx = content.constraints.maxWidth.toFloat()
        val heightPx = content.constraints.maxHeight.toFloat()
        val zoom = pageInfoState.value.zoomScale
        // Restarted whenever the zoom or the viewport size changes.
        LaunchedEffect(zoom, widthPx, heightPx) {
            ClampOffsetCoroutine(widthPx, heightPx, zoomState, pageInfoState, null).invoke(this, null)
        }
        // Pixel width handed to the page items: 1.5x the padded width, at least 600.
        val pageContentWidthPx = with(LocalDensity.current) {
            // The 24 dp taken off matches the 12 dp horizontal content padding on each side. For
            // example, a 400 dp box leaves 376 dp, which is 752 px at density 2; times 1.5 gives
            // 1128, above the 600 floor.
            val dpWidth = content.maxWidth - 24.dp
            (dpWidth.toPx() * 1.5f).toInt()
        }.coerceAtLeast(600)

        val lazyListModifier = Modifier
            .fillMaxSize()
            .pointerInput(documentTitle, widthPx, heightPx) {
                val handler = FlingGestureHandler(widthPx, heightPx, pageRenderer, listState, coroutineScope, pageIndexState, zoomLevelState, zoomState, decaySpec)
                handler.detect(this)
            }
            .graphicsLayer { val h = PlaybackGraphics(pageInfoState, zoomState); h(this) }

        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(12.dp, 12.dp, 12.dp, 72.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = lazyListModifier,
            content = remember(pageInfoState, documentTitle, pageContentWidthPx, pageRenderer) {
                LazyItemsBuilder(pageInfoState, documentTitle, pageContentWidthPx, pageRenderer)
            }
        )

        Surface(
            color = Color.Black.copy(alpha = 0.72f),
            shape = RoundedCornerShape(20.dp),
            shadowElevation = 4.dp,
            content = { PdfPageIndicator(pageInfoState) },
            modifier = with(content) { Modifier.align(Alignment.BottomCenter) }
                .padding(bottom = 16.dp)
        )
    }
}
