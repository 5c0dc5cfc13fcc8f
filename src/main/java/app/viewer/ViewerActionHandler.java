/*
 * Click handler whose actionId picks one view-model operation, each one starting by setting the
 * captured MutableState to false. Id 0 adds 10 extra rows and id 1 adds 5 extra columns in the
 * sheet UI state. Id 2 calls addSheet, and any other id restores the original workbook. Updates to
 * the MutableStateFlow go through compare-and-set loops, so a concurrent write makes the loop read
 * again instead of being overwritten.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.model.CellCoord;
import app.model.CellRange;
import app.model.ExcelCell;
import app.model.ExcelSheet;
import app.model.ExcelWorkbook;

public final class ViewerActionHandler implements Function0<Unit> {
    public final int actionId;
    public final SheetViewModel viewModel;
    public final MutableState state;

    public ViewerActionHandler(SheetViewModel sheetViewModel, MutableState mutableState, int i) {
        this.actionId = i;
        this.viewModel = sheetViewModel;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        // Any value other than 0, 1 or 2, negative ones included, falls through to the discard
        // branch.
        switch (this.actionId) {
            case 0: {
                // Show ten more rows
                SheetViewModel sheetViewModel = this.viewModel;
                ExcelViewerScreenKt.setBooleanValue(this.state, false);
                MutableStateFlow<ExcelViewerUiState> mutableStateFlow = sheetViewModel.state;
                ExcelViewerUiState value;
                do {
                    value = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(value, ExcelViewerUiState.copy(value, false, false, null, null, null, 0, null, null, null, null, false, 0.0f, value.extraRows + 10, 0, false, false, false, null, null, 520191)));
                return Unit.INSTANCE;
            }
            case 1: {
                // Show five more columns
                SheetViewModel sheetViewModel2 = this.viewModel;
                ExcelViewerScreenKt.setBooleanValue(this.state, false);
                MutableStateFlow<ExcelViewerUiState> mutableStateFlow2 = sheetViewModel2.state;
                ExcelViewerUiState value2;
                do {
                    value2 = mutableStateFlow2.getValue();
                } while (!mutableStateFlow2.compareAndSet(value2, ExcelViewerUiState.copy(value2, false, false, null, null, null, 0, null, null, null, null, false, 0.0f, 0, value2.extraCols + 5, false, false, false, null, null, 516095)));
                return Unit.INSTANCE;
            }
            case 2: {
                SheetViewModel sheetViewModel3 = this.viewModel;
                ExcelViewerScreenKt.setBooleanValue(this.state, false);
                sheetViewModel3.addSheet();
                return Unit.INSTANCE;
            }
            default: {
                // Drop pending edits and go back to the original workbook
                SheetViewModel sheetViewModel4 = this.viewModel;
                ExcelViewerScreenKt.setBooleanValue(this.state, false);
                MutableStateFlow<ExcelViewerUiState> mutableStateFlow3 = sheetViewModel4.state;
                ExcelWorkbook workbook = mutableStateFlow3.getValue().originalWorkbook;
                // With no original workbook, nothing changes except the captured state being set
                // to false.
                if (workbook != null) {
                    // A pending save job is cancelled before the state is replaced, so it does not
                    // go on running after the edits are dropped.
                    Job job = sheetViewModel4.saveJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    // Undo, redo and per-index selection history are all cleared, so none of them
                    // still points into the discarded edits.
                    sheetViewModel4.undoStack.clear();
                    sheetViewModel4.redoStack.clear();
                    sheetViewModel4.selectionByIndex.clear();
                    int activeSheetIndex = mutableStateFlow3.getValue().activeSheetIndex;
                    List<ExcelSheet> list = workbook.sheets;
                    int lastIndex = list.size() - 1;
                    // Clamps the active index into the original workbook's sheet range, with the
                    // upper bound raised to 0 when there are no sheets. For example, index 5 with
                    // 3 sheets becomes 2. With 0 sheets any index becomes 0, and getOrNull then
                    // returns null.
                    int coerceIn = RangesKt.coerceIn(activeSheetIndex, 0, lastIndex < 0 ? 0 : lastIndex);
                    ExcelSheet excelSheet = (ExcelSheet) CollectionsKt.getOrNull(list, coerceIn);
                    ExcelCell cell = excelSheet != null ? excelSheet.getCell(0, 0) : null;
                    String rawValue = cell != null ? cell.rawValue : null;
                    // The cell text falls back to an empty string when the sheet or the cell at
                    // (0, 0) is missing.
                    if (rawValue == null) {
                        rawValue = "";
                    }
                    ExcelViewerUiState value3;
                    do {
                        value3 = mutableStateFlow3.getValue();
                    } while (!mutableStateFlow3.compareAndSet(value3, ExcelViewerUiState.copy(value3, false, false, null, null, workbook, coerceIn, new CellCoord(0, 0), new CellRange(0, 0, 0, 0), null, rawValue, false, 0.0f, 0, 0, false, false, false, null, "Discarded unsaved edits", 210959)));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
