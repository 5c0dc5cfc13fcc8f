/*
 * Clears the page's local auto-save, then reloads that page's document with forceReload set.
 */
package app.viewer

import app.model.MediaFile

internal class ClearAutoSaveAction2(
    private val viewModel: DocumentEditorViewModel,
    private val page: MediaFile,
) {
    suspend operator fun invoke() {
        viewModel.repository.clearLocalAutoSave(page)
        viewModel.loadDocument(page.id, forceReload = true)
    }
}
