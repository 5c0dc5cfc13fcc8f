package app.viewer

import kotlinx.coroutines.flow.update

// Re-paginates the current text and clamps the page index to the new page count.
private suspend fun DocumentEditorViewModel.ViewerStateUpdate() {
        val s = _uiState.value
        val hasText = isPlainText(s.file?.createPreview())
        val pageList = paginateAsync(s.currentText, s.currentSpans, hasText)
        // An empty page list gives the range 0..0, so idx becomes 0 instead of coerceIn throwing.
        val idx = s.currentPageIndex.coerceIn(0, (pageList.size - 1).coerceAtLeast(0))
        _uiState.update { it.copy(pages = pageList, currentPageIndex = idx, activeEditPageIndex = idx, isPaginating = false) }
    }
