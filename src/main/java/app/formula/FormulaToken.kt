/*
 * Turns the formula text after the leading `=` into a flat token list for the parser, scanning
 * left to right with one branch per starting character, each of which moves the index past what it
 * consumed. Whitespace is dropped and never becomes a token. The whole result is null when a
 * string or quoted sheet name is never closed, a `#` starts no known error code, or a character
 * starts no token at all.
 */
package app.formula

import java.util.Locale

/** A lexical token of a formula (the text after the leading `=`). */
sealed class FormulaToken

data class NumberToken(val value: Double) : FormulaToken()
data class StringToken(val value: String) : FormulaToken()
data class BooleanToken(val value: Boolean) : FormulaToken()
data class ErrorToken(val code: String) : FormulaToken()
data class OperatorToken(val op: String) : FormulaToken()
/** A cell reference, range endpoint or function name, e.g. `A1`, `$B$2`, `SUM`. */
data class IdentifierToken(val text: String) : FormulaToken()
/** `Sheet2!` or `'My sheet'!` before a reference. */
data class SheetPrefixToken(val sheetName: String) : FormulaToken()
object LeftParenToken : FormulaToken()
object RightParenToken : FormulaToken()
object CommaToken : FormulaToken()
object ColonToken : FormulaToken()
object PercentToken : FormulaToken()

/** Splits formula text into tokens; null when the text holds a character no token starts with. */
object FormulaTokenizer {
    private val ERROR_CODES = listOf("#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!", "#ERROR!")
    /**
     * Two-character operators come before their one-character prefixes because the first match
     * wins: `A1<=2` gives `<=` rather than `<` then `=`.
     */
    private val OPERATORS = listOf("<=", ">=", "<>", "!=", "=", "<", ">", "+", "-", "*", "/", "^", "&")

    fun tokenize(text: String): ArrayList<FormulaToken>? {
        val tokens = ArrayList<FormulaToken>()
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            when {
                ch.isWhitespace() -> i++
                ch.isDigit() || (ch == '.' && i + 1 < text.length && text[i + 1].isDigit()) -> {
                    // The branch test puts a digit at i, or a digit right after a dot at i, so the
                    // first match starts at i and `!!` cannot fail.
                    val m = NUMBER.find(text, i)!!
                    tokens += NumberToken(m.value.toDouble())
                    i += m.value.length
                }
                ch == '"' -> {
                    val sb = StringBuilder()
                    i++
                    while (true) {
                        if (i >= text.length) return null
                        if (text[i] == '"') {
                            // A doubled quote inside a string is one literal quote, so `"say
                            // ""hi"""` yields the text say "hi".
                            if (i + 1 < text.length && text[i + 1] == '"') { sb.append('"'); i += 2; continue }
                            i++
                            break
                        }
                        sb.append(text[i++])
                    }
                    tokens += StringToken(sb.toString())
                }
                ch == '\'' -> {
                    // A quoted sheet name runs to the next `'!`, so `'My sheet'!A1` gives the
                    // prefix My sheet and scanning resumes at A1; with no `'!` after it the text
                    // is rejected.
                    val end = text.indexOf("'!", i + 1)
                    if (end < 0) return null
                    tokens += SheetPrefixToken(text.substring(i + 1, end))
                    i = end + 2
                }
                ch == '#' -> {
                    val code = ERROR_CODES.firstOrNull { text.startsWith(it, i, ignoreCase = true) } ?: return null
                    tokens += ErrorToken(code)
                    i += code.length
                }
                ch.isLetter() || ch == '_' || ch == '$' -> {
                    var j = i
                    // Dots and dollar signs stay inside the word, so `$B$2` is one identifier.
                    while (j < text.length && (text[j].isLetterOrDigit() || text[j] == '_' || text[j] == '$' || text[j] == '.')) j++
                    val word = text.substring(i, j)
                    when {
                        j < text.length && text[j] == '!' -> { tokens += SheetPrefixToken(word); j++ }
                        // TRUE or FALSE directly followed by `(` stays an identifier so it can be
                        // called as a function; only the very next character is checked.
                        word.uppercase(Locale.ROOT) == "TRUE" && text.getOrNull(j) != '(' -> tokens += BooleanToken(true)
                        word.uppercase(Locale.ROOT) == "FALSE" && text.getOrNull(j) != '(' -> tokens += BooleanToken(false)
                        else -> tokens += IdentifierToken(word)
                    }
                    i = j
                }
                ch == '(' -> { tokens += LeftParenToken; i++ }
                ch == ')' -> { tokens += RightParenToken; i++ }
                ch == ',' || ch == ';' -> { tokens += CommaToken; i++ }
                ch == ':' -> { tokens += ColonToken; i++ }
                ch == '%' -> { tokens += PercentToken; i++ }
                else -> {
                    val op = OPERATORS.firstOrNull { text.startsWith(it, i) } ?: return null
                    tokens += OperatorToken(op)
                    i += op.length
                }
            }
        }
        return tokens
    }

    /**
     * The first branch takes a trailing dot with no digit after it, so `5.+1` reads 5.0; the
     * second takes an optional whole part, fraction and exponent, so `.5` is 0.5 and `1.5e3` is
     * 1500.0.
     */
    private val NUMBER = Regex("""\d+\.(?!\d)|\d*\.?\d+(?:[eE][+-]?\d+)?""")
}
