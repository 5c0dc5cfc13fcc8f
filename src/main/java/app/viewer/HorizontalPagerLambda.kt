/*
 * Renders one page of a horizontal slide pager. For the given page index it picks that slide from
 * the list and marks whether the page is the pager's current one. It then places the slide
 * content, built by PptBoxWithConstraintsContent with the slide sizes, centered in a full-size
 * box. That box is padded inside the system bars and display cutout.
 */
package app.viewer

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.PptSlide

internal class HorizontalPagerLambda(
    private val slides: List<PptSlide>,
    private val pagerState: PagerState,
    private val slideWidth: Float,
    private val slideHeight: Float,
) {

    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // Only the page the pager currently settles on is active; neighbouring pages composed
        // during a swipe get false.
        val isActive = pagerState.currentPage == page
        // page must be a valid index into slides, or the list lookup throws.
        val slide = slides[page]

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.systemBars.union(WindowInsets.displayCutout))
                .padding(horizontal = 12.dp, vertical = 56.dp),
            contentAlignment = Alignment.Center,
            content = { PptBoxWithConstraintsContent(
                slideWidth,
                slide,
                slides,
                isActive,
                slideHeight,
            )(this) },
        )
    }
}
