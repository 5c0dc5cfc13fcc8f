/*
 * Checks the formula evaluator from start to finish. Each test builds an in-memory workbook from
 * pairs of cell reference and raw text, passes it through FormulaEvaluator().evaluate, and reads
 * back the display value of chosen cells. The sheet helper types each raw string by its form, so
 * formulas, numbers and text reach the evaluator already marked. One test covers ranges, a
 * reference to another sheet and built-in functions. The other covers reference cycles and
 * malformed or failing formulas, each of which must come back as an error string.
 */
package app.formula

import app.model.CellCoord
import app.model.CellType
import app.model.ExcelCell
import app.model.ExcelCellStyle
import app.model.ExcelSheet
import app.model.ExcelWorkbook
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FormulaEvaluatorTest {
    private fun sheet(name: String, vararg cells: Pair<String, String>): ExcelSheet {
        // Each cell is keyed by its parsed coordinate, and a reference the parser cannot read
        // fails the test at once through the non-null assertion.
        val map = cells.associate { (ref, raw) ->
            val coord = app.util.MathUtils.parseCellRef(ref)!!
            // A leading "=" is checked before the number test, so "=1/0" is a formula. Anything
            // else that parses as a Double, such as "2", is a number, and the rest, such as
            // "pear", is text.
            val type = when {
                raw.startsWith("=") -> CellType.FORMULA
                raw.toDoubleOrNull() != null -> CellType.NUMBER
                else -> CellType.TEXT
            }
            // Raw and display value start out equal, so any different display value read back for
            // a formula cell was written by the evaluator.
            coord to ExcelCell(coord, raw, raw, type, null, ExcelCellStyle())
        }
        return ExcelSheet(name, "xl/worksheets/$name.xml", map, emptyMap(), 0, 0)
    }

    /**
     * Reads a cell's display value from the evaluated workbook; getValue throws if the cell is not
     * in the evaluated sheet.
     */
    private fun ExcelWorkbook.shown(sheet: Int, ref: String): String =
        sheets[sheet].cells.getValue(app.util.MathUtils.parseCellRef(ref)!!).displayValue

    @Test
    fun formulasAreEvaluatedAcrossRangesSheetsAndFunctions() {
        val book = FormulaEvaluator().evaluate(
            ExcelWorkbook(
                listOf(
                    sheet(
                        "Sheet1",
                        "A1" to "2", "A2" to "3", "A3" to "pear",
                        "B1" to "=SUM(A1:A3)", "B2" to "=AVERAGE(A1:A2)", "B3" to "=IF(A1>1,\"big\",\"small\")",
                        "B4" to "=COUNTIF(A1:A3,\">2\")", "B5" to "=Sheet2!A1*B1", "B6" to "=ROUND(10/3,2)&\"!\"",
                        "B7" to "=SUMIF(A1:A3,\"<>3\")+MAX(A1:A2)^2", "B8" to "=CONCAT(UPPER(A3),LEN(A3))",
                    ),
                    sheet("Sheet2", "A1" to "10"),
                ),
                isMacroEnabled = false,
                styles = emptyMap(),
            )
        )
        // SUM over A1:A3 adds 2 and 3 and leaves the text "pear" out, giving 5 with no decimal
        // part shown.
        assertEquals("5", book.shown(0, "B1"))
        assertEquals("2.5", book.shown(0, "B2"))
        assertEquals("big", book.shown(0, "B3"))
        // Only A2 (3) is greater than 2, so COUNTIF counts 1.
        assertEquals("1", book.shown(0, "B4"))
        // Sheet2!A1 is 10 and B1 evaluates to 5, so 50 shows that a formula can use another
        // formula's result.
        assertEquals("50", book.shown(0, "B5"))
        // 10/3 rounds to 3.33, and & joins it as text with "!".
        assertEquals("3.33!", book.shown(0, "B6"))
        // SUMIF with "<>3" sums only 2, and MAX(2,3)^2 is 9, so the result is 2 + 9 = 11.
        assertEquals("11", book.shown(0, "B7"))
        // UPPER gives "PEAR" and LEN gives 4, which are concatenated as text.
        assertEquals("PEAR4", book.shown(0, "B8"))
    }

    @Test
    fun cyclesAndBadFormulasGiveErrorValues() {
        val book = FormulaEvaluator().evaluate(
            ExcelWorkbook(
                listOf(
                    sheet(
                        "S",
                        "A1" to "=A2+1", "A2" to "=A1", "B1" to "=1+", "B2" to "=NOPE(1)", "B3" to "=1/0",
                        "B4" to "=A1*0", "B5" to "=SUM(1))", "B6" to "=\"a\"*2",
                    )
                ),
                isMacroEnabled = false,
                styles = emptyMap(),
            )
        )
        // A1 and A2 refer to each other, so both cells of the cycle show #REF!.
        assertEquals("#REF!", book.shown(0, "A1"))
        assertEquals("#REF!", book.shown(0, "A2"))
        // A trailing operator is a parse error, while an unknown function name gives #NAME?
        // instead.
        assertEquals("#ERROR!", book.shown(0, "B1"))
        assertEquals("#NAME?", book.shown(0, "B2"))
        assertEquals("#DIV/0!", book.shown(0, "B3"))
        // B4 reads A1, a member of the cycle, and the error spreads through multiplication even by
        // zero.
        assertEquals("#REF!", book.shown(0, "B4"))
        assertEquals("#ERROR!", book.shown(0, "B5"))
        // Multiplying text gives #VALUE!, unlike the text in SUM's range above, which is skipped.
        assertEquals("#VALUE!", book.shown(0, "B6"))
    }
}
