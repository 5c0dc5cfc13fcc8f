/*
 * Shows a two-line header for a document viewer: a title row with the file name, then one info
 * line joined with " • " separators. The info line carries the document name, a slide count or
 * page position, the file size and an auto-save status. Text colours depend on whether the view is
 * a slide deck, a paged document or neither. Every value is read from the shared editor UI state
 * each time the bar recomposes.
 */
package app.viewer

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.compression.model.AppColors
import app.media.formatFileSize

internal class DocumentStatusBar(
    private val isSlideDeck: Boolean,
    private val isPaged: Boolean,
    private val colors: WordViewerPalette,
    private val fallbackColors: AppColors,
    private val highlightColor: Color,
    private val uiState: State<DocumentEditorUiState>,
    private val documentName: String,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading the State inside invoke ties this composable to the editor state, so any change
        // to the file, pages or save status recomposes both lines.
        val uiState = uiState.value
        Column {
            Text(
                text = uiState.file?.name ?: "Document Viewer",
                color = when {
                    // Slide decks come first, so their title is white even when isPaged is also
                    // true.
                    isSlideDeck  -> Color.White
                    isPaged      -> colors.chromeText.color
                    else         -> fallbackColors.textPrimary
                },
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = MaterialTheme.typography.titleMedium,
            )
            // Exhaustive over SaveStatus. Idle shows "Unsaved" only when edits are pending;
            // otherwise no status segment is added.
            val editStatus = when (uiState.autoSaveState) {
                SaveStatus.IDLE      -> if (uiState.hasUnsavedEdits) "Unsaved" else null
                SaveStatus.PENDING   -> "Editing..."
                SaveStatus.SAVING    -> "Auto-saving..."
                SaveStatus.SAVED     -> "Saved locally"
                SaveStatus.ERROR    -> "Auto-save failed"
                SaveStatus.OFFLINE   -> "Offline"
            }
            val infoText = buildString {
                append(documentName)
                // A slide deck with no slides gets no count, and it skips the paged branch because
                // of the else. For 1 slide the text is " • 1 slide", and for 3 it is " • 3
                // slides".
                if (isSlideDeck && uiState.pptSlides.isNotEmpty()) {
                    append(" • ${uiState.pptSlides.size} slide${if (uiState.pptSlides.size == 1) "" else "s"}")
                } else if (isPaged && !uiState.isLoading && uiState.errorMessage == null) {
                    // Page info is left out while loading or when an error message is set. An
                    // empty page list still counts as 1 page, so the text never reads "of 0".
                    val total = uiState.pages.size.coerceAtLeast(1)
                    // The index is zero-based and clamped into range. With 3 pages and
                    // currentPageIndex 0 the text is "Page 1 of 3". With currentPageIndex 5 it
                    // gives 6, which is clamped to 3.
                    val page = (uiState.currentPageIndex + 1).coerceIn(1, total)
                    append(" • Page $page of $total")
                }
                // The size segment appears only when a file is present, and the label comes from
                // formatFileSize.
                uiState.file?.let { append(" • ${formatFileSize(it.size)}") }
                // A null status, which happens on IDLE with no pending edits, adds no trailing
                // segment.
                editStatus?.let { append(" • $it") }
            }
            Text(
                text = infoText,
                color = when {
                    // The branches are checked in order. Slide decks always use translucent white,
                    // whatever the save state.
                    isSlideDeck ->
                        Color.White.copy(alpha = 0.88f)

                    // SAVED is tested before hasUnsavedEdits. A SAVED state that still has unsaved
                    // edits therefore shows green, not the highlight colour. Dark and light themes
                    // use different shades.
                    uiState.autoSaveState == SaveStatus.SAVED ->
                        if (colors.isDarkTheme) Color(0xFF81C784) else Color(0xFF2E7D32)

                    uiState.autoSaveState == SaveStatus.ERROR ->
                        if (colors.isDarkTheme) Color(0xFFE57373) else Color(0xFFD32F2F)

                    // This covers IDLE with edits as well as PENDING and SAVING. ERROR and SAVED
                    // were matched earlier, so they never reach this branch.
                    uiState.hasUnsavedEdits || uiState.autoSaveState == SaveStatus.PENDING || uiState.autoSaveState == SaveStatus.SAVING ->
                        highlightColor

                    isPaged ->
                        colors.chromeSecondaryText.color

                    else ->
                        fallbackColors.textSecondary
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
