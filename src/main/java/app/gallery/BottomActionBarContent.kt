/*
 * Renders the gallery's bottom bar of action buttons and an overflow dropdown menu, and hands
 * every action to a caller-supplied lambda. The menu's open state lives in the caller-owned
 * `expanded` MutableState: the More button sets it to true, and dismissal or any enabled menu item
 * sets it back to false before that item's callback runs. Which buttons and items appear depends
 * on `showCompress`, `thirdActionEnabled`, `isLoading` and `actionState`, so the caller controls
 * the bar's contents through these parameters alone.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.MediaFile

/**
 * Bottom action bar row: Delete, Share, optional Compress, and a "More" button
 * that opens an overflow menu.
 */
@Composable
internal fun BottomActionBarContent(
    onDelete: () -> Unit,
    onShare: () -> Unit,
    actionTint: Color,
    showCompress: Boolean,
    onCompress: () -> Unit,
    expanded: MutableState<Boolean>,
    onFirstMenuAction: () -> Unit,
    onSecondMenuAction: () -> Unit,
    thirdActionEnabled: Boolean,
    onThirdMenuAction: () -> Unit,
    isLoading: Boolean,
    actionState: MediaFile?,
    onMenuDismiss: (MediaFile?) -> Unit,
    onLastMenuAction: () -> Unit,
) {

        // The row spans the full width and is padded above the system navigation bar; SpaceEvenly
        // shares the free space between three or four buttons, so the layout adjusts when Compress
        // is hidden.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically) {
            // Delete uses a fixed tint of its own and ignores `actionTint`, unlike the other
            // buttons.
            ModernActionButton(
                icon               = Icons.Default.Delete,
                label              = "Delete",
                onClick            = onDelete,
                tint               = Color(0xFFE74C3C)
            )
            ModernActionButton(
                icon               = Icons.Default.Share,
                label              = "Share",
                onClick            = onShare,
                tint               = actionTint
            )
            // Compress is left out entirely rather than shown disabled, so with `showCompress`
            // false the bar holds three buttons.
            if (showCompress) {
                ModernActionButton(
                    icon               = Icons.Default.Compress,
                    label              = "Compress",
                    onClick            = onCompress,
                    tint               = actionTint
                )
            }

            // The Box gives the DropdownMenu a parent to anchor to, so the menu opens at the More
            // button's position.
            Box {
                ModernActionButton(
                    icon               = Icons.Default.MoreVert,
                    label              = "More",
                    onClick            = { expanded.value = true },
                    tint               = actionTint
                )
                // Visibility is read straight from `expanded.value`, so a change made by the
                // caller or by any item recomposes the menu; tapping outside it or pressing back
                // goes through onDismissRequest and closes it.
                DropdownMenu(
                    expanded         = expanded.value,
                    onDismissRequest = { expanded.value = false }) {
                    // Each item closes the menu first and then runs its callback.
                    DropdownMenuItem(
                        text    = { Text("Select All") },
                        onClick = {
                            expanded.value = false
                            onFirstMenuAction()
                        }
                    )
                    DropdownMenuItem(
                        text    = { Text("Deselect All") },
                        onClick = {
                            expanded.value = false
                            onSecondMenuAction()
                        }
                    )
                    // When `thirdActionEnabled` is false the label turns grey and the item is
                    // disabled; the click handler checks the flag as well, so the menu stays open
                    // and `onThirdMenuAction` does not run.
                    DropdownMenuItem(
                        text    = {
                            Text(
                                text  = "Generate PDF",
                                color = if (thirdActionEnabled) Color.Unspecified else Color.Gray)
                        },
                        onClick = {
                            if (thirdActionEnabled) {
                                expanded.value = false
                                onThirdMenuAction()
                            }
                        },
                        enabled = thirdActionEnabled
                    )
                    // Preview and Details appear only while `isLoading` is true; when it is false
                    // the menu holds just the first three items.
                    if (isLoading) {
                        // Preview needs a non-null `actionState` whose `isPreviewable()` returns
                        // true, and that same object is passed to `onMenuDismiss`.
                        if (actionState != null && actionState.isPreviewable()) {
                            DropdownMenuItem(
                                text    = { Text("Preview") },
                                onClick = {
                                    expanded.value = false
                                    onMenuDismiss(actionState)
                                }
                            )
                        }
                        // Details is shown whenever `isLoading` is true, whatever `actionState`
                        // holds.
                        DropdownMenuItem(
                            text    = { Text("Details") },
                            onClick = {
                                expanded.value = false
                                onLastMenuAction()
                            }
                        )
                    }
                }
            }
        }
}
