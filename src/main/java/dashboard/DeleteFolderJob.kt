package dashboard

/**
 * Folder deletion lifecycle.
 * Deletes the pending folder, or only reports the cancellation when [deleteFiles] is false.
 */
internal suspend fun VaultViewModel.deleteFolderJob(deleteFiles: Boolean) {
  // Captured before the intent is cleared; a null id returns without setting the busy flag.
  val folderId = selectedFolderId
  val snapshot = folderSnapshot
  pendingIntent.value = null
  if (folderId == null) return

  isBusy.value = true
  if (!deleteFiles) {
    errorMessage.value = "Folder delete cancelled — files were kept"
  } else {
    val result = deleteStore.completeDeleteCustomFolder(folderId, snapshot)
    errorMessage.value = result.fold(
      onSuccess = { "Folder deleted" },
      onFailure = { it.message ?: "Failed to delete folder" },
    )
  }

  // Cleared on every path past the null check.
  selectedFolderId = null
  folderSnapshot = emptyList()
  loadFolders()
  isBusy.value = false
}
