/*
 * Gathers the file helpers used by the media code: password-based AES-GCM encryption to and from a
 * self-describing file, intents that open a file in another app, a background hash lookup against
 * an online scanner, password verifiers for folder rows, and a SharedPreferences list of linked
 * SAF folders. The encryption pair and the verifier share deriveKey, so the same password and salt
 * always give the same key. The linked-folder helpers all read and write through loadLinkedFolders
 * and saveLinkedFolders. Their lookups compare paths only after normalizePath, so slash direction
 * and outer slashes do not matter.
 */
package app.media

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import androidx.core.content.FileProvider
import app.model.DocumentType
import app.model.MediaFile
import app.util.ContentResolverHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlin.random.Random

object FileUtils {
    fun buildTempName(isDoc: Boolean): String {
        val ext = if (isDoc) "dato" else "dat"
        // Random.nextInt excludes its upper bound, so the suffix is always six digits. For
        // example, a document gets a name like "<millis>_483920.dato", and anything else gets the
        // ".dat" extension.
        return "${System.currentTimeMillis()}_${Random.nextInt(100000, 999999)}.$ext"
    }

    /**
     * Writes the fields in this order: a 4-byte ASCII tag, version byte 1, a 16-byte salt, a
     * 12-byte IV, a 2-byte length plus UTF-8 bytes for the name, the same for the MIME type, then
     * the ciphertext. decryptFile reads them back in exactly this order. For example, the name
     * "a.b" ends at byte 38 (4+1+16+12+2+3).
     */
    fun encryptFile(plain: ByteArray, outFile: File, password: String, originalName: String, mime: String) {
        // Garantiza el directorio final
        outFile.parentFile?.mkdirs()

        // A fresh random salt and IV on every call make two encryptions of the same bytes differ,
        // and both values are written to the file so decryption can rebuild the key and cipher.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val key = deriveKey(password, salt)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        }
        // GCM appends its 128-bit tag, so the output is 16 bytes longer than the input; for
        // example, 1,000 plaintext bytes give 1,016.
        val data = cipher.doFinal(plain)

        DataOutputStream(FileOutputStream(outFile)).use { out ->
            out.writeBytes("MOPT")
            out.writeByte(1)
            out.write(salt)
            out.write(iv)
            val nameBytes = originalName.toByteArray(Charsets.UTF_8)
            out.writeShort(nameBytes.size)
            out.write(nameBytes)
            val mimeBytes = mime.toByteArray(Charsets.UTF_8)
            out.writeShort(mimeBytes.size)
            out.write(mimeBytes)
            out.write(data)
        }
    }

    /**
     * Reverses encryptFile. A short file makes readFully throw EOFException, and a wrong tag or
     * version throws IllegalArgumentException. A failed GCM tag check, from a wrong password or
     * altered ciphertext, becomes a SecurityException.
     */
    fun decryptFile(source: File, password: String): DecryptedPayload {
        if (!source.exists() || !source.isFile) {
            throw IllegalArgumentException("Encrypted file missing: ${source.absolutePath}")
        }
        DataInputStream(FileInputStream(source)).use { input ->
            val header = ByteArray(4)
            input.readFully(header)
            if (String(header, Charsets.US_ASCII) != "MOPT") {
                throw IllegalArgumentException("Invalid encrypted file format")
            }
            val version = input.readByte().toInt()
            if (version != 1) {
                throw IllegalArgumentException("Unsupported encrypted file version: $version")
            }
            val salt = ByteArray(16).also(input::readFully)
            val iv = ByteArray(12).also(input::readFully)

            // readUnsignedShort matches writeShort, so lengths from 0 to 65535 come back as
            // written. A zero length gives an empty name or MIME type.
            val nameLen = input.readUnsignedShort()
            val originalName = ByteArray(nameLen).also(input::readFully).toString(Charsets.UTF_8)
            val mimeLen = input.readUnsignedShort()
            val mime = ByteArray(mimeLen).also(input::readFully).toString(Charsets.UTF_8)

            // Everything after the MIME field is ciphertext plus tag, read to the end of the file.
            val remaining = input.readBytes()
            val key = deriveKey(password, salt)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            }
            val plain = try {
                cipher.doFinal(remaining)
            } catch (error: Exception) {
                throw SecurityException("Incorrect password or corrupted file", error)
            }
            return DecryptedPayload(EncryptedMeta(originalName, mime), plain)
        }
    }

    /**
     * PBKDF2-HMAC-SHA256 with 100000 iterations and a 256-bit output yields a 32-byte AES key. The
     * result depends only on password and salt, which is why callers store the salt next to their
     * output.
     */
    private fun deriveKey(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, 100000, 256)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val keyBytes = factory.generateSecret(spec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }

    fun createOpenIntent(context: Context, media: MediaFile): Intent? {
        val path = media.path
        val file = if (path.isNotBlank()) File(path) else null

        var uri: Uri? = null
        val fallbackThumb = media.thumbnailPath
        if (file != null && file.exists()) {
            try {
                uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
            } catch (_: Exception) {
                uri = fallbackThumb?.takeIf { it.startsWith("content://") }?.let { Uri.parse(it) }
            }
        } else if (!fallbackThumb.isNullOrBlank() && fallbackThumb.startsWith("content://")) {
            uri = Uri.parse(fallbackThumb)
        }
        val resolvedUri = uri ?: return null

        // A blank or generic octet-stream type is replaced by the type DocumentType maps from the
        // extension.
        var mime = media.mimeType.takeIf { it.isNotBlank() && it != "application/octet-stream" }
        if (mime == null) {
            mime = DocumentType.mimeTypeFor(media.extension)
        }

        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(resolvedUri, mime)
            // The read grant lets the chosen app open the content URI. FLAG_ACTIVITY_NEW_TASK is
            // set on both intents because the Context passed in need not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let { intent ->
            Intent.createChooser(intent, "Open with other application").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Reports every failure through onError instead of throwing. This covers a missing URI, no app
     * for the intent (the message names the extension, or "document" if it is blank), and any
     * other exception's message.
     */
    fun openFile(context: Context, media: MediaFile, onError: (String) -> Unit) {
        try {
            val intent = createOpenIntent(context, media)
            if (intent == null) {
                onError("Cannot locate file on device")
                return
            }
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            val type = media.extension.ifBlank { "document" }
            onError("No app installed to open .$type files")
        } catch (error: Exception) {
            onError("Unable to open document: ${error.message ?: "Unknown error"}")
        }
    }
    /**
     * Looks the file's SHA-256 up on the online scanner (nothing is uploaded) and reports its
     * verdict, or what went wrong, through [onMessage] on the main thread. The scanner's address
     * is the "scan_server" preference base_url.
     */
    @JvmStatic
    fun scanFileWithVirusTotal(context: Context, media: MediaFile, onMessage: (String) -> Unit) {
        // The Handler is bound to the main looper so the verdict reaches onMessage on the UI
        // thread. Hashing and the network call run on the new background thread.
        val main = Handler(Looper.getMainLooper())
        thread {
            val verdict = try {
                val hash = ContentResolverHolder(context.contentResolver).computeFileHash(media)
                if (hash == null) "Cannot read file for scanning" else scanVerdict(context, media.name, hash)
            } catch (error: Exception) {
                "Scan failed: ${error.message ?: "network error"}"
            }
            main.post { onMessage(verdict) }
        }
    }

    private fun scanVerdict(context: Context, name: String, hash: String): String {
        val base = context.getSharedPreferences("scan_server", Context.MODE_PRIVATE)
            .getString("base_url", null) ?: "https://www.virustotal.com"
        // Sends a GET to <base>/api/v3/files/<hash> for the stored report on that hash. A 404
        // means the hash is unknown, and any other non-2xx code is reported by number.
        OkHttpClient().newCall(Request.Builder().url("$base/api/v3/files/$hash").build()).execute().use { response ->
            if (response.code == 404) return "$name is not known to the scanner"
            if (!response.isSuccessful) return "Scan failed: HTTP ${response.code}"
            // Reads data.attributes.last_analysis_stats. If any of these objects is missing,
            // JSONException is thrown and scanFileWithVirusTotal turns it into a "Scan failed"
            // message.
            val stats = JSONObject(response.body!!.string()).getJSONObject("data")
                .getJSONObject("attributes").getJSONObject("last_analysis_stats")
            val flagged = stats.optInt("malicious")
            // The engine total sums every count in the stats object. For example, malicious 2,
            // suspicious 1, undetected 60 and harmless 7 gives "flagged by 2 of 70 engines".
            val engines = stats.keys().asSequence().sumOf { stats.optInt(it) }
            return if (flagged > 0) "$name: flagged by $flagged of $engines engines" else "$name: no threats found ($engines engines)"
        }
    }

    /**
     * Returns 64 lowercase hex digits. %02x formats each signed byte as its unsigned value, so
     * byte -1 becomes "ff". verifyPassword compares against this form for rows without a pbkdf2
     * verifier.
     */
    fun sha256Hex(s: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = s.toByteArray(Charsets.UTF_8)
            val hash = digest.digest(bytes)
            hash.joinToString("") { "%02x".format(it) }
        } catch (_: Exception) { s.hashCode().toString() }
    }

    /** A salted verifier of [password] for a folder row, "pbkdf2:<salt>:<key>" in hex; [salt] is new unless one is checked. */
    fun passwordVerifier(password: String, salt: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }): String =
        "pbkdf2:" + salt.toHex() + ":" + deriveKey(password, salt).encoded.toHex()

    /** Whether [password] is the one [stored] verifies: a [passwordVerifier], or the SHA-256 hex that older rows hold. */
    fun verifyPassword(password: String, stored: String): Boolean {
        // Only a three-part "pbkdf2:<salt>:<key>" string yields a salt, decoded two hex digits per
        // byte. A plain SHA-256 hex string has no colon, so the salt stays null.
        val salt = stored.split(':').takeIf { it.size == 3 && it[0] == "pbkdf2" }?.get(1)?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()
        // Rebuilding the verifier with the stored salt reproduces the stored string exactly when
        // the password matches, so the whole strings can be compared.
        val expected = if (salt == null) sha256Hex(password) else passwordVerifier(password, salt)
        // MessageDigest.isEqual compares the bytes of both strings in full and returns false on
        // any difference in length or content.
        return MessageDigest.isEqual(expected.toByteArray(), stored.toByteArray())
    }

    /**
     * Uses the same hex form as sha256Hex, for both the salt and key fields of a verifier.
     */
    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

    // Linked folders persistence (SAF tree URIs)
    private const val LINKED_PREFS = "linked_folders_prefs"
    /**
     * Holds all linked folders as one string, one "path|treeUri" entry per line, with each field
     * escaped by escapeField.
     */
    private const val LINKED_KEY = "linked_folder_entries_v1"

    fun loadLinkedFolders(context: Context): List<LinkedFolder> {
        val prefs = context.getSharedPreferences(LINKED_PREFS, Context.MODE_PRIVATE)
        val raw = prefs.getString(LINKED_KEY, null) ?: return emptyList()
        if (raw.isBlank()) return emptyList()
        return raw.lineSequence()
            .mapNotNull { line ->
                if (line.isBlank()) return@mapNotNull null
                // limit = 2 splits only at the first unescaped '|'. Escapes survive the split, so
                // unescapeField decodes them here.
                val fields = line.splitEscaped(limit = 2)
                val name = fields.getOrNull(0)?.unescapeField() ?: return@mapNotNull null
                val tree = fields.getOrNull(1)?.unescapeField() ?: return@mapNotNull null
                val normalized = normalizePath(name)
                LinkedFolder(name = normalized.substringAfterLast('/', normalized), path = normalized, treeUri = tree)
            }
            .toList()
    }

    /**
     * Replaces the whole stored list. escapeField turns newlines inside a field into backslash-n,
     * so each entry stays on one line. apply() writes asynchronously.
     */
    fun saveLinkedFolders(context: Context, list: ArrayList<LinkedFolder>) {
        val prefs = context.getSharedPreferences(LINKED_PREFS, Context.MODE_PRIVATE)
        val joined = list.joinToString(separator = "\n") { entry ->
            "${entry.path.escapeField()}|${entry.treeUri.escapeField()}"
        }
        prefs.edit().putString(LINKED_KEY, joined).apply()
    }

    fun addOrReplaceLinkedFolder(context: Context, folder: LinkedFolder) {
        val normalizedPath = normalizePath(folder.path)
        val entry = LinkedFolder(
            name = folder.name,
            path = normalizedPath,
            treeUri = folder.treeUri,
        )
        val current = loadLinkedFolders(context).toMutableList()
        // An existing entry counts as the same folder if its normalized path matches ignoring
        // case, its tree URI is identical, or its non-blank name matches ignoring case. Only the
        // first match is replaced; otherwise the entry is appended.
        val matchIndex = current.indexOfFirst { existing ->
            normalizePath(existing.path).equals(normalizedPath, ignoreCase = true) ||
                existing.treeUri == entry.treeUri ||
                (existing.name.isNotBlank() && existing.name.equals(entry.name, ignoreCase = true))
        }
        if (matchIndex >= 0) {
            current[matchIndex] = entry
        } else {
            current.add(entry)
        }
        saveLinkedFolders(context, ArrayList(current))
    }

    /**
     * folderId must come from folderIdFromPath, since each stored entry is matched by recomputing
     * that id from its path.
     */
    fun findLinkedFolderById(context: Context, folderId: String): LinkedFolder? {
        return loadLinkedFolders(context).firstOrNull { folderIdFromPath(it.path) == folderId }
    }

    /**
     * Tries, in order: the exact normalized path ignoring case, the folder id, the last path
     * segment against stored names, then persisted SAF read grants. A grant match is saved through
     * addOrReplaceLinkedFolder, so later calls for that path succeed at the first check.
     */
    fun findLinkedFolderByPath(context: Context, path: String): LinkedFolder? {
        val normalized = normalizePath(path)
        val all = loadLinkedFolders(context)

        // Direct path match
        all.firstOrNull { normalizePath(it.path).equals(normalized, true) }?.let { return it }

        // Match by stable id
        val id = folderIdFromPath(normalized)
        all.firstOrNull { folderIdFromPath(it.path) == id }?.let { return it }

        // Match by final segment (folder name)
        val seg = normalized.substringAfterLast('/', normalized)
        if (seg.isNotBlank()) {
            all.firstOrNull { it.name.equals(seg, true) }?.let { return it }
        }

        // Heuristic: check persisted SAF tree URIs and infer a mapping if possible
        val target = normalizePath(normalized)
        val targetName = target.substringAfterLast('/', target)
        val resolver = context.contentResolver
        // runCatching turns any failure while reading grants or resolving URIs into a null result.
        runCatching {
            val grants = resolver.persistedUriPermissions
            for (g in grants) {
                if (!g.isReadPermission) continue
                val uri = g.uri
                val resolvedStr = treeUriToPath(context, uri) ?: continue
                val resolvedPath = normalizePath(resolvedStr)
                // A grant is accepted when its resolved path equals the target, shares its last
                // segment, or is a parent of it. For example, "storage/emulated/0/Music/Live" is
                // accepted under "storage/emulated/0/Music", but "storage/emulated/0/MusicOld" is
                // not.
                val accept = resolvedPath.equals(target, true) ||
                    (targetName.isNotBlank() && resolvedPath.substringAfterLast('/', resolvedPath).equals(targetName, true)) ||
                    target.startsWith(resolvedPath) && (target.equals(resolvedPath) || target.startsWith("$resolvedPath/"))
                if (accept) {
                    val created = LinkedFolder(
                        name = targetName.ifBlank { "Linked folder" },
                        path = target,
                        treeUri = uri.toString(),
                    )
                    addOrReplaceLinkedFolder(context, created)
                    return created
                }
            }
        }
        return null
    }

    /**
     * Only swaps backslashes for slashes and trims slashes at both ends, so "\Docs\Work\" becomes
     * "Docs/Work". Doubled inner slashes and letter case are kept.
     */
    fun normalizePath(path: String): String {
        val replaced = path.replace('\\', '/')
        val trimmed = replaced.trim('/')
        return trimmed
    }

    /**
     * Lowercases with Locale.ROOT before hashing, so paths differing only in case or outer slashes
     * share an id. For example, "/Docs/" and "docs" give the same String.hashCode text.
     */
    fun folderIdFromPath(path: String): String {
        val sanitized = normalizePath(path).lowercase(Locale.ROOT)
        return sanitized.hashCode().toString()
    }

    /**
     * Reads the tree document id as "<volume>:<relative>". For example, "primary:Music" maps to
     * <external storage>/Music, and "ABCD-1234:Photos" maps to /storage/ABCD-1234/Photos. An id
     * without a colon, a missing root of a non-primary volume, or any exception gives null.
     */
    fun treeUriToPath(context: Context, treeUri: Uri): String? {
        return runCatching {
            val docId = DocumentsContract.getTreeDocumentId(treeUri) ?: return null
            val parts = docId.split(":", limit = 2)
            if (parts.size != 2) return null
            val volume = parts[0]
            val rawRelative = parts[1].trimStart('/')
            if (volume.equals("primary", ignoreCase = true)) {
                val base = Environment.getExternalStorageDirectory()
                val file = if (rawRelative.isBlank()) base else File(base, rawRelative)
                file.absolutePath
            } else {
                val absolute = File("/storage/$volume", rawRelative)
                if (absolute.exists() || rawRelative.isNotBlank()) absolute.absolutePath else null
            }
        }.getOrNull()
    }

    // Splits on unescaped '|'; escape sequences are kept and decoded per field by unescapeField
    private fun String.splitEscaped(limit: Int = 0): List<String> {
        val parts = mutableListOf<String>()
        val current = StringBuilder()
        var escaped = false
        for (ch in this) {
            when {
                escaped -> {
                    current.append('\\').append(ch)
                    escaped = false
                }
                ch == '\\' -> escaped = true
                // With limit n, at most n parts are produced; once n-1 are collected, later pipes
                // stay in the last field. A limit of 0 or below splits at every unescaped pipe.
                ch == '|' && (limit <= 0 || parts.size < limit - 1) -> {
                    parts.add(current.toString())
                    current.clear()
                }
                else -> current.append(ch)
            }
        }
        // A trailing lone backslash is kept as written, not dropped.
        if (escaped) {
            current.append('\\')
        }
        parts.add(current.toString())
        return parts
    }

    internal fun String.unescapeField(): String {
        val builder = StringBuilder(length)
        var i = 0
        while (i < length) {
            val ch = this[i]
            // A backslash pair decodes as follows: two backslashes give one, n and r give newline
            // and carriage return, and a pipe gives a pipe. Any other character is kept without
            // its backslash, and a final lone backslash is copied as-is.
            if (ch == '\\' && i + 1 < length) {
                when (val next = this[i + 1]) {
                    '\\' -> builder.append('\\')
                    'n' -> builder.append('\n')
                    'r' -> builder.append('\r')
                    '|' -> builder.append('|')
                    else -> builder.append(next)
                }
                i += 2
                continue
            }
            builder.append(ch)
            i++
        }
        return builder.toString()
    }

    /**
     * Works as the inverse of unescapeField. Escaped pipes are not treated as separators by
     * splitEscaped, and escaped newlines keep each entry on one line; for example, a|b is stored
     * as a\|b.
     */
    private fun String.escapeField(): String = buildString(length) {
        for (ch in this@escapeField) {
            when (ch) {
                '|' -> append("\\|")
                '\\' -> append("\\\\")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                else -> append(ch)
            }
        }
    }
}
