/*
 * Clears the local autosave for one document through the editor view model's repository.
 */
package app.viewer

import app.model.MediaFile

class ClearAutoSaveAction(
    private val editorState: DocumentEditorViewModel,
    private val documentKey: MediaFile
) {
    suspend fun clearAutoSave() {
        editorState.repository.clearLocalAutoSave(documentKey)
    }
}
