/*
 * Draws one document row: a tinted icon tile, the file name with its size, an optional subtitle
 * and an optional badge, then either a checkbox or an overflow menu at the end. The caller passes
 * all data and callbacks through the constructor and renders the row by calling the instance as a
 * composable. The menu's open flag is remembered state inside the row. The icon button sets it
 * true and dismissal sets it false, and the same state goes to the menu's action content.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cleanup.ui.ActionCallback
import app.model.MediaFile
import app.media.formatFileSize
import app.compression.model.AppColors
import app.viewer.ToolbarActionsLambda
import androidx.compose.runtime.currentComposer

/**
 * showCheckbox picks the control at the end of the row. True shows a checkbox driven by checked
 * and onCheckedChange. False shows the menu, which still receives onCheckedChange along with
 * onExport and onDelete.
 */
class DocumentListItem(
    val backgroundColor: Color,
    val showCheckbox: Boolean,
    val checked: Boolean,
    val onCheckedChange: () -> Unit,
    val badgeColor: Color,
    val itemColors: AppColors,
    val icon: ImageVector,
    val title: String,
    val document: MediaFile,
    val subtitle: String,
    val showBadge: Boolean,
    val onExport: () -> Unit,
    val onDelete: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 44dp tile is filled with backgroundColor at 12% opacity, and the full-strength
            // color is passed on to the tile content.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = RoundedCornerShape(10.dp),
                color = backgroundColor.copy(alpha = 0.12f)
            ) {
                DocumentListItemContent(icon, title, backgroundColor)
            }
            // weight(1f) gives the text column whatever width is left after the fixed tile and the
            // control at the end. Long names then wrap to two lines and ellipsize instead of
            // pushing the control out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                // The visible name comes from document.name, while title is only passed to the
                // tile content.
                Text(
                    text = document.name,
                    color = itemColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = formatFileSize(document.size),
                        color = itemColors.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // A subtitle that is empty or only spaces is skipped along with its bullet.
                    // weight(1f, fill = false) lets a long subtitle shrink and ellipsize without
                    // stretching to fill the row.
                    if (!subtitle.isBlank()) {
                        Text(
                            text = "• $subtitle",
                            modifier = Modifier.weight(1f, fill = false),
                            color = itemColors.textMuted,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    // The badge surface uses badgeColor at 14% opacity, and its label is built
                    // from the color's packed value.
                    if (showBadge) {
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = badgeColor.copy(alpha = 0.14f)
                        ) {
                            MatchTextLabel(badgeColor.value.toLong()).invoke(currentComposer, 0)
                        }
                    }
                }
            }
            if (showCheckbox) {
                // Keyed on onCheckedChange, so a new lambda from the caller rebuilds the callback
                // instead of reusing the old one.
                val onCheckedChangeCallback = remember(onCheckedChange) { ActionCallback(7, onCheckedChange) }
                Checkbox(
                    checked = checked,
                    onCheckedChange = onCheckedChangeCallback,
                    colors = CheckboxDefaults.colors(
                        checkedColor = badgeColor,
                        uncheckedColor = itemColors.border
                    )
                )
            } else {
                // Remembered per row, so the menu starts closed and keeps its open state across
                // recompositions.
                val mutableState = remember { mutableStateOf(false) }
                Box {
                    // These lambdas are remembered without keys, which holds because they only
                    // capture mutableState, itself remembered and never replaced.
                    val onMenuOpen = remember { { setExpanded(mutableState, true) } }
                    IconButton(
                        onClick = onMenuOpen,
                        modifier = Modifier.size(32.dp)
                    ) {
                        MoreOptionsIconLambda(itemColors).invoke(currentComposer, 0)
                    }
                    // Reading the value during composition makes this row recompose when
                    // setExpanded writes it, which opens or closes the menu.
                    val boolValue = mutableState.value
                    val onMenuDismiss = remember { { setExpanded(mutableState, false) } }
                    DropdownMenu(
                        expanded = boolValue,
                        onDismissRequest = onMenuDismiss
                    ) {
                        ToolbarActionsLambda(onCheckedChange, onExport, onDelete, mutableState, 2)(this)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun setExpanded(mutableState: MutableState<Boolean>, value: Boolean) {
            mutableState.value = value
        }
    }
}

/** Sets a list item's menu or dialog flag, under the name the merged Java callbacks call it. */
@JvmName("setBooleanState")
fun setDocumentItemFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    state.value = value
}
