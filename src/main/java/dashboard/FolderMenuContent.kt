/*
 * Builds the dropdown items for one custom folder: the first and last items always appear, and
 * showExtraActions chooses between two middle items or one. Each click handler receives
 * renameState, one action-specific state and an index from 0 to 4.
 */
package dashboard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.model.MediaFolder

/**
 * Items of a custom folder's dropdown menu.
 */
@Composable
fun ColumnScope.FolderMenuContent(
  folder: MediaFolder,
  showExtraActions: Boolean,
  renameState: MutableState<*>,
  encryptState: MutableState<*>,
  decryptState: MutableState<*>,
  linkState: MutableState<*>,
  unlinkState: MutableState<*>,
  deleteState: MutableState<*>,
) {
  // The handler is rebuilt only when folder changes, so a new state argument alone keeps the
  // earlier handler.
  DropdownMenuItem(
    text = { Slot(DashboardScreenComposables.lambda9) },
    onClick = remember(folder) { ResetSelectionAction(folder, renameState, encryptState, 0) },
    leadingIcon = { Slot(DashboardScreenComposables.lambda10) },
  )
  // When true, the menu shows items with indices 0, 1, 2 and 4; otherwise it shows 0, 3 and 4, so
  // index 3 never appears beside 1 or 2.
  if (showExtraActions) {
    DropdownMenuItem(
      text = { Slot(DashboardScreenComposables.lambda11) },
      onClick = remember(folder) { ResetSelectionAction(folder, renameState, decryptState, 1) },
      leadingIcon = { Slot(DashboardScreenComposables.lambda12) },
    )
    DropdownMenuItem(
      text = { Slot(DashboardScreenComposables.lambda13) },
      onClick = remember(folder) { ResetSelectionAction(folder, renameState, linkState, 2) },
      leadingIcon = { Slot(DashboardScreenComposables.lambda14) },
    )
  } else {
    DropdownMenuItem(
      text = { Slot(DashboardScreenComposables.lambda15) },
      onClick = remember(folder) { ResetSelectionAction(folder, renameState, unlinkState, 3) },
      leadingIcon = { Slot(DashboardScreenComposables.lambda16) },
    )
  }

  DropdownMenuItem(
    text = { Slot(DashboardScreenComposables.lambda17) },
    onClick = remember(folder) { ResetSelectionAction(folder, renameState, deleteState, 4) },
    leadingIcon = { Slot(DashboardScreenComposables.lambda18) },
  )
}
