/*
 * Runs lockStore's operation while _isProcessing is true; the reloads launch separately, so the
 * flag clears before they finish.
 */
package dashboard

internal suspend fun unlockFolderJob(
    folderId: String,
    password: String,
    viewModel: VaultViewModel,
) {
    viewModel._isProcessing.value = true
    viewModel.lockStore.runFolderOperation(folderId, password)
    viewModel.loadFolders()
    viewModel.loadStorageStats()
    viewModel._isProcessing.value = false
}
