/*
 * Holds a parsed cell reference and rebuilds its A1-style text at a new zero-based row and column,
 * keeping the original dollar markers.
 */
package app.formula

data class ParsedCellRef(
    val colDollar: String,
    val col: Int,
    val colLetters: String,
    val rowDollar: String,
    val row: Int
) {
    fun formatCell(newRow: Int, newCol: Int): String {
        val r = newRow + 1
        // If the column is unchanged, the parsed letters are reused exactly as they were written.
        val colLettersStr = if (newCol == col) {
            colLetters
        } else {
            if (newCol < 0) "A" else {
                // zero-based column index to letters (0 -> A, 26 -> AA)
                var c = newCol
                val sb = StringBuilder()
                while (c >= 0) {
                    sb.append(('A' + c % 26 ))
                    // Bijective base 26: 27 gives B, then 27/26-1 = 0 gives A, and reversing gives
                    // AB.
                    c = c / 26 - 1
                }
                sb.reverse().toString()
            }
        }
        return "$colDollar$colLettersStr$rowDollar$r"
    }
}
