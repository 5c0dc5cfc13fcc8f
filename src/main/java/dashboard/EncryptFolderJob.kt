package dashboard

/**
 * Encryption lifecycle.
 * Encrypts the pending folder and updates the UI state; on cancel or failure the
 * encryption is rolled back so the originals are kept.
 */
internal suspend fun VaultViewModel.encryptFolderJob(confirmed: Boolean) {
  // Captured before the intent is cleared; a missing name or id returns without setting the busy
  // flag.
  val name = pendingFolderName
  val id = pendingFolderId
  val list = folders
  pendingIntent.value = null
  if (name == null || id == null) return

  isBusy.value = true
  if (!confirmed) {
    mediaRepository.rollbackEncrypt(name)
    errorMessage.value = "Encryption cancelled — originals were kept"
  } else {
    val result = encryptStore.completeEncryptAfterDeleteConsent(name, id, list)
    // A failure rolls back just like a cancel, so the originals are kept.
    if (result.isFailure) {
      mediaRepository.rollbackEncrypt(name)
      errorMessage.value = result.exceptionOrNull()?.message ?: "Failed to finish encryption"
    } else {
      errorMessage.value = "Folder encrypted successfully"
    }
  }

  pendingFolderName = null
  pendingFolderId = null
  folders = emptyList()
  loadFolders()
  isBusy.value = false
}
