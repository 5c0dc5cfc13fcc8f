/*
 * Renders one pager page as a centered Box, and the zoom factor decides whether that Box has a
 * fixed height or only a minimum height. The page's slide goes to PptWorkspaceUi.SlideCanvasCard
 * along with the total slide count and whether this page is current. Each callback is wrapped in
 * remember, so the same instances persist across recompositions.
 */
package app.viewer

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.editor.IgnoredArgLambda
import app.model.PptSlide
import cleanup.ui.MappingLambda

// Page content of the HorizontalPager; scrollable in both directions while zoomed in.
@Composable
internal fun PagerScope.PagerPage(
    page: Int,
    slides: List<PptSlide>,
    pagerState: PagerState,
    zoom: Float,
    zoomedHeight: Dp,
    minHeight: Float,
    slideWidth: Dp,
    slideHeight: Dp,
    contentScale: Float
) {
    // Throws if page is outside the slides list, so the pager's page count must match slides.size.
    val slide = slides[page]
    // currentPage is the pager's settled page, so pages that are only partly visible during a
    // swipe are not active.
    val isActive = pagerState.currentPage == page
    // The 1.01 threshold treats zoom values just above 1 as unzoomed: 1.005 keeps the min-height
    // layout, while 1.02 switches to scrolling.
    val modifier = if (zoom > 1.01f) {
        // The fixed zoomedHeight gives both scrolls a bounded viewport, and each direction gets
        // its own remembered ScrollState.
        Modifier.fillMaxWidth().height(zoomedHeight)
            .horizontalScroll(rememberScrollState())
            .verticalScroll(rememberScrollState())
    } else {
        // This is only a minimum, so the Box can still grow taller than minHeight dp.
        Modifier.fillMaxWidth().defaultMinSize(minHeight = minHeight.dp)
    }
    // Centering keeps an unzoomed slide in the middle of any extra width or height.
    Box(modifier, Alignment.Center) {
        PptWorkspaceUi.SlideCanvasCard(
            slide,
            slides.size,
            false,
            isActive,
            null,
            slideWidth,
            slideHeight,
            contentScale,
            remember { MappingLambda(22) },
            remember { MappingLambda(23) },
            remember { MappingLambda(24) },
            remember { MappingLambda(25) },
            remember { { _: String, _: String -> } },
            remember { IgnoredArgLambda(1) }
        )
    }
}
