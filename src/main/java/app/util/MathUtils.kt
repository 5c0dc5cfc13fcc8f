package app.util

import app.model.CellCoord

/** Spreadsheet cell-reference arithmetic: column letters and A1 references, zero-based. */
object MathUtils {
    /** The update-available dialog in the form the older screens call it. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun showUpdateAvailableDialog(state: app.update.AvailableState, onUpdate: () -> Unit, onLater: () -> Unit) =
        app.ui.overlay.ActivityOverlay.UpdateAvailableDialog(state, onUpdate, onLater)

    /** 0 gives "A", 25 "Z", 26 "AA". */
    fun columnLetters(index: Int): String {
        var c = index
        val sb = StringBuilder()
        while (c >= 0) {
            sb.append('A' + c % 26)
            c = c / 26 - 1
        }
        return sb.reverse().toString()
    }

    /** "A" gives 0, "AA" 26; null unless the text is only letters. */
    fun columnIndex(letters: String): Int? {
        if (letters.isEmpty() || !letters.all { it in 'A'..'Z' || it in 'a'..'z' }) return null
        var n = 0
        for (ch in letters.uppercase()) n = n * 26 + (ch - 'A' + 1)
        return n - 1
    }

    /** "B3" or "$B$3" gives row 2, column 1; null for anything else. */
    fun parseCellRef(text: String): CellCoord? {
        val m = CELL_REF.matchEntire(text.trim()) ?: return null
        val col = columnIndex(m.groupValues[1]) ?: return null
        val row = m.groupValues[2].toIntOrNull() ?: return null
        if (row < 1) return null
        return CellCoord(row - 1, col)
    }

    /** [value] held within [min]..[max]. */
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    private val CELL_REF = Regex("""\$?([A-Za-z]{1,3})\$?(\d{1,7})""")
}
