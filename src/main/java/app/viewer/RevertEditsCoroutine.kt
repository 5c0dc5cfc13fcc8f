/*
 * Clears the locally stored slide edits for the file, then force-reloads it, so the reload cannot
 * read the cleared edits. A status message is posted only after that reload returns.
 */
package app.viewer

import app.model.MediaFile
import kotlinx.coroutines.flow.update

internal suspend fun RevertEditsCoroutine(vm: DocumentViewModel, file: MediaFile) {
    vm.documentRepository.clearPptLocalEdits(file)
    vm.loadDocument(file.id, force = true)
    vm.uiState.update { it.copy(statusMessage = "Reverted to original presentation") }
}
