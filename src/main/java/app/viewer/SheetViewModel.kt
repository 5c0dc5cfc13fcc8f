package app.viewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compression.core.DocumentStore
import app.formula.FormulaEvaluator
import app.formula.ParsedCellRef
import app.model.CellCoord
import app.model.CellRange
import app.model.CellType
import app.model.ExcelCell
import app.model.ExcelCellStyle
import app.model.ExcelSheet
import app.model.ExcelWorkbook
import app.model.MediaFile
import app.model.Orientation
import app.util.MathUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model of [ExcelViewerScreen]: loads a workbook from the document store, keeps the edited
 * copy with undo and redo history in [state], evaluates formulas after each edit and saves the
 * workbook back to its file.
 */
class SheetViewModel(
    val documentRepository: DocumentStore,
    @JvmField val formulaEvaluator: FormulaEvaluator,
) : ViewModel() {
    @JvmField val state = MutableStateFlow(ExcelViewerUiState())
    val uiState: StateFlow<ExcelViewerUiState> get() = state
    @JvmField val undoStack = ArrayDeque<ExcelWorkbook>()
    @JvmField val redoStack = ArrayDeque<ExcelWorkbook>()

    /** The selected cell of each sheet, restored when the sheet is shown again. */
    @JvmField val selectionByIndex = HashMap<Int, CellCoord>()
    var loadJob: Job? = null
    @JvmField var saveJob: Job? = null
    /** The document id last asked for by the screen. */
    var editText: String? = null

    suspend fun loadSpreadsheet(documentId: String) = SpreadsheetLoadLambda(this, documentId).invoke()

    fun load(documentId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { SpreadsheetLoadLambda(this@SheetViewModel, documentId).invoke() }
    }

    /** Writes the workbook to its file; [onSaved] runs once it is written. */
    fun save(onSaved: (() -> Unit)? = null) {
        if (state.value.isEditingCell) commitEdit(false)
        val current = state.value
        val file = current.file ?: return
        val workbook = current.workbook ?: return
        saveJob?.cancel()
        saveJob = viewModelScope.launch { SaveWorkbookAction(this@SheetViewModel, file, workbook, onSaved).invoke() }
    }

    /** Writes [workbook] to [file] with no message (the fill handle's save). */
    suspend fun saveWorkbook(file: MediaFile, workbook: ExcelWorkbook) = excelSaveCoroutine(this, file, workbook)

    fun clearSnackbar() = state.update { it.copy(statusMessage = null) }

    /** Records [workbook] as the state an undo returns to; a new edit drops the redo history. */
    fun pushUndo(workbook: ExcelWorkbook) {
        undoStack.addLast(workbook)
        redoStack.clear()
    }

    /** Shows [workbook] as it stands (after undo or redo). */
    fun applyWorkbook(workbook: ExcelWorkbook) {
        state.update {
            val index = it.activeSheetIndex.coerceIn(0, (workbook.sheets.size - 1).coerceAtLeast(0))
            it.copy(
                workbook = workbook,
                activeSheetIndex = index,
                headerSelection = null,
                formulaBarText = rawAt(workbook, index, it.selectedCell),
                isEditingCell = false,
                canUndo = undoStack.isNotEmpty(),
                canRedo = redoStack.isNotEmpty(),
            )
        }
    }

    fun undo() {
        val current = state.value.workbook ?: return
        val previous = undoStack.removeLastOrNull() ?: return
        redoStack.addLast(current)
        applyWorkbook(previous)
    }

    fun setZoom(zoom: Float) = state.update { it.copy(zoomScale = zoom.coerceIn(0.5f, 2.5f)) }

    fun updateFormulaInput(text: String) = state.update { it.copy(formulaBarText = text, isEditingCell = true) }

    /** Writes the formula bar text into the selected cell; [moveDown] then selects the cell below. */
    fun commitEdit(moveDown: Boolean) {
        val current = state.value
        val coord = current.selectedCell
        val text = current.formulaBarText
        editCells { cells ->
            val old = cells[coord]
            if (text.isEmpty()) cells.remove(coord)
            else if (old?.rawValue != text) cells[coord] = newCell(coord, text, old)
        }
        state.update { it.copy(isEditingCell = false) }
        if (moveDown) selectCell(CellCoord(coord.row + 1, coord.col))
    }

    /** Selects [coord]; [startEditing] then opens it in the formula bar. */
    fun selectCell(coord: CellCoord, startEditing: Boolean = false) {
        if (state.value.isEditingCell) commitEdit(false)
        selectionByIndex[state.value.activeSheetIndex] = coord
        state.update {
            it.copy(
                selectedCell = coord,
                selectedRange = CellRange(coord.row, coord.col, coord.row, coord.col),
                headerSelection = null,
                formulaBarText = rawAt(it.workbook, it.activeSheetIndex, coord),
                isEditingCell = startEditing,
            )
        }
    }

    fun selectSheet(index: Int) {
        val current = state.value
        val workbook = current.workbook ?: return
        if (index !in workbook.sheets.indices || index == current.activeSheetIndex) return
        if (current.isEditingCell) commitEdit(false)
        selectionByIndex[state.value.activeSheetIndex] = state.value.selectedCell
        val cell = selectionByIndex[index] ?: CellCoord(0, 0)
        state.update {
            it.copy(
                activeSheetIndex = index,
                selectedCell = cell,
                selectedRange = CellRange(cell.row, cell.col, cell.row, cell.col),
                headerSelection = null,
                formulaBarText = rawAt(it.workbook, index, cell),
                isEditingCell = false,
            )
        }
    }

    fun selectHeader(axis: Orientation, index: Int) {
        if (state.value.isEditingCell) commitEdit(false)
        state.update {
            val isRow = axis == Orientation.ROW
            it.copy(
                headerSelection = ExcelHeaderSelection(axis, index, 1),
                selectedCell = if (isRow) CellCoord(index, 0) else CellCoord(0, index),
                selectedRange = if (isRow) CellRange(index, 0, index, it.gridCols - 1) else CellRange(0, index, it.gridRows - 1, index),
                formulaBarText = rawAt(it.workbook, it.activeSheetIndex, if (isRow) CellCoord(index, 0) else CellCoord(0, index)),
            )
        }
    }

    fun clearSelection() = selectCell(state.value.selectedCell)

    fun addSheet() {
        val workbook = state.value.workbook ?: return
        val names = workbook.sheets.map { it.name.lowercase() }
        val name = generateSequence(workbook.sheets.size + 1) { it + 1 }.map { "Sheet$it" }.first { it.lowercase() !in names }
        val paths = workbook.sheets.map { it.entryPath.lowercase() }
        val path = generateSequence(workbook.sheets.size + 1) { it + 1 }.map { "xl/worksheets/sheet$it.xml" }.first { it !in paths }
        pushUndo(workbook)
        val sheets = workbook.sheets + ExcelSheet(name, path, emptyMap(), emptyMap(), 0, 0)
        state.update { it.copy(workbook = workbook.withSheets(sheets), canUndo = true, canRedo = false) }
        selectSheet(sheets.size - 1)
    }

    fun renameActiveSheet(name: String) {
        val current = state.value
        val workbook = current.workbook ?: return
        val index = current.activeSheetIndex
        val sheet = workbook.sheets.getOrNull(index) ?: return
        if (name.isEmpty() || name == sheet.name) return
        if (workbook.sheets.withIndex().any { it.index != index && it.value.name.equals(name, ignoreCase = true) }) {
            state.update { it.copy(statusMessage = "A sheet named \"$name\" already exists.") }
            return
        }
        pushUndo(workbook)
        val sheets = workbook.sheets.toMutableList()
        sheets[index] = sheet.copy(name = name)
        // Formulas naming the sheet follow the new name (quoted unless it is a plain word).
        val old = Regex("""(?<![A-Za-z0-9_.$'])(?:'${Regex.escape(sheet.name)}'|${Regex.escape(sheet.name)})!""", RegexOption.IGNORE_CASE)
        val new = (if (name.matches(Regex("[A-Za-z_][A-Za-z0-9_.]*"))) name else "'" + name.replace("'", "''") + "'") + "!"
        for (i in sheets.indices) sheets[i] = sheets[i].copy(cells = sheets[i].cells.mapValues { (_, cell) ->
            if (!cell.isFormula) cell
            else cell.copy(rawValue = cell.rawValue.split('"').mapIndexed { part, text -> if (part % 2 == 1) text else old.replace(text, Regex.escapeReplacement(new)) }.joinToString("\""))
        })
        val evaluated = formulaEvaluator.evaluate(workbook.withSheets(sheets))
        state.update { it.copy(workbook = evaluated, formulaBarText = rawAt(evaluated, index, it.selectedCell), canUndo = true, canRedo = false) }
    }

    /** Writes [targets] (in fill order) from [sources] repeated; going up or left ([forward] false) the sources run backwards. */
    fun applyFill(sources: List<ExcelCell?>, targets: List<CellCoord>, forward: Boolean, cells: MutableMap<CellCoord, ExcelCell>) {
        val ordered = if (forward) sources else sources.asReversed()
        targets.forEachIndexed { i, coord ->
            val src = ordered[i % ordered.size]
            if (src == null) cells.remove(coord)
            else cells[coord] = src.copy(coord = coord, rawValue = if (src.isFormula) shiftRefs(src.rawValue, coord.row - src.coord.row, coord.col - src.coord.col) else src.rawValue)
        }
    }

    fun insertRows(index: Int, count: Int) = insertCells(true, index, count)

    fun insertColumns(index: Int, count: Int) = insertCells(false, index, count)

    fun deleteRows(index: Int, count: Int) = deleteCells(index, count, true)

    fun deleteColumns(index: Int, count: Int) = deleteCells(index, count, false)

    /** Inserts rows or columns around the header selection: before it, or after it when [after]. */
    fun insertAtSelection(after: Boolean) {
        val selection = state.value.headerSelection ?: return
        val index = if (after) selection.endIndex() + 1 else selection.startIndex
        insertCells(selection.axis == Orientation.ROW, index, selection.count)
    }

    /** Inserts [count] lines at [index]; a non-empty [defaultValue] fills the new lines across the sheet's data. */
    fun insertCells(isRow: Boolean, index: Int, count: Int, defaultValue: String = ""): Boolean =
        shiftLines(isRow, index, count, defaultValue)

    fun deleteCells(index: Int, count: Int, isRow: Boolean): Boolean {
        val changed = shiftLines(isRow, index, -count)
        state.update { it.copy(headerSelection = null) }
        return changed
    }

    /** Moves the cells at and past [index] by [delta] rows or columns (a negative delta deletes), formulas following. */
    private fun shiftLines(isRow: Boolean, index: Int, delta: Int, defaultValue: String = ""): Boolean {
        if (index < 0 || delta == 0) return false
        val before = state.value.workbook
        val across = state.value.activeSheet?.let { if (isRow) it.maxDataCol else it.maxDataRow } ?: 0
        editCells { cells ->
            val moved = cells.values.mapNotNull { cell ->
                val line = if (isRow) cell.coord.row else cell.coord.col
                if (delta < 0 && line in index until index - delta) return@mapNotNull null
                val shifted = if (line >= index) line + delta else line
                val coord = if (isRow) CellCoord(shifted, cell.coord.col) else CellCoord(cell.coord.row, shifted)
                val raw = if (cell.isFormula) shiftRefs(cell.rawValue, 0, 0, isRow, index, delta) else cell.rawValue
                cell.copy(coord = coord, rawValue = raw)
            }
            cells.clear()
            moved.forEach { cells[it.coord] = it }
            if (defaultValue.isNotEmpty()) for (line in index until index + delta) for (other in 0..across) {
                val coord = if (isRow) CellCoord(line, other) else CellCoord(other, line)
                cells[coord] = newCell(coord, defaultValue, null)
            }
        }
        return state.value.workbook !== before
    }

    /**
     * Runs [change] on a copy of the active sheet's cells; when it changed them, the old workbook
     * goes on the undo stack and the new one is evaluated and shown.
     */
    private fun editCells(change: (MutableMap<CellCoord, ExcelCell>) -> Unit) {
        val current = state.value
        val workbook = current.workbook ?: return
        val index = current.activeSheetIndex
        val sheet = workbook.sheets.getOrNull(index) ?: return
        val cells = sheet.cells.toMutableMap()
        change(cells)
        if (cells == sheet.cells) return
        pushUndo(workbook)
        val sheets = workbook.sheets.toMutableList()
        sheets[index] = sheet.copy(cells = cells)
        val evaluated = formulaEvaluator.evaluate(workbook.withSheets(sheets).recalculateSheetBounds(index))
        state.update {
            it.copy(
                workbook = evaluated,
                formulaBarText = rawAt(evaluated, index, it.selectedCell),
                canUndo = true,
                canRedo = false,
            )
        }
    }

    private fun rawAt(workbook: ExcelWorkbook?, sheetIndex: Int, coord: CellCoord): String =
        workbook?.sheets?.getOrNull(sheetIndex)?.getCell(coord.row, coord.col)?.rawValue.orEmpty()

    /** A cell holding typed [text]: a formula, number, boolean or text, keeping the old cell's style. */
    private fun newCell(coord: CellCoord, text: String, old: ExcelCell?): ExcelCell {
        val type = when {
            text.startsWith("=") -> CellType.FORMULA
            text.trim().toDoubleOrNull() != null -> CellType.NUMBER
            text.equals("TRUE", ignoreCase = true) || text.equals("FALSE", ignoreCase = true) -> CellType.BOOLEAN
            else -> CellType.TEXT
        }
        val raw = if (type == CellType.BOOLEAN) text.uppercase() else text
        return ExcelCell(coord, raw, raw, type, old?.styleIndex, old?.style ?: ExcelCellStyle())
    }

    /**
     * Moves the relative references of [formula] by [rows] and [cols] (a fill), or, when [isRow] is
     * given, moves the references at and past [index] by [delta] lines (#REF! for deleted ones).
     */
    private fun shiftRefs(formula: String, rows: Int, cols: Int, isRow: Boolean? = null, index: Int = 0, delta: Int = 0): String {
        return formula.split('"').mapIndexed { part, text ->
            if (part % 2 == 1) text
            else REF.replace(text) { m ->
                val (colDollar, letters, rowDollar, digits) = m.destructured
                val ref = ParsedCellRef(colDollar, MathUtils.columnIndex(letters) ?: 0, letters.uppercase(), rowDollar, digits.toInt() - 1)
                if (isRow == null) {
                    val row = if (rowDollar.isEmpty()) ref.row + rows else ref.row
                    val col = if (colDollar.isEmpty()) ref.col + cols else ref.col
                    if (row < 0 || col < 0) "#REF!" else ref.formatCell(row, col)
                } else {
                    val line = if (isRow) ref.row else ref.col
                    val shifted = when {
                        line < index -> line
                        delta < 0 && line < index - delta -> return@replace "#REF!"
                        else -> line + delta
                    }
                    if (isRow) ref.formatCell(shifted, ref.col) else ref.formatCell(ref.row, shifted)
                }
            }
        }.joinToString("\"")
    }

    private companion object {
        /** A cell reference not part of a name, a sheet-qualified reference or a function call. */
        val REF = Regex("""(?<![A-Za-z0-9_!.$])(\$?)([A-Za-z]{1,3})(\$?)(\d+)(?![\d(A-Za-z_])""")
    }
}
