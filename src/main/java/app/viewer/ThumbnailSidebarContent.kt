/*
 * Builds a slide sidebar: a header row with a slide count and icon buttons, a divider, then a
 * vertically scrolling lazy list of thumbnails. Every color comes from the PptChromePalette held
 * in state. The list items are produced by LazyListBuilder, which receives the slides, the
 * selected index, showClose, the thumbnail spacing and the selection and click callbacks. Scroll
 * position lives in the caller-supplied listState, so the caller can read or move it.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import app.model.PptSlide
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ThumbnailSidebarContent(
    val state: PptChromePalette,
    val listState: LazyListState,
    val slides: List<PptSlide>,
    val selectedIndex: Int,
    val thumbnailSpacing: Dp,
    val onSelect: (Int) -> Unit,
    val showClose: Boolean,
    val itemContent: (Int, Int) -> Unit,
    val onItemClick: (Int) -> Unit,
    val onClose: () -> Unit,
    val onMenuClick: () -> Unit
) {
    @Composable
    fun ThumbnailSidebarContent() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count comes straight from slides.size, so an empty list shows "Slides (0)".
                Text(
                    text = "Slides (${slides.size})",
                    color = state.textPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The close button appears only when showClose is true, while the menu button
                    // after it is always shown. showClose is also passed to LazyListBuilder, so it
                    // can change the items as well as the header.
                    if (showClose) {
                        IconButton(
                            onClick = onClose,
                            modifier = Modifier.size(26.dp),
                            content = { Icon(Icons.Filled.Close, "Close slide strip", tint = state.textSecondary) }
                        )
                    }
                    // This button calls onMenuClick, not onClose, and its icon content is built
                    // from the same palette through CollapseStripIconLambda.
                    IconButton(
                        onClick = onMenuClick,
                        modifier = Modifier.size(26.dp),
                        content = CollapseStripIconLambda(state).asContent()
                    )
                }
            }
            HorizontalDivider(color = state.divider)
            // The header and divider are measured first, so fillMaxSize here takes only the height
            // left beneath them. The fixed 10 dp spacedBy gap between items is separate from
            // thumbnailSpacing. That spacing reaches LazyListBuilder as its raw float value, so
            // 8.dp arrives as 8f without its unit.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 10.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = LazyListBuilder(
                    slides,
                    selectedIndex,
                    showClose,
                    thumbnailSpacing.value,
                    onSelect,
                    itemContent,
                    onItemClick
                )
            )
        }
    }
}
