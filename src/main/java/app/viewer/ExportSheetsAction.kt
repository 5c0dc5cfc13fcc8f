/*
 * A click handler that exports the loaded workbook as plain text and passes it to DocumentPrinter.
 * It first hides the progress flag, clears focus and commits any cell edit still in progress, in
 * that order. Only then does it read the workbook from the view model. Each sheet becomes a titled
 * block of pipe-separated rows, and sheets are split by form feeds. Print failures are reported as
 * a snackbar launched in the given coroutine scope.
 */
package app.viewer

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import app.media.DocumentPrintPayload
import app.media.DocumentPrinter
import app.model.DocumentType
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExportSheetsAction(
    private val focusManager: FocusManager,
    private val exportViewModel: SheetViewModel,
    private val document: MediaFile,
    private val context: Context,
    private val progressVisible: MutableState<Boolean>,
    private val editorState: State<ExcelViewerUiState>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
) : (() -> Unit) {
    override operator fun invoke() {
        progressVisible.value = false
        focusManager.clearFocus()
        if (editorState.value.isEditingCell) {
            exportViewModel.commitEdit(false)
        }
        // With no workbook loaded, the action stops here and prints nothing. The progress flag has
        // already been set to false and focus cleared.
        val workbook = exportViewModel.uiState.value.workbook ?: return
        val displayName = DocumentPrinter.displayName(document.name)
        val plainText = buildString {
            workbook.sheets.forEachIndexed { index, sheet ->
                if (index > 0) append('\u000C')
                append("--- Sheet: ")
                append(sheet.name)
                append(" ---\n\n")

                // A sheet with no cells gets a placeholder line, and its row loop is skipped.
                if (sheet.cells.isEmpty()) {
                    append("(Empty sheet)")
                    return@forEachIndexed
                }

                // Both ranges are inclusive, so row maxDataRow and column maxDataCol are included.
                // Missing cells become empty strings.
                for (row in 0..sheet.maxDataRow) {
                    val rowValues = (0..sheet.maxDataCol).map { column ->
                        sheet.getCell(row, column)?.displayValue.orEmpty()
                    }
                    // Rows whose cells are all empty are left out. For cells "A", "B", "", the
                    // joined text "A | B | " is trimmed to "A | B |".
                    if (rowValues.any { it.isNotEmpty() }) {
                        appendLine(rowValues.joinToString(" | ").trim())
                    }
                }
            }
        }.trim()

        // The plain text is printed in a monospace face.
        DocumentPrinter.print(
            context = context,
            payload = DocumentPrintPayload(
                documentTitle = displayName,
                text = plainText,
                emptyList(),
                isMonospace = true,
                category = DocumentType.EXCEL,
            ),
            onError = { message -> scope.launch { snackbarHostState.showSnackbar(message) } },
        )
    }
}
