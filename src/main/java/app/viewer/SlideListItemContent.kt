/*
 * Builds the content lambda for each row of a lazy slide list: given a row index, it looks the
 * slide up in slides and draws its number beside a thumbnail card. The row whose index equals
 * selectedIndex is highlighted. When showActions is also true, that row gains move-up, move-down
 * and delete buttons that report through onMove and onDelete. Those buttons take their bounds from
 * allSlides, not slides.
 */
package app.viewer

import app.viewer.PptWorkspaceUi.selectedTint as SelectedAccentColor
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.PptSlide

/**
 * Returns a lambda instead of emitting UI directly, so the caller can pass it to a lazy list's
 * item builder; slides[it] throws if the index is outside slides.
 */
@Composable
fun SlideListItemContent(
    slides: List<PptSlide>,
    selectedIndex: Int,
    showActions: Boolean,
    itemHeight: Float,
    onItemClick: (Int) -> Unit,
    onMove: (Int, Int) -> Unit,
    allSlides: List<PptSlide>,
    onDelete: (Int) -> Unit
): @Composable LazyItemScope.(Int) -> Unit =
    {
    val slide = slides[it]
    val selected = it == selectedIndex
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The number is fixed at 18dp wide and end-aligned so thumbnails line up across rows;
            // selection switches it to the accent colour and bold weight.
            androidx.compose.material3.Text(
                text = slide.slideNumber.toString(),
                modifier = Modifier.width(18.dp),
                color = if (selected) SelectedAccentColor else Color(0xFF6B7280),
                fontWeight = if (selected) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Medium,
                textAlign = androidx.compose.ui.text.style.TextAlign.End,
                style = MaterialTheme.typography.labelSmall
            )
            // weight(1f) lets the card take all the row width left after the number.
            SlideThumbnailCard(
                slide = slide,
                selected = selected,
                itemHeight = itemHeight,
                onClick = { onItemClick(it) },
                modifier = Modifier.weight(1f)
            )
        }
        // Action buttons appear on at most one row, the selected one, and only while showActions
        // is on.
        if (showActions && selected) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Disabled at index 0, where there is no slide above.
                MiniActionIcon(
                    icon = Icons.Default.KeyboardArrowUp,
                    contentDescription = "Move slide up",
                    enabled = it > 0,
                    onClick = { onMove(it, it - 1) }
                )
                // Disabled at allSlides.lastIndex; with five slides, index 4 cannot move down.
                MiniActionIcon(
                    icon = Icons.Default.KeyboardArrowDown,
                    contentDescription = "Move slide down",
                    enabled = it < allSlides.lastIndex,
                    onClick = { onMove(it, it + 1) }
                )
                // Pushes the delete button to the far end of the row, away from the move buttons.
                Spacer(Modifier.weight(1f))
                // Enabled while allSlides holds any slide, and tinted red.
                MiniActionIcon(
                    icon = Icons.Default.Delete,
                    contentDescription = "Delete slide",
                    enabled = allSlides.isNotEmpty(),
                    tint = Color(0xFFC62828),
                    onClick = { onDelete(it) }
                )
            }
        }
    }
}
