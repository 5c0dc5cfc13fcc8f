/*
 * Writes a presentation to its file through the view model's repository and shows the outcome in
 * uiState. A saving flag is raised first and is cleared on both success and failure.
 */
package app.viewer

import app.model.MediaFile
import app.model.PptPresentation
import kotlinx.coroutines.flow.update

class SavePresentationLambda(
    private val  owner: DocumentViewModel,
    private val  document: MediaFile,
    private val  settings: PptPresentation
)  {
    suspend fun invoke() {
        val state = owner.uiState
        state.update { it.copy(isSavingToFile = true) }
        owner.documentRepository.savePptPresentationToFile(document, settings)
            .onSuccess { savedDocument ->
                val persisted = settings.copy(isRestoredFromLocalSave = false)
                state.update {
                    it.copy(
                        file = savedDocument,
                        presentation = persisted,
                        originalPresentation = persisted,
                        autoSaveState = SaveStatus.IDLE,
                        selectedShapeId = null,
                        isSavingToFile = false,
                        isRestoredFromLocalSave = false,
                        statusMessage = "Saved changes to ${savedDocument.name}",
                    )
                }
            }
            .onFailure { error ->
                state.update {
                    // On failure, file and presentation are left untouched. Only the saving flag
                    // drops, and the error message is reported, with a read-only note when the
                    // message is null.
                    it.copy(
                        isSavingToFile = false,
                        statusMessage = "Saved locally; file update failed: ${error.message ?: "Read-only storage"}",
                    )
                }
            }
    }
}
