/*
 * Builds the bottom slide bar: a divider, a header row that toggles the thumbnail strip, and the
 * strip itself, which animates in and out with expanded. The header shows the current position.
 * When navigation is on and slides exist, it also shows buttons that reorder the current slide and
 * a new-slide button. No state is kept here: expansion, selection and scroll position come from
 * the caller, and every tap is forwarded through a callback.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.PptSlide

@Composable
fun PptThumbnailStripContent(
    palette: PptChromePalette,
    onThumbnailClick: () -> Unit,
    expanded: Boolean,
    showNavigation: Boolean,
    slides: List<PptSlide>,
    currentIndex: Int,
    onMoveSlide: (Int, Int) -> Unit,
    onSlideClick: () -> Unit,
    listState: LazyListState,
    thumbnailSize: Float,
    onThumbnailSelected: (Int) -> Unit,
) {
    // Pads the whole bar by the insets DocumentSafeArea returns for the bottom bar, so the header
    // and the strip both sit inside them.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .windowInsetsPadding(DocumentSafeArea.getBottomBarWindowInsets()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(color = palette.divider)

        // The whole header row is the tap target for onThumbnailClick, and SpaceBetween pushes the
        // action buttons to the right edge.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onThumbnailClick)
                    .padding(horizontal = 12.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (expanded) Icons.Filled.ExpandMore else Icons.Filled.ExpandLess,
                    contentDescription = if (expanded) "Collapse thumbnails" else "Expand thumbnails",
                    modifier = Modifier.size(18.dp),
                    tint = PptWorkspaceUi.selectedTint,
                )
                // currentIndex is zero-based, so index 2 among five slides reads "Slide 3 of 5".
                // An empty list shows "No Slides" instead of "Slide 1 of 0".
                Text(
                    if (slides.isEmpty()) "No Slides" else "Slide ${currentIndex + 1} of ${slides.size}",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Because the controls are hidden for an empty list, the move buttons never send an
            // index into a list with no slides.
            if (showNavigation && slides.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Disabled at the first slide so onMoveSlide never receives -1; at index 3 a
                    // tap sends (3, 2).
                    MiniActionIcon(
                        Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                        "Move slide left",
                        enabled = currentIndex > 0
                    ) { onMoveSlide(currentIndex, currentIndex - 1) }
                    
                    // Disabled at lastIndex: with five slides, index 4 cannot move right, so the
                    // target never passes the end.
                    MiniActionIcon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        "Move slide right",
                        enabled = currentIndex < slides.lastIndex
                    ) { onMoveSlide(currentIndex, currentIndex + 1) }
                    
                    // Clipping before clickable keeps the press ripple inside the rounded corners.
                    // The button fires onSlideClick, the same callback handed to the strip below.
                    Surface(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(onClick = onSlideClick),
                        shape = RoundedCornerShape(8.dp),
                        color = PptWorkspaceUi.lightSurface
                    ) {
                        NewSlideButtonComposable()
                    }
                }
            }
        }

        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            // ThumbnailStripContent returns a function. It is called here with the
            // AnimatedVisibility scope, so the strip is laid out inside the animation.
            ThumbnailStripContent(
                palette,
                listState,
                slides,
                currentIndex,
                thumbnailSize,
                onThumbnailSelected,
                showNavigation,
                onSlideClick,
            )(this)
        }
    }
}
