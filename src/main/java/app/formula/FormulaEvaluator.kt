package app.formula

import app.model.CellCoord
import app.model.CellType
import app.model.ExcelWorkbook
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlin.math.pow

/**
 * Evaluates the formulas of a workbook. A formula is a cell whose raw value starts with `=`;
 * its result becomes the cell's display value. A cell met again while its own value is being
 * computed (a reference cycle) evaluates to #REF!; text that does not parse gives #ERROR!.
 */
class FormulaEvaluator @Inject constructor() {

    /** The workbook with every formula cell's display value computed from the current cells. */
    fun evaluate(workbook: ExcelWorkbook): ExcelWorkbook {
        val cache = LinkedHashMap<Any, Any>()
        val sheets = workbook.sheets.mapIndexed { sheetIndex, sheet ->
            if (sheet.cells.values.none { it.isFormula }) return@mapIndexed sheet
            val cells = sheet.cells.mapValues { (coord, cell) ->
                if (!cell.isFormula) cell
                else cell.copy(displayValue = asText(evaluateCell(workbook, sheetIndex, coord, cache, LinkedHashSet())))
            }
            sheet.copy(cells = cells)
        }
        return workbook.withSheets(sheets)
    }

    /** The value of one cell, memoised in [cache]; [visited] holds the cells being computed. */
    fun evaluateCell(
        workbook: ExcelWorkbook,
        sheetIndex: Int,
        coord: CellCoord,
        cache: LinkedHashMap<Any, Any>,
        visited: LinkedHashSet<Any>,
    ): CellValue {
        val key = Pair(sheetIndex, coord)
        (cache[key] as? CellValue)?.let { return it }
        if (!visited.add(key)) return ErrorVal("#REF!")
        val cell = workbook.sheets.getOrNull(sheetIndex)?.cells?.get(coord)
        val value = when {
            cell == null || cell.rawValue.isEmpty() -> BlankValue
            cell.isFormula -> evaluateFormula(workbook, sheetIndex, cell.rawValue, cache, visited)
            cell.type == CellType.NUMBER -> cell.rawValue.trim().toDoubleOrNull()?.let { NumberValue(it) } ?: TextVal(cell.rawValue)
            cell.type == CellType.BOOLEAN -> BooleanValue(cell.rawValue.trim().equals("TRUE", ignoreCase = true) || cell.rawValue.trim() == "1")
            cell.type == CellType.ERROR -> ErrorVal(cell.rawValue.trim())
            else -> TextVal(cell.rawValue)
        }
        visited.remove(key)
        cache[key] = value
        return value
    }

    private fun evaluateFormula(
        workbook: ExcelWorkbook,
        sheetIndex: Int,
        raw: String,
        cache: LinkedHashMap<Any, Any>,
        visited: LinkedHashSet<Any>,
    ): CellValue {
        val tokens = FormulaTokenizer.tokenize(raw.trim().removePrefix("=")) ?: return ErrorVal("#ERROR!")
        if (tokens.isEmpty()) return ErrorVal("#ERROR!")
        val parser = FormulaParser(this, tokens, workbook, sheetIndex, cache, visited)
        val result = parser.parseComparison()
        // Tokens left over mean the formula is malformed, e.g. "=1 2" or "=SUM(1))".
        if (parser.position < tokens.size) return ErrorVal("#ERROR!")
        return when (result) {
            // A range in a single cell shows its first value; a reference to an empty cell shows 0.
            is ArrayValue -> result.items.firstOrNull()?.takeIf { it !is BlankValue } ?: NumberValue(0.0)
            is BlankValue -> NumberValue(0.0)
            else -> result
        }
    }

    /** Orders two values as spreadsheets do: numbers, then text (ignoring case), then booleans; a blank is 0, "" or FALSE. */
    fun compare(left: CellValue, right: CellValue): Int {
        val a = scalar(left).let { if (it is BlankValue) blankLike(scalar(right)) else it }
        val b = scalar(right).let { if (it is BlankValue) blankLike(a) else it }
        val rankA = rank(a)
        val rankB = rank(b)
        if (rankA != rankB) return rankA.compareTo(rankB)
        return when {
            a is NumberValue && b is NumberValue -> a.value.compareTo(b.value)
            a is BooleanValue && b is BooleanValue -> a.value.compareTo(b.value)
            else -> asText(a).compareTo(asText(b), ignoreCase = true)
        }
    }

    private fun rank(v: CellValue): Int = when (v) {
        is NumberValue, is BlankValue -> 0
        is TextVal -> 1
        is BooleanValue -> 2
        else -> 3
    }

    private fun blankLike(other: CellValue): CellValue = when (other) {
        is TextVal -> TextVal("")
        is BooleanValue -> BooleanValue(false)
        else -> NumberValue(0.0)
    }

    private fun scalar(v: CellValue): CellValue = if (v is ArrayValue) v.items.firstOrNull() ?: BlankValue else v

    fun asText(value: CellValue): String = when (value) {
        is NumberValue -> formatNumber(value.value)
        is TextVal -> value.value
        is BooleanValue -> if (value.value) "TRUE" else "FALSE"
        is ErrorVal -> value.code
        is BlankValue -> ""
        is ArrayValue -> value.items.firstOrNull()?.let { asText(it) } ?: ""
    }

    fun asNumber(value: CellValue): Double? = when (value) {
        is NumberValue -> value.value
        is BooleanValue -> if (value.value) 1.0 else 0.0
        is TextVal -> value.value.trim().toDoubleOrNull()
        is BlankValue -> 0.0
        is ErrorVal -> null
        is ArrayValue -> if (value.items.size == 1) asNumber(value.items[0]) else null
    }

    fun asBoolean(value: CellValue): Boolean? = when (value) {
        is BooleanValue -> value.value
        is NumberValue -> value.value != 0.0
        is TextVal -> when (value.value.trim().uppercase(Locale.ROOT)) {
            "TRUE" -> true
            "FALSE" -> false
            else -> null
        }
        is BlankValue -> false
        is ErrorVal -> null
        is ArrayValue -> if (value.items.size == 1) asBoolean(value.items[0]) else null
    }

    /** Arithmetic `+ - * / ^`; an error operand is passed on, the left one first. */
    fun applyOperator(left: CellValue, right: CellValue, op: String): CellValue {
        if (left is ErrorVal) return left
        if (right is ErrorVal) return right
        val a = asNumber(left) ?: return ErrorVal("#VALUE!")
        val b = asNumber(right) ?: return ErrorVal("#VALUE!")
        val result = when (op) {
            "+" -> a + b
            "-" -> a - b
            "*" -> a * b
            "/" -> if (b == 0.0) return ErrorVal("#DIV/0!") else a / b
            "^" -> a.pow(b)
            else -> return ErrorVal("#ERROR!")
        }
        if (result.isNaN() || result.isInfinite()) return ErrorVal("#NUM!")
        return NumberValue(result)
    }

    /** The arguments with each range replaced by its values. */
    fun flatten(args: List<CellValue>): List<CellValue> =
        args.flatMap { if (it is ArrayValue) it.items else listOf(it) }

    /**
     * Whether a value meets a COUNTIF/SUMIF criterion such as `5`, `">=10"`, `"<>done"` or `"a*"`:
     * numeric operands compare numbers, others compare text ignoring case, with `*` and `?`
     * wildcards for equality.
     */
    fun matchesCriterion(value: CellValue, criterion: String): Boolean {
        val op = listOf(">=", "<=", "<>", ">", "<", "=").firstOrNull { criterion.startsWith(it) } ?: "="
        val operand = if (criterion.startsWith(op)) criterion.substring(op.length) else criterion
        val number = operand.trim().toDoubleOrNull()
        if (number != null) {
            val v = when (value) {
                is NumberValue -> value.value
                is TextVal -> value.value.trim().toDoubleOrNull()
                else -> null
            } ?: return op == "<>"
            return test(v.compareTo(number), op)
        }
        val text = if (value is ErrorVal) value.code else asText(value)
        if (op == "=" || op == "<>") {
            val matches = if (operand.isEmpty()) text.isEmpty() else wildcard(operand).matches(text)
            return if (op == "=") matches else !matches
        }
        if (value !is TextVal) return false
        return test(text.compareTo(operand, ignoreCase = true), op)
    }

    private fun test(cmp: Int, op: String): Boolean = when (op) {
        ">=" -> cmp >= 0
        "<=" -> cmp <= 0
        ">" -> cmp > 0
        "<" -> cmp < 0
        "<>" -> cmp != 0
        else -> cmp == 0
    }

    private fun wildcard(pattern: String): Regex {
        val sb = StringBuilder()
        var i = 0
        while (i < pattern.length) {
            val ch = pattern[i]
            when {
                ch == '~' && i + 1 < pattern.length -> { sb.append(Regex.escape(pattern[i + 1].toString())); i++ }
                ch == '*' -> sb.append(".*")
                ch == '?' -> sb.append('.')
                else -> sb.append(Regex.escape(ch.toString()))
            }
            i++
        }
        return Regex(sb.toString(), RegexOption.IGNORE_CASE)
    }

    /**
     * The numbers the arguments hold: numbers and booleans given directly, text that reads as a
     * number given directly, and the numbers inside ranges (other range values are skipped).
     * Null when an argument is an error or a direct text that is not a number.
     */
    fun collectNumbers(args: List<CellValue>): List<Double>? {
        val out = ArrayList<Double>()
        for (arg in args) {
            when (arg) {
                is ArrayValue -> for (item in arg.items) {
                    if (item is ErrorVal) return null
                    if (item is NumberValue) out += item.value
                }
                is NumberValue -> out += arg.value
                is BooleanValue -> out += if (arg.value) 1.0 else 0.0
                is TextVal -> out += arg.value.trim().toDoubleOrNull() ?: return null
                is BlankValue -> {}
                is ErrorVal -> return null
            }
        }
        return out
    }

    /** The first error among the arguments and the values of their ranges. */
    fun firstError(args: List<CellValue>): ErrorVal? = flatten(args).firstOrNull { it is ErrorVal } as ErrorVal?

    private fun formatNumber(d: Double): String =
        if (d == Math.floor(d) && kotlin.math.abs(d) < 1e15) d.toLong().toString()
        else BigDecimal.valueOf(d).round(java.math.MathContext(15)).stripTrailingZeros().toPlainString()
}
