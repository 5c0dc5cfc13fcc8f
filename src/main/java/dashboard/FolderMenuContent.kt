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
  // Each handler is remembered per folder, so it is rebuilt only when folder changes; the state
  // arguments are captured at that point.
  DropdownMenuItem(
    text = decryptTitleLambda,
    onClick = remember(folder) { ClusterBatchViewUpdater(folder, renameState, encryptState, 0) },
    leadingIcon = confirmLambda,
  )
  // Indexes 1 and 2 appear only with extra actions and index 3 only without; 0 and 4 always show.
  if (showExtraActions) {
    DropdownMenuItem(
      text = rowLambda,
      onClick = remember(folder) { ClusterBatchViewUpdater(folder, renameState, decryptState, 1) },
      leadingIcon = sectionLambda,
    )
    DropdownMenuItem(
      text = buttonLambda,
      onClick = remember(folder) { ClusterBatchViewUpdater(folder, renameState, linkState, 2) },
      leadingIcon = dividerLambda,
    )
  } else {
    DropdownMenuItem(
      text = headerLambda,
      onClick = remember(folder) { ClusterBatchViewUpdater(folder, renameState, unlinkState, 3) },
      leadingIcon = iconLambda,
    )
  }

  DropdownMenuItem(
    text = footerLambda,
    onClick = remember(folder) { ClusterBatchViewUpdater(folder, renameState, deleteState, 4) },
    leadingIcon = listItemLambda,
  )
}
