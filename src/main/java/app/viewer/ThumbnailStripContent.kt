/*
 * Builds the content shown inside an animated visibility block: a full-width, 90 dp tall
 * horizontal strip of slide tiles on the palette's sidebar background. The LazyRow uses the
 * caller's listState, so the caller can read or drive its scroll position. Its items come from
 * SlideTileRow.
 */
package app.viewer

import app.model.PptSlide
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun ThumbnailStripContent(
    thumbnailState: PptChromePalette,
    listState: LazyListState,
    slides: List<PptSlide>,
    selectedIndex: Int,
    tileWidth: Float,
    onSelect: (Int) -> Unit,
    showAddTile: Boolean,
    onDelete: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val modifier = Modifier.fillMaxWidth().background(thumbnailState.sidebarBg).height(90.dp)
    val contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
    val horizontalArrangement = Arrangement.spacedBy(10.dp)
    val alignment = Alignment.CenterVertically
    val content2 = remember(slides, selectedIndex, tileWidth, onSelect, showAddTile, onDelete) {
        // This is rebuilt only when one of the six remember keys changes. A caller passing a fresh
        // onSelect or onDelete lambda on every recomposition rebuilds it each time. thumbnailState
        // is not a key because only the modifier uses it.
        SlideTileRow(slides, showAddTile, selectedIndex, tileWidth, onSelect, onDelete)
    }
    LazyRow(
        verticalAlignment = alignment,
        horizontalArrangement = horizontalArrangement,
        state = listState,
        modifier = modifier,
        contentPadding = contentPadding,
        content = content2,
    )
}
