/*
 * Writes and reads VaultMeta as a small flat JSON object without a JSON library, and rebuilds a
 * vault's identity when its metadata is partial or absent. toJson emits fixed keys with escaped
 * strings; fromJson finds each key by regex, copies the quoted value while keeping escape pairs,
 * then unescapes it, so it reads toJson's output but not nested or general JSON. When folderId is
 * missing, both fromJson and resolveRecoveryIdentity derive it from the Pictures path. The
 * remaining helpers classify cipher file names and make folder names safe.
 */
package com.obrolor.mediaoptimizer.data.vault

import java.io.File

object VaultMetaCodec {
    /**
     * Example: folderName a"b is written as "folderName":"a\"b"; version is written as a bare
     * number.
     */
    fun toJson(meta: VaultMeta): String {
        return buildString {
            append("{")
            append("\"version\":")
            append(meta.version)
            append(",\"folderName\":\"")
            append(escape(meta.folderName))
            append("\",\"picturesPath\":\"")
            append(escape(meta.picturesPath))
            append("\",\"folderId\":\"")
            append(escape(meta.folderId))
            append("\"}")
        }
    }

    fun fromJson(json: String): VaultMeta? {
        return try {
            val folderName = readString(json, "folderName")?.trim().orEmpty()
            val picturesPath = readString(json, "picturesPath")?.trim().orEmpty()
            // Both fields are trimmed first, so a value of only spaces counts as missing and
            // yields null.
            if (folderName.isEmpty() || picturesPath.isEmpty()) {
                null
            } else {
                val folderId = readString(json, "folderId")?.trim().orEmpty()
                    .ifEmpty { folderIdForPicturesPath(picturesPath) }
                VaultMeta(
                    version = readInt(json, "version") ?: VaultMeta.VERSION,
                    folderName = folderName,
                    picturesPath = picturesPath,
                    folderId = folderId
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    fun folderIdForPicturesPath(picturesPath: String): String {
        // Lowercasing first makes /Pictures/Trips and /pictures/trips get the same id;
        // String.hashCode is a signed Int, so the id may start with a minus sign.
        return picturesPath.lowercase().hashCode().toString()
    }

    fun resolveRecoveryIdentity(
        directoryName: String,
        meta: VaultMeta?,
        picturesRoot: File
    ): VaultMeta {
        if (meta != null) {
            // This fallback uses meta.folderName even when it is blank, in which case File yields
            // picturesRoot's own path.
            val picturesPath = meta.picturesPath.ifBlank {
                File(picturesRoot, meta.folderName).absolutePath
            }
            return meta.copy(
                picturesPath = picturesPath,
                folderId = meta.folderId.ifBlank { folderIdForPicturesPath(picturesPath) },
                folderName = meta.folderName.ifBlank { directoryName }
            )
        }
        // Without metadata, the directory name is the only source: root /sdcard/Pictures and
        // directory Trips give path /sdcard/Pictures/Trips.
        val picturesPath = File(picturesRoot, directoryName).absolutePath
        return VaultMeta(
            folderName = directoryName,
            picturesPath = picturesPath,
            folderId = folderIdForPicturesPath(picturesPath)
        )
    }

    fun isCipherFileName(name: String): Boolean {
        // Case-insensitive, so IMG.DAT and clip.Dato both match.
        return name.endsWith(".dat", ignoreCase = true) || name.endsWith(".dato", ignoreCase = true)
    }

    fun sanitizeFolderName(name: String): String {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return "folder"
        return trimmed
            .replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            .take(120)
    }

    private fun readInt(input: String, key: String): Int? {
        // Takes the first match anywhere in the text; a number too large for Int fails toIntOrNull
        // and gives null.
        val pattern = Regex("\"$key\"\\s*:\\s*(-?\\d+)")
        return pattern.find(input)?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    private fun readString(input: String, key: String): String? {
        val marker = Regex("\"$key\"\\s*:\\s*\"")
        val startMatch = marker.find(input) ?: return null
        var i = startMatch.range.last + 1
        val out = StringBuilder()
        while (i < input.length) {
            val c = input[i]
            // The escape pair is copied whole, so an escaped quote does not end the value;
            // unescape resolves it afterwards.
            if (c == '\\' && i + 1 < input.length) {
                out.append('\\').append(input[i + 1])
                i += 2
                continue
            }
            if (c == '"') break
            out.append(c)
            i += 1
        }
        return unescape(out.toString())
    }

    private fun escape(input: String): String {
        return input
            .replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }

    private fun unescape(input: String): String {
        val out = StringBuilder(input.length)
        var i = 0
        while (i < input.length) {
            val c = input[i]
            if (c == '\\' && i + 1 < input.length) {
                when (val next = input[i + 1]) {
                    '\\' -> out.append('\\')
                    '"' -> out.append('"')
                    'n' -> out.append('\n')
                    'r' -> out.append('\r')
                    't' -> out.append('\t')
                    else -> out.append(next)
                }
                i += 2
            } else {
                out.append(c)
                i += 1
            }
        }
        return out.toString()
    }
}
