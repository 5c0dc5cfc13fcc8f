package app.viewer

import app.model.ExcelWorkbook
import app.model.MediaFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun excelSaveCoroutine(
    sheetviewmodel: SheetViewModel,
    target: MediaFile,
    workbook: ExcelWorkbook,
) {
    sheetviewmodel.state.update { st -> st.copy(isSaving = true) }

    try {
        val documentResult = sheetviewmodel.documentRepository.saveExcelWorkbook(target, workbook)
        if (documentResult.isSuccess) {
            val it = documentResult.getOrThrow()

            sheetviewmodel.state.update { st ->
                st.copy(
                    isSaving = false,
                    file = it,
                    // The saved workbook becomes the new baseline only if it is still the one being edited
                    originalWorkbook = if (st.workbook == workbook) workbook else st.originalWorkbook,
                )
            }
        } else {
            // A failed result clears the flag and says so. File and baseline stay as they were.
            sheetviewmodel.state.update { st ->
                st.copy(isSaving = false, statusMessage = "Failed to save: ${documentResult.exceptionOrNull()?.message ?: "Unable to write file"}")
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        sheetviewmodel.state.update { st ->
            st.copy(isSaving = false, statusMessage = "Failed to save: ${e.message ?: "Unable to write file"}")
        }
    }

}
