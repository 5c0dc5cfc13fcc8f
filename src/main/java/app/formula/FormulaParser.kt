/*
 * Evaluates a formula while it parses it, using one precedence method per level: comparison, then
 * `&`, then `+`/`-`, then `*`/`/`, then `^`. Below these, parsePrimary handles signs, literals,
 * parentheses, references, function calls and postfix percent. Every method shares the `position`
 * cursor: each one reads with peek and consumes with advance, so it leaves the cursor after
 * whatever it matched. Calling parseComparison parses a full expression. Cell references go to
 * resolveReference, which passes the shared `cache` and `visited` collections to
 * evaluator.evaluateCell unchanged. Function calls are dispatched by name in applyFunction after
 * all of their arguments have been evaluated.
 */
package app.formula

import app.model.CellCoord
import app.model.ExcelWorkbook
import app.util.MathUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/** Recursive-descent parser/evaluator turning a token stream into a [CellValue]. */
class FormulaParser(
    val evaluator: FormulaEvaluator,
    val tokens: ArrayList<FormulaToken>,
    val sheet: ExcelWorkbook,
    val row: Int,
    val cache: LinkedHashMap<Any, Any>,
    val visited: LinkedHashSet<Any>
) {
    /**
     * Index of the next unread token. It only moves forward, and only through advance.
     */
    var position: Int = 0

    /**
     * Returns null at the end of input rather than throwing, so each grammar level can test the
     * next token without bounds checks.
     */
    fun peek(): FormulaToken? = tokens.getOrNull(position)
    fun advance() {
        // Indexing before incrementing throws if the cursor is already past the end, so callers
        // advance only after peek has returned a token.
        tokens[position++]
    }

    /**
     * Comparison is the lowest precedence level and is left-associative, so `1<2=TRUE` is
     * evaluated as `(1<2)=TRUE`.
     */
    fun parseComparison(): CellValue {
        var left = parseConcatenation()
        while (true) {
            // Any non-operator token, or an operator outside the comparison set, ends the loop and
            // leaves the cursor on that token for the caller.
            val op = (peek() as? OperatorToken)?.op ?: break
            if (op !in setOf("=", "<>", "!=", "<", "<=", ">", ">=")) break
            advance()
            val right = parseConcatenation()
            left = when {
                // When both sides are errors, the left error is kept, so the first error in
                // reading order propagates.
                left is ErrorVal -> left
                right is ErrorVal -> right
                else -> {
                    // The evaluator's ordering decides the result, and its sign is mapped to each
                    // operator. For example, a negative result gives TRUE for `<` and `<=`.
                    val cmpLR = evaluator.compare(left, right)
                    when (op) {
                        "=" -> BooleanValue(cmpLR == 0)
                        "<>", "!=" -> BooleanValue(cmpLR != 0)
                        "<" -> BooleanValue(cmpLR < 0)
                        "<=" -> BooleanValue(cmpLR <= 0)
                        ">" -> BooleanValue(cmpLR > 0)
                        ">=" -> BooleanValue(cmpLR >= 0)
                        else -> ErrorVal("#ERROR!")
                    }
                }
            }
        }
        return left
    }

    fun parseConcatenation(): CellValue {
        var left = parseAdditive()
        while (true) {
            val op = (peek() as? OperatorToken)?.op ?: break
            // `&` binds looser than `+`, so `1+2&3` concatenates "3" and "3".
            if (op != "&") break
            advance()
            val right = parseAdditive()
            left = when {
                // An error operand returns from the method at once rather than becoming a TextVal,
                // and a left error wins over a right one.
                left is ErrorVal -> return left
                right is ErrorVal -> return right
                else -> TextVal(evaluator.asText(left) + evaluator.asText(right))
            }
        }
        return left
    }

    fun parseAdditive(): CellValue {
        // The loop makes subtraction left-associative. For example, `10-4-3` becomes `(10-4)-3 =
        // 3`, not `10-(4-3) = 9`.
        var left = parseMultiplicative()
        while (true) {
            val op = (peek() as? OperatorToken)?.op ?: break
            if (op != "+" && op != "-") break
            advance()
            // Error and type handling for the operands is left to evaluator.applyOperator.
            left = evaluator.applyOperator(left, parseMultiplicative(), op)
        }
        return left
    }

    fun parseMultiplicative(): CellValue {
        var left = parsePower()
        while (true) {
            val op = (peek() as? OperatorToken)?.op ?: break
            if (op != "*" && op != "/") break
            advance()
            // The right operand is parsed at the power level, so `2*3^2` multiplies 2 by 9.
            left = evaluator.applyOperator(left, parsePower(), op)
        }
        return left
    }

    fun parsePower(): CellValue {
        // A leading sign is handled inside parsePrimary, below this level, so `-2^2` squares -2
        // and gives 4.
        val base = parsePrimary()
        if ((peek() as? OperatorToken)?.op == "^") {
            advance()
            // Recursing on the right makes `^` right-associative. For example, `2^3^2` is `2^(3^2)
            // = 512`.
            return evaluator.applyOperator(base, parsePower(), "^")
        }
        return base
    }

    fun parsePrimary(): CellValue {
        val token = peek()
        // Unary signs nest by recursion, so `--3` yields 3. Their operand is parsed at the primary
        // level, so a percent on it is applied first: `-50%` gives -0.5.
        if (token is OperatorToken && (token.op == "+" || token.op == "-")) {
            advance()
            val signedValue = parsePrimary()
            if (signedValue is ErrorVal) return signedValue
            // A value with no numeric reading becomes #VALUE!, while an error operand is passed
            // through unchanged.
            val numericValue = evaluator.asNumber(signedValue) ?: return ErrorVal("#VALUE!")
            val signed = if (token.op == "-") -numericValue else numericValue
            return NumberValue(signed)
        }
        var value: CellValue = when (token) {
            // End of input yields #ERROR! without advancing, which keeps advance from running past
            // the token list.
            null -> ErrorVal("#ERROR!")
            is NumberToken -> { advance(); NumberValue(token.value) }
            is StringToken -> { advance(); TextVal(token.value) }
            is BooleanToken -> { advance(); BooleanValue(token.value) }
            is ErrorToken -> { advance(); ErrorVal(token.code) }
            is LeftParenToken -> {
                advance()
                val inner = parseComparison()
                // A missing closing parenthesis is tolerated: the inner value is returned and the
                // cursor is left where it stopped.
                if (peek() is RightParenToken) advance()
                inner
            }
            is SheetPrefixToken -> {
                advance()
                // Locate the named prefixed sheet; #REF! if prefix resolves to nothing.
                var sheetIndex = -1
                // Sheet names match without regard to case, and the first matching sheet wins.
                for ((index, s) in sheet.sheets.withIndex()) {
                    if (s.name.equals(token.sheetName, ignoreCase = true)) { sheetIndex = index; break }
                }
                val refTok = peek()
                if (refTok !is IdentifierToken) {
                    // The token after the prefix is not consumed when it is not an identifier.
                    ErrorVal("#REF!")
                } else {
                    advance()
                    // The reference token is consumed even when the sheet is unknown, so parsing
                    // continues past it.
                    if (sheetIndex < 0) ErrorVal("#REF!") else resolveReference(sheetIndex, refTok.text)
                }
            }
            is IdentifierToken -> {
                advance()
                // An identifier followed by `(` is a function call, and anything else is treated
                // as a cell or range reference.
                if (peek() !is LeftParenToken) {
                    // A cell/range reference resolved against the current sheet.
                    resolveReference(row, token.text)
                } else {
                    advance()
                    val args = ArrayList<CellValue>()
                    // Calling a function with `()` leaves `args` empty. Otherwise each argument is
                    // a full comparison-level expression, separated by commas.
                    if (peek() !is RightParenToken) {
                        while (true) {
                            args += parseComparison()
                            if (peek() is CommaToken) { advance() } else break
                        }
                    }
                    if (peek() is RightParenToken) {
                        advance()
                        // Names are upper-cased with Locale.ROOT, so `sum`, `Sum` and `SUM`
                        // dispatch alike under any default locale.
                        applyFunction(token.text.uppercase(Locale.ROOT), args)
                    } else {
                        // Without a closing parenthesis the call is not evaluated, and the whole
                        // call yields #ERROR!.
                        ErrorVal("#ERROR!")
                    }
                }
            }
            else -> ErrorVal("#ERROR!")
        }
        // Postfix percent: value%.
        while (peek() is PercentToken) {
            // Percent signs can stack, each one dividing by 100 again. For example, `50%%` gives
            // 0.005.
            advance()
            // An error value followed by `%` is returned unchanged, and the remaining percent
            // tokens stay unread.
            if (value is ErrorVal) return value
            val numericValue = evaluator.asNumber(value) ?: return ErrorVal("#VALUE!")
            value = NumberValue(numericValue / 100.0)
        }
        return value
    }

    /** Resolves a cell reference on the given sheet, or a range when followed by `:`. */
    fun resolveReference(sheetIndex: Int, firstText: String): CellValue {
        // Text that is not a cell reference gives #NAME?, while a bad second endpoint of a range
        // gives #REF!.
        val startCoord = MathUtils.parseCellRef(firstText) ?: return ErrorVal("#NAME?")
        if (peek() !is ColonToken) return evaluator.evaluateCell(sheet, sheetIndex, startCoord, cache, visited)
        advance() // consume ':'
        var endTok = peek()
        // A sheet prefix on the second endpoint is consumed but not used. The whole range is read
        // from `sheetIndex`.
        if (endTok is SheetPrefixToken) advance() // tolerate prefixed second endpoint
        endTok = peek()
        if (endTok !is IdentifierToken) return ErrorVal("#REF!")
        advance()
        val endCoord = MathUtils.parseCellRef(endTok.text) ?: return ErrorVal("#REF!")
        // The corners are normalized, so `B5:A1` covers the same cells as `A1:B5`.
        val top = min(startCoord.row, endCoord.row); val bottom = max(startCoord.row, endCoord.row)
        val left = min(startCoord.col, endCoord.col); val right = max(startCoord.col, endCoord.col)
        val worksheet = sheet.sheets.getOrNull(sheetIndex) ?: return ErrorVal("#REF!")
        // The spans are Long values, so that multiplying them for the size test cannot overflow
        // Int on very wide or tall ranges.
        val rowSpan = bottom - top + 1L
        val colSpan = right - left + 1L
        // Large ranges are not enumerated cell-by-cell. Instead, walk the occupied
        // cells directly and only evaluate those that actually fall inside the range.
        val values: List<CellValue> = if (rowSpan * colSpan > 20_000L) {
            // For example, `A1:Z1000` has 26,000 cells and takes this path. Only keys in the
            // sheet's cell map are evaluated, so blank cells missing from the map do not appear in
            // the result. The order comes from CellCoord's natural ordering.
            worksheet.cells.keys
                .filter { it.row in top..bottom && it.col in left..right }
                .sorted()
                .map { evaluator.evaluateCell(sheet, sheetIndex, it, cache, visited) }
        } else {
            // This path is used only when the range has at most 20,000 cells, so the Int size
            // cannot overflow. Cells are visited row by row, left to right, including blanks.
            val out = ArrayList<CellValue>(rowSpan.toInt() * colSpan.toInt())
            for (rr in top..bottom) {
                for (cc in left..right) out += evaluator.evaluateCell(sheet, sheetIndex, CellCoord(rr, cc), cache, visited)
            }
            out
        }
        return ArrayValue(values)
    }

    /**
     * There are three `when` blocks and a CONCAT check. A name not matched in one falls through to
     * the next, and only the final else returns #NAME?.
     */
    private fun applyFunction(name: String, args: List<CellValue>): CellValue {
        when (name) {
            "IFERROR" -> {
                if (args.size < 2) return ErrorVal("#VALUE!")
                // Both arguments were evaluated before this call, so the fallback has already been
                // computed even when it is not returned.
                return if (args[0] is ErrorVal) args[1] else args[0]
            }
            "IF" -> {
                if (args.size < 2) return ErrorVal("#VALUE!")
                val condition = args[0]
                if (condition is ErrorVal) return condition
                val boolCond = evaluator.asBoolean(condition) ?: return ErrorVal("#VALUE!")
                // With no third argument, a false condition yields FALSE. As with IFERROR, both
                // branches were already evaluated during argument parsing.
                return if (boolCond) args[1] else args.getOrNull(2) ?: BooleanValue(false)
            }
            "AND", "OR" -> {
                // A call with no values yields #VALUE!. The first error found is returned, blank
                // values are skipped, and values with no boolean reading neither decide the result
                // nor raise an error.
                val items = evaluator.flatten(args)
                if (items.isEmpty()) return ErrorVal("#VALUE!")
                for (item in items) {
                    if (item is ErrorVal) return item
                    if (item is BlankValue) continue
                    val flag = evaluator.asBoolean(item)
                    if (name == "AND" && flag == false) return BooleanValue(false)
                    if (name == "OR" && flag == true) return BooleanValue(true)
                }
                // This is reached only when no value decided the result: AND yields TRUE when no
                // value was false, and OR yields FALSE when no value was true.
                return BooleanValue(name == "AND")
            }
            "ISBLANK" -> return BooleanValue(args.firstOrNull().let { it == null || it is BlankValue })
            "ISNUMBER" -> return BooleanValue(args.firstOrNull() is NumberValue)
            "COUNT" -> {
                // Counts numbers; a direct text argument counts when it parses as a number.
                var cnt = 0
                for (entry in args) {
                    if (entry is ArrayValue) {
                        // Inside a range, only NumberValue items are counted, so numeric-looking
                        // text in cells is not counted.
                        cnt += entry.items.count { it is NumberValue }
                        continue
                    }
                    // As a direct argument, `"7"` counts but `"x"` does not. For example,
                    // COUNT(range with 2 numbers, "7", "x") gives 3.
                    if (entry is NumberValue || entry is TextVal && entry.value.toDoubleOrNull() != null) cnt++
                }
                return NumberValue(cnt.toDouble())
            }
            "COUNTA" -> {
                // Counts every non-blank value (numbers, text, booleans, errors alike).
                var cnt = 0
                for (entry in args) {
                    if (entry is ArrayValue) {
                        // Errors and text count like numbers, and only BlankValue items are
                        // excluded.
                        cnt += entry.items.count { it !is BlankValue }
                        continue
                    }
                    if (entry !is BlankValue) cnt++
                }
                return NumberValue(cnt.toDouble())
            }
            "COUNTIF" -> {
                // Counts the cells that match the criterion.
                if (args.size < 2) return ErrorVal("#VALUE!")
                // A single non-range value is checked as a one-item list.
                val cells = args[0].let { if (it is ArrayValue) it.items else listOf(it) }
                // The criterion is reduced to text, and all matching rules are left to
                // evaluator.matchesCriterion.
                val crit = evaluator.asText(args[1])
                var cnt = 0
                for (c in cells) if (evaluator.matchesCriterion(c, crit)) cnt++
                return NumberValue(cnt.toDouble())
            }
            // SUMIF(range, criterion, [sum_range]): sums the cells whose paired
            // entry in range matches the criterion; falls back to the criterion
            // range itself when sum_range is omitted.
            "SUMIF" -> {
                if (args.size < 2) return ErrorVal("#VALUE!")
                val scanned = (args[0] as? ArrayValue)?.items ?: listOf(args[0])
                // A third argument that is a single value becomes a one-item list.
                val sums = (args.getOrNull(2) as? ArrayValue)?.items
                    ?: args.getOrNull(2)?.let { (it as? ArrayValue)?.items ?: listOf(it) }
                    ?: scanned
                val crit = evaluator.asText(args[1])
                var total = 0.0
                scanned.forEachIndexed { index, cond ->
                    if (evaluator.matchesCriterion(cond, crit)) {
                        // Entries are paired by list position. For example, if `scanned` has three
                        // items and `sums` two, a match on the third item adds nothing.
                        val paired = sums.getOrNull(index)
                        if (paired != null) {
                            // A paired value with no numeric reading adds 0 instead of failing.
                            total += evaluator.asNumber(paired) ?: 0.0
                        }
                    }
                }
                return NumberValue(total)
            }
        }
        if (name == "CONCAT" || name == "CONCATENATE") {
            val items = evaluator.flatten(args)
            // The first error among the flattened values is returned in place of any text.
            items.firstOrNull { it is ErrorVal }?.let { return it }
            return TextVal(items.joinToString("") { evaluator.asText(it) })
        }

        when (name) {
            "SUM" -> {
                // When collectNumbers returns null, the first error in the arguments is returned,
                // or #VALUE! when there is none.
                val nums = evaluator.collectNumbers(args) ?: return evaluator.firstError(args) ?: ErrorVal("#VALUE!")
                return NumberValue(nums.sum())
            }
            "AVG", "AVERAGE" -> {
                val nums = evaluator.collectNumbers(args) ?: return evaluator.firstError(args) ?: ErrorVal("#VALUE!")
                // Dividing by an empty count would yield NaN, so an empty input is reported as
                // #DIV/0! instead.
                if (nums.isEmpty()) return ErrorVal("#DIV/0!")
                return NumberValue(nums.sum() / nums.size)
            }
            "PRODUCT" -> {
                val nums = evaluator.collectNumbers(args) ?: return evaluator.firstError(args) ?: ErrorVal("#VALUE!")
                // Empty input yields 0, not the multiplicative identity 1.
                if (nums.isEmpty()) return NumberValue(0.0)
                var acc = 1.0
                for (n in nums) acc *= n
                return NumberValue(acc)
            }
            "MIN", "MAX" -> {
                val nums = evaluator.collectNumbers(args) ?: return evaluator.firstError(args) ?: ErrorVal("#VALUE!")
                val chosen = if (name == "MIN") nums.minOrNull() else nums.maxOrNull()
                // With no numbers, MIN and MAX both yield 0.
                return NumberValue(chosen ?: 0.0)
            }
            // MEDIAN mirrors the SUM/AVERAGE handling above.
            "MEDIAN" -> {
                val nums = evaluator.collectNumbers(args) ?: return evaluator.firstError(args) ?: ErrorVal("#VALUE!")
                if (nums.isEmpty()) return ErrorVal("#NUM!")
                val ordered = nums.sorted()
                val mid = ordered.size / 2
                // For example, [3,1,4,2] sorts to [1,2,3,4] and mid is 2, so the median is (2+3)/2
                // = 2.5. For [5,1,3], it is the middle item, 3.
                val median = if (ordered.size % 2 == 1) ordered[mid]
                             else (ordered[mid - 1] + ordered[mid]) / 2.0
                return NumberValue(median)
            }
        }
        when (name) {
            "ABS" -> return unaryNumber(args) { abs(it) }
            "ROUND" -> {
                val numberValue = args.getOrNull(0)?.let { evaluator.asNumber(it) } ?: return ErrorVal("#VALUE!")
                // Decimal counts are truncated, so 1.9 means 1. Negative counts round to the left
                // of the point. For example, ROUND(1234,-2) gives 1200.
                val decimals = args.getOrNull(1)?.let { evaluator.asNumber(it) }?.toInt() ?: 0
                // BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 rounds
                // half-up to 2.68 instead of being affected by binary error.
                val rounded = BigDecimal.valueOf(numberValue).setScale(decimals, RoundingMode.HALF_UP).toDouble()
                return NumberValue(rounded)
            }
            "ROUNDUP" -> {
                val numberValue = args.getOrNull(0)?.let { evaluator.asNumber(it) } ?: return ErrorVal("#VALUE!")
                val decimals = args.getOrNull(1)?.let { evaluator.asNumber(it) }?.toInt() ?: 0
                // RoundingMode.UP rounds away from zero. For example, ROUNDUP(-1.21,1) gives -1.3.
                val rounded = BigDecimal.valueOf(numberValue).setScale(decimals, RoundingMode.UP).toDouble()
                return NumberValue(rounded)
            }
            "ROUNDDOWN" -> {
                val numberValue = args.getOrNull(0)?.let { evaluator.asNumber(it) } ?: return ErrorVal("#VALUE!")
                val decimals = args.getOrNull(1)?.let { evaluator.asNumber(it) }?.toInt() ?: 0
                // RoundingMode.DOWN rounds toward zero. For example, ROUNDDOWN(-1.29,1) gives
                // -1.2.
                val truncated = BigDecimal.valueOf(numberValue).setScale(decimals, RoundingMode.DOWN).toDouble()
                return NumberValue(truncated)
            }
            "INT" -> return unaryNumber(args) { floor(it) }
            "SQRT" -> return unaryNumber(args) { n ->
                if (n < 0.0) return ErrorVal("#NUM!") else sqrt(n)
            }
            "POWER" -> {
                if (args.size < 2) return ErrorVal("#VALUE!")
                // Unlike unaryNumber, this branch does not check for ErrorVal first, so error
                // arguments go straight to asNumber.
                val base = evaluator.asNumber(args[0]) ?: return ErrorVal("#VALUE!")
                val exponent = evaluator.asNumber(args[1]) ?: return ErrorVal("#VALUE!")
                val result = base.pow(exponent)
                // For example, POWER(-8, 1/3) is NaN for doubles and becomes #NUM!.
                if (result.isInfinite() || result.isNaN()) return ErrorVal("#NUM!")
                return NumberValue(result)
            }
            "MOD" -> {
                if (args.size < 2) return ErrorVal("#VALUE!")
                val dividend = evaluator.asNumber(args[0]) ?: return ErrorVal("#VALUE!")
                val divisor = evaluator.asNumber(args[1]) ?: return ErrorVal("#VALUE!")
                if (divisor == 0.0) return ErrorVal("#DIV/0!")
                // The result takes the divisor's sign. For example, MOD(-7,3) gives (-1+3)%3 = 2,
                // and MOD(7,-3) gives (1-3)%-3 = -2.
                val remainder = ((dividend % divisor) + divisor) % divisor // sign follows divisor
                return NumberValue(remainder)
            }
            "PI" -> return NumberValue(Math.PI)
            "FLOOR" -> {
                val numberValue = args.getOrNull(0)?.let { evaluator.asNumber(it) } ?: return ErrorVal("#VALUE!")
                // For example, FLOOR(7,2) gives floor(3.5)*2 = 6, and FLOOR(-7,2) gives -4*2 = -8.
                val significance = args.getOrNull(1)?.let { evaluator.asNumber(it) } ?: 1.0
                if (significance == 0.0) return ErrorVal("#DIV/0!")
                return NumberValue(Math.floor(numberValue / significance) * significance)
            }
            "CEILING" -> {
                val numberValue = args.getOrNull(0)?.let { evaluator.asNumber(it) } ?: return ErrorVal("#VALUE!")
                val significance = args.getOrNull(1)?.let { evaluator.asNumber(it) } ?: 1.0
                if (significance == 0.0) return ErrorVal("#DIV/0!")
                // For example, CEILING(7,2) gives ceil(3.5)*2 = 8.
                return NumberValue(Math.ceil(numberValue / significance) * significance)
            }
            "LEN" -> {
                val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
                if (arg is ErrorVal) return arg
                return NumberValue(evaluator.asText(arg).length.toDouble())
            }
            "UPPER" -> {
                val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
                if (arg is ErrorVal) return arg
                return TextVal(evaluator.asText(arg).uppercase(Locale.ROOT))
            }
            "LOWER" -> {
                val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
                if (arg is ErrorVal) return arg
                return TextVal(evaluator.asText(arg).lowercase(Locale.ROOT))
            }
            "TRIM" -> {
                val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
                if (arg is ErrorVal) return arg
                // Besides trimming the ends, this collapses each run of inner whitespace to one
                // space. For example, "  a \t b " becomes "a b".
                return TextVal(evaluator.asText(arg).trim().replace(Regex("\\s+"), " "))
            }
            "NOT" -> {
                val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
                if (arg is ErrorVal) return arg
                val notValue = evaluator.asBoolean(arg) ?: return ErrorVal("#VALUE!")
                return BooleanValue(!notValue)
            }
            else -> return ErrorVal("#NAME?")
        }
    }

    /**
     * Being inline lets a transform return from applyFunction directly, as SQRT does with #NUM!.
     * Any infinite or NaN result also becomes #NUM!.
     */
    private inline fun unaryNumber(args: List<CellValue>, transform: (Double) -> Double): CellValue {
        val arg = args.getOrNull(0) ?: return ErrorVal("#VALUE!")
        if (arg is ErrorVal) return arg
        val numericValue = evaluator.asNumber(arg) ?: return ErrorVal("#VALUE!")
        val result = transform(numericValue)
        if (result.isInfinite() || result.isNaN()) return ErrorVal("#NUM!")
        return NumberValue(result)
    }
}
