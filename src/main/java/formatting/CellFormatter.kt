package formatting

import app.model.ExcelCellStyle
import java.math.BigDecimal
import java.time.LocalDate

/** Display text of a numeric spreadsheet value under its cell style. */
object CellFormatter {
    fun format(rawValue: String, style: ExcelCellStyle): String {
        val number = rawValue.toBigDecimalOrNull() ?: return rawValue
        return when {
            style.isPercentFormat -> plain(number.movePointRight(2)) + "%"
            // Excel serial dates count days from 1899-12-30.
            style.isDateFormat -> LocalDate.of(1899, 12, 30).plusDays(number.toLong()).toString()
            else -> plain(number)
        }
    }

    private fun plain(number: BigDecimal): String = number.stripTrailingZeros().toPlainString()
}
