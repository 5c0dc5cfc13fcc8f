package app.viewer

import app.model.MediaFile

/**
 * Immutable PDF viewer screen state; any change needs a new copy.
 */
data class PdfViewerUiState(
    val isLoading: Boolean,
    val file: MediaFile?,
    val pageCount: Int,
    val currentPage: Int,
    val zoomScale: Float,
    val isDownloading: Boolean,
    val toastMessage: String?,
    val snackbarMessage: String?,
    val errorMessage: String?,
    val isPasswordProtected: Boolean,
    /** Raised when the renderer (re)opens, so pages asked for earlier render again. */
    val pageRenderVersion: Int = 0,
)
