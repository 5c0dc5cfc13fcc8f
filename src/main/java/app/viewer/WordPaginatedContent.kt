/*
 * Lays out document pages as a vertical stack of sheets. wordSheetDimensions derives page size,
 * insets and font sizes from the available width and zoom. WordPaginatedContent then passes those
 * metrics, with each page index, to a caller-supplied item composable inside a LazyColumn. When
 * the zoomed page plus margins is wider than the container, the column is widened and the
 * surrounding box scrolls horizontally with the caller's ScrollState. An optional translucent
 * banner at the bottom shows the page label, and the list's bottom padding grows so the last page
 * can scroll clear of it.
 */
package app.viewer

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The sheet's metrics for a page area [maxWidth] wide at zoom [scale]. */
internal fun wordSheetDimensions(maxWidth: Dp, scale: Float): WordSheetDimensions {
    // Content width is the container minus 24dp, clamped to 240..620dp before zoom; e.g. maxWidth
    // 400dp gives 376dp, and at scale 1.5 pageWidth becomes 564dp.
    val baseContentWidth = (maxWidth - 24.dp).coerceIn(240.dp, 620.dp)
    val pageWidth = baseContentWidth * scale
    // Height keeps a fixed ratio of about 1.414 to the width, so a 564dp page is about 797dp tall.
    val pageHeight = pageWidth * 1.4135429f
    val horizontalInset = pageWidth * 0.065f
    val verticalInset = pageWidth * 0.055f
    val headerHeight = pageWidth * 0.14f
    // Font bases come from the unzoomed width and are multiplied by scale afterwards; 376dp gives
    // a body base of about 12.03 and a header base 1.44 times that, about 17.33.
    val baseFontSize = baseContentWidth.value * 0.032f
    val baseHeaderFontSize = baseFontSize * 1.44f
    // Smallest text never drops below 8sp
    val captionFontSize = (baseContentWidth.value * 0.023f * scale).coerceAtLeast(8f)
    // Body height subtracts both vertical insets and the header from the page height, but is
    // floored at 160dp.
    return WordSheetDimensions(
        pageWidth = pageWidth,
        pageHeight = pageHeight,
        horizontalInset = horizontalInset,
        verticalInset = verticalInset,
        bodyHeight = (pageHeight - (verticalInset * 2f) - headerHeight).coerceAtLeast(160.dp),
        bodyFontSize = (baseFontSize * scale).sp,
        headerFontSize = (baseHeaderFontSize * scale).sp,
        captionFontSize = captionFontSize.sp,
        imageMaxHeight = pageWidth * 0.025f,
        spacing = pageWidth * 0.03f,
    )
}

/**
 * Word paginated LazyColumn.
 * Pages are rendered as a LazyColumn - each page is an independent composable item.
 */
@Composable
fun BoxWithConstraintsScope.WordPaginatedContent(
    scale: Float,
    scrollState: ScrollState,
    showBanner: Boolean,
    listState: LazyListState,
    pages: List<Any>,
    itemContent: @Composable LazyItemScope.(index: Int, dimensions: WordSheetDimensions) -> Unit,
    pageCount: Int,
    footerOffset: Float,
) {
    // Metrics are recomputed on each recomposition from this scope's current maxWidth, so a resize
    // or zoom change resizes every page together.
    val size = wordSheetDimensions(maxWidth, scale)
    val requiredCanvasWidth = 24.dp + size.pageWidth
    val canvasWidth = maxOf(maxWidth, requiredCanvasWidth)
    // Horizontal scroll turns on only when the zoomed page plus its 24dp margin exceeds the
    // container. For example, at maxWidth 400dp and scale 1.5, 588dp is greater than 400dp, so
    // scrolling is enabled; otherwise the canvas simply equals maxWidth.
    val enableHorizontalScroll = requiredCanvasWidth > maxWidth

    Box(
        modifier = Modifier
            .fillMaxSize()
            .horizontalScroll(scrollState, enabled = enableHorizontalScroll),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content lambda is remembered with pages, itemContent and size as keys, so a new
        // block is built only when one of those keys changes.
        val pagesBlock: LazyListScope.() -> Unit = remember(pages, itemContent, size) {
            {
                // Only the list's size is used here; itemContent receives the index and the shared
                // metrics, not the page elements.
                items(
                    count = pages.size,
                    itemContent = { index -> itemContent(index, size) },
                )
            }
        }
        // The 12dp start and end padding make up the 24dp margin counted in requiredCanvasWidth,
        // and the bottom padding is 68dp instead of 20dp while the banner shows.
        LazyColumn(
            modifier = Modifier
                .width(canvasWidth)
                .fillMaxHeight(),
            state = listState,
            contentPadding = PaddingValues(
                start = 12.dp,
                top = 14.dp,
                end = 12.dp,
                bottom = if (showBanner) 68.dp else 20.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = pagesBlock,
        )
    }

    // Page indicator banner at the bottom center
    if (showBanner) {
        // The banner is aligned in the outer constraints scope rather than inside the scrolling
        // box, so horizontal scrolling does not move it; PageLabel is called to get a composable,
        // which is then invoked at once.
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 14.dp),
            color = Color.Black.copy(alpha = 0.74f),
            shape = RoundedCornerShape(20.dp),
            shadowElevation = 4.dp,
            content = {
                PageLabel(pageCount, pages, footerOffset)()
            },
        )
    }
}
