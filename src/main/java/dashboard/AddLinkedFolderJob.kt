package dashboard

import android.net.Uri

/**
 * Linked folder registration lifecycle.
 * Registers the folder the user picked; a null [folderUri] means the selection was cancelled.
 */
internal suspend fun VaultViewModel.addLinkedFolderJob(folderUri: Uri?) {
  // Reset on every call, including a cancelled pick.
  vaultGranted.value = false
  if (folderUri == null) {
    errorMessage.value = "Folder selection cancelled"
    return
  }

  isBusy.value = true
  val result = mediaRepository.registerLinkedFolder(folderUri)
  // Folders and selection are refreshed only on success; the busy flag is cleared either way.
  result.fold(
    onSuccess = { folder ->
      errorMessage.value = if (folder.isProtected) {
        "Added \"${folder.name}\" — encrypted MediaOpto files found. " +
          "Unlock with your password."
      } else {
        "Added \"${folder.name}\" (${folder.fileCount} items)"
      }
      loadFolders()
      loadStorageStats()
    },
    onFailure = { errorMessage.value = it.message ?: "Failed to add folder location" },
  )
  isBusy.value = false
}
