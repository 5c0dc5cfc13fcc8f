/*
 * Bundles small value transforms chosen by the constructor's kind code. Kinds 0–2 toggle bold,
 * underline or italic on a slide text style, and kinds 3 and 4 negate an Int. Kinds 5 and 6 encode
 * and decode a LinkedFolder as three pipe-separated fields, and every other kind escapes a string.
 */
package app.viewer

import app.media.LinkedFolder
import app.media.FileUtils
import app.media.pipeUnescape
import app.model.PptSlideTextStyle
import java.util.ArrayList

internal class PipeFieldCodec(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> { val style = value as PptSlideTextStyle; style.copy(bold = !style.bold) }
        1 -> { val style = value as PptSlideTextStyle; style.copy(underline = !style.underline) }
        2 -> { val style = value as PptSlideTextStyle; style.copy(italic = !style.italic) }
        3 -> -(value as Int)
        4 -> -(value as Int)
        5 -> {
            val entry = value as LinkedFolder
            // Kind 7 reaches the escaping branch, so a name like a|b is written as a\|b and its
            // pipe is not read back as a separator.
            listOf(entry.name, entry.path, entry.treeUri).joinToString("|") { PipeFieldCodec(7)(it) as String }
        }
        6 -> {
            val token = value as String
            val fields = ArrayList<String>()
            val current = StringBuilder()
            var index = 0
            // Split on unescaped '|' separators; escape sequences are kept for later unescaping
            while (index < token.length) {
                val ch = token[index]
                // A lone backslash at the very end fails the bound check and is kept as an
                // ordinary character.
                if (ch == '\\' && index + 1 < token.length) {
                    current.append('\\').append(token[index + 1])
                    index += 2
                    continue
                }
                if (ch == '|') {
                    fields.add(current.toString())
                    current.setLength(0)
                } else {
                    current.append(ch)
                }
                index++
            }
            fields.add(current.toString())
            // Fewer than three fields, or any field blank after trimming, gives null; fields past
            // the third are ignored.
            if (fields.size < 3) null else {
                val name = fields[0].pipeUnescape().trim()
                val path = fields[1].pipeUnescape().trim()
                val treeUri = fields[2].pipeUnescape().trim()
                if (name.isNotEmpty() && path.isNotEmpty() && treeUri.isNotEmpty()) LinkedFolder(name, FileUtils.normalizePath(path), treeUri) else null
            }
        }
        else -> (value as String).replace("\\", "\\\\").replace("|", "\\|").replace("\n", "\\n").replace("\r", "\\r")
    }
}
