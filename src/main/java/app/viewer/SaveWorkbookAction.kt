/*
 * Writes an edited workbook through the sheet view model's repository and mirrors the outcome in
 * its state. isSaving is set during the call and cleared on either outcome. On success the saved
 * file and location become the new file and originalWorkbook, then onSaved runs; on failure only a
 * status message is set.
 */
package app.viewer

import app.model.ExcelWorkbook
import app.model.MediaFile
import kotlinx.coroutines.flow.update

internal class SaveWorkbookAction(
    private val viewModel: SheetViewModel,
    private val workbook: MediaFile,
    private val location: ExcelWorkbook,
    private val onSaved: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        viewModel.state.update { it.copy(isSaving = true) }
        val saveResult: Result<MediaFile> =
            viewModel.documentRepository.saveExcelWorkbook(workbook, location)
        saveResult.fold(
            onSuccess = { saved ->
                viewModel.state.update {
                    it.copy(
                        isSaving = false,
                        file = saved,
                        originalWorkbook = location,
                        statusMessage = "Saved changes to ${saved.name}",
                    )
                }
                onSaved?.invoke()
            },
            onFailure = { saveException ->
                viewModel.state.update {
                    it.copy(
                        isSaving = false,
                        statusMessage = "Failed to save: ${saveException.message ?: "Unable to write file"}",
                    )
                }
            },
        )
    }
}
