/*
 * Re-paginates the view model's original text and spans, with plain-text mode chosen from the
 * media preview, then stores the pages and clears all slides.
 */
package app.viewer

import app.model.MediaFile

suspend fun ItemsLoader(
    viewModel: DocumentEditorViewModel,
    media: MediaFile?
) {
    val current = viewModel.state.value
    val text = current.originalText
    val isPlainText = DocumentEditorViewModel.isPlainText(media?.createPreview())
    val pages = viewModel.paginateAsync(text, current.originalSpans, isPlainText)
    viewModel.updatePages(newPages = pages, newSlides = emptyList())
}
