/*
 * Deletes whatever file list requestOrPerformDelete last stored in selectedClusters.
 */
package cleanup.ui

internal suspend fun BatchCleanupViewModel.performDelete() {
    deleteFiles(selectedClusters)
}
