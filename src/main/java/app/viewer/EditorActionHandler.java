/*
 * Toolbar actions for SheetViewModel, chosen by the kind number given at construction. Most kinds
 * delegate to one view-model call: undo, commit, zoom or clear selection. Redo and clearing a
 * range instead work directly on the view model's state flow, its undo and redo deques and its
 * formula evaluator. Redo takes the newest workbook from the end of the redo deque and adds the
 * current one at the end of the undo deque. State writes go through compareAndSet loops, so a
 * concurrent writer cannot be overwritten.
 */
package app.viewer;

import app.model.CellCoord;
import app.model.CellRange;
import app.model.ExcelSheet;
import app.model.ExcelWorkbook;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function0;

public final class EditorActionHandler implements Function0<Unit> {
    /**
     * 0 and 7 undo, 1 redoes, 2 commits, 3 clears, 4 and 5 zoom out and in, 6 resets zoom, and any
     * other value clears the selection.
     */
    public final int kind;
    public final SheetViewModel viewModel;

    public EditorActionHandler(SheetViewModel sheetViewModel, int kind) {
        this.kind = kind;
        this.viewModel = sheetViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.undo();
                break;
            case 1:
                SheetViewModel sheetViewModel = this.viewModel;
                ExcelWorkbook currentWorkbook = ((ExcelViewerUiState) sheetViewModel.state.getValue()).workbook;
                // Redo needs both a loaded workbook and a non-empty redo deque. If either is
                // missing, neither the stacks nor the state change.
                if (currentWorkbook != null) {
                    ArrayDeque arrayDeque = sheetViewModel.redoStack;
                    if (!arrayDeque.isEmpty()) {
                        // The workbook taken from the end of the redo deque is applied. The
                        // workbook it replaces goes to the end of the undo deque, so a later undo
                        // can return to it.
                        ExcelWorkbook excelWorkbook = (ExcelWorkbook) arrayDeque.removeLast();
                        sheetViewModel.undoStack.addLast(currentWorkbook);
                        sheetViewModel.applyWorkbook(excelWorkbook);
                    }
                }
                break;
            case 2:
                // Commit passes true here, while the clear paths below pass false; what the flag
                // does is decided inside commitEdit.
                this.viewModel.commitEdit(true);
                break;
            case 3:
                SheetViewModel sheetViewModel2 = this.viewModel;
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = sheetViewModel2.state;
                ExcelViewerUiState uiState2 = (ExcelViewerUiState) stateFlow.getValue();
                if (uiState2.workbook != null) {
                    // A single selected cell is cleared through the edit path: the edit text is
                    // set to empty, then that edit is committed.
                    if (uiState2.selectedRange.isSingleCell()) {
                        Object value3;
                        do {
                            value3 = stateFlow.getValue();
                        } while (!stateFlow.compareAndSet(value3, ExcelViewerUiState.copy((ExcelViewerUiState) value3, false, false, null, null, null, 0, null, null, null, "", true, 0.0f, 0, 0, false, false, false, null, null, 522751)));
                        sheetViewModel2.commitEdit(false);
                    } else {
                        // An open edit is committed first. The state is then read again, so the
                        // clear works on the workbook left after that commit.
                        if (uiState2.isEditingCell) {
                            sheetViewModel2.commitEdit(false);
                        }
                        ExcelViewerUiState uiState3 = (ExcelViewerUiState) stateFlow.getValue();
                        ExcelWorkbook excelWorkbook2 = uiState3.workbook;
                        if (excelWorkbook2 != null) {
                            List sheets = excelWorkbook2.sheets;
                            int sheetIndex = uiState3.activeSheetIndex;
                            // getOrNull gives null for an out-of-range index, so an invalid active
                            // sheet index makes the clear do nothing.
                            ExcelSheet excelSheet = (ExcelSheet) kotlin.collections.CollectionsKt.getOrNull(sheets, sheetIndex);
                            if (excelSheet != null) {
                                // Remove every cell that lies inside the selected range
                                CellRange normalize = uiState3.selectedRange.normalize();
                                // Matching keys are first collected into a separate list. The
                                // sheet's own map is then copied, not changed in place.
                                Map map = excelSheet.cells;
                                Iterable iterable = (Iterable) map.keySet();
                                ArrayList arrayList = new ArrayList();
                                for (Object cell : iterable) {
                                    if (normalize.contains((CellCoord) cell)) {
                                        arrayList.add(cell);
                                    }
                                }
                                // When no stored cell lies in the range, no undo step is pushed
                                // and the state is left untouched. For example, with cells only at
                                // A1 and C3, clearing A1:B2 removes A1 alone.
                                if (!arrayList.isEmpty()) {
                                    sheetViewModel2.pushUndo(excelWorkbook2);
                                    Map updatedCells = kotlin.collections.MapsKt.toMutableMap(map);
                                    Iterator it = arrayList.iterator();
                                    while (it.hasNext()) {
                                        updatedCells.remove((CellCoord) it.next());
                                    }
                                    // The new sheet keeps the name, entry path, column widths and
                                    // stored bounds. The bounds are recalculated for this sheet on
                                    // the workbook below.
                                    ExcelSheet copy = new ExcelSheet(excelSheet.getName(), excelSheet.getEntryPath(), updatedCells, excelSheet.getColumnWidths(), excelSheet.getMaxDataRow(), excelSheet.getMaxDataCol());
                                    List updatedSheets = kotlin.collections.CollectionsKt.toMutableList(sheets);
                                    updatedSheets.set(sheetIndex, copy);
                                    // Bounds are recalculated before the whole workbook goes
                                    // through the formula evaluator. The evaluated copy is what
                                    // enters the state.
                                    ExcelWorkbook recalculated = excelWorkbook2.withSheets(updatedSheets).recalculateSheetBounds(sheetIndex);
                                    ExcelWorkbook excelWorkbook3 = sheetViewModel2.formulaEvaluator.evaluate(recalculated);
                                    Object value4;
                                    do {
                                        value4 = stateFlow.getValue();
                                    } while (!stateFlow.compareAndSet(value4, ExcelViewerUiState.copy((ExcelViewerUiState) value4, false, false, null, null, excelWorkbook3, 0, null, null, null, "", false, 0.0f, 0, 0, !sheetViewModel2.undoStack.isEmpty(), !sheetViewModel2.redoStack.isEmpty(), false, null, "Cleared " + normalize.toA1Reference() + ".", 211439)));
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                SheetViewModel sheetViewModel3 = this.viewModel;
                // Each step moves the zoom by 0.15. For example, 1.0 becomes 0.85 here and 1.15 in
                // the zoom-in case. Any limit on the range is left to setZoom.
                sheetViewModel3.setZoom(((ExcelViewerUiState) sheetViewModel3.state.getValue()).zoomScale - 0.15f);
                break;
            case 5:
                SheetViewModel sheetViewModel4 = this.viewModel;
                sheetViewModel4.setZoom(((ExcelViewerUiState) sheetViewModel4.state.getValue()).zoomScale + 0.15f);
                break;
            case 6:
                this.viewModel.setZoom(1.0f);
                break;
            case 7:
                this.viewModel.undo();
                break;
            default:
                this.viewModel.clearSelection();
                break;
        }
        return Unit.INSTANCE;
    }
}
