package app.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.content.ContentUris
import android.widget.Toast
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import app.model.MediaFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * Extension functions for consistent media handling across the app
 */

private val monthRegex = Regex("^\\d{4}-(?:0[1-9]|1[0-2])$")

private val fullDatePattern = Pattern.compile("^\\d{4}-(?:0[1-9]|1[0-2])-(?:0[1-9]|[12]\\d|3[01])$")

/**
 * Returns the most reliable timestamp for a MediaFile.
 * Order of preference:
 * 1. dateAdded
 * 2. dateModified
 * 3. 0 (unknown)
 */
fun MediaFile.getTimestamp(): Long {
    // Non-positive values count as missing: dateAdded 0 with dateModified 1700 returns 1700.
    return dateAdded.takeIf { it > 0 }
        ?: dateModified.takeIf { it > 0 }
        ?: 0L
}

/**
 * Formats file size consistently using 1024-based units (KB, MB, GB).
 */
fun formatFileSize(bytes: Long): String {
    // 1536 gives "1.5 KB" and 1024 gives "1.0 KB"; the decimal separator follows the default
    // locale.
    if (bytes < 1024) return "$bytes B"
    val kb = bytes / 1024.0
    if (kb < 1024) return String.format("%.1f KB", kb)
    val mb = kb / 1024.0
    if (mb < 1024) return String.format("%.1f MB", mb)
    val gb = mb / 1024.0
    return String.format("%.2f GB", gb)
}

/**
 * Resolves the URI to use for displaying or playing a media file.
 * Uses thumbnailPath first (as is for content:// and file:// URIs, otherwise via MediaStore),
 * then the file path: FileProvider for files in the cache directory, then a MediaStore lookup,
 * and finally the path itself.
 */
fun MediaFile.resolveDisplayUri(context: Context): String {
    // Check if we have a URI in thumbnailPath
    if (!thumbnailPath.isNullOrEmpty()) {
        when {
            thumbnailPath!!.startsWith("content://") -> return thumbnailPath!!
            thumbnailPath!!.startsWith("file://") -> return thumbnailPath!!
            // thumbnailPath might be a file path, try to find MediaStore URI
            else -> {
                // A plain path that MediaStore does not know falls through to the path-based steps
                // below.
                val mediaStoreUri = thumbnailPath!!.findMediaStoreUri(context, isVideo())
                if (mediaStoreUri != null) return mediaStoreUri.toString()
            }
        }
    }
    
    // Fall back to path
    val file = File(path)
    // Existing files outside the cache directory skip FileProvider and go to the MediaStore
    // lookup.
    if (file.exists()) {
        // Files in the cache directory are exposed as content:// URIs through FileProvider
        if (path.startsWith(context.cacheDir.absolutePath)) {
            return try {
                FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                ).toString()
            } catch (e: Exception) {
                file.toURI().toString()
            }
        }
    }
    
    // Last resort - search MediaStore by path
    val mediaStoreUri = path.findMediaStoreUri(context, isVideo())
    if (mediaStoreUri != null) return mediaStoreUri.toString()
    
    // If nothing else works, return the path as-is
    return path
}

/**
 * Looks up the MediaStore content URI for this file path; non-video files are also
 * searched among videos.
 */
fun String.findMediaStoreUri(context: Context, isVideo: Boolean): Uri? {
    if (isEmpty()) return null

    val projection = arrayOf(MediaStore.MediaColumns._ID)
    // Exact path match on DATA, bound as an argument.
    val selection = "${MediaStore.MediaColumns.DATA}=?"
    val selectionArgs = arrayOf(this)

    // use closes the cursor; null cursor or no rows yields null.
    fun <T> Cursor?.mapFirstRow(transform: Cursor.() -> T?): T? =
        this?.use { cursor -> if (cursor.moveToFirst()) cursor.transform() else null }

    fun queryUri(collection: Uri): Uri? {
        val cursor = context.contentResolver.query(
            collection,
            projection,
            selection,
            selectionArgs,
            null
        )
        return cursor.mapFirstRow {
            val id = getLong(getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            ContentUris.withAppendedId(collection, id)
        }
    }

    val collection = if (isVideo) {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    // Only non-video misses are retried in the video collection.
    return queryUri(collection)
        ?: if (!isVideo) queryUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) else null
}

/**
 * Groups media files into "YYYY-MM" buckets, ordered by month key.
 */
fun groupByMonth(files: List<MediaFile>): Map<String, List<MediaFile>> {
    if (files.isEmpty()) return emptyMap()

    val grouped = files.groupBy {
        formatYearMonth(it.getTimestamp())
    }
    // Reverse key order puts newest months first, and "UNKNOWN" sorts above all digit keys, so it
    // comes first; toMap keeps this iteration order.
    return TreeMap<String, List<MediaFile>>(Comparator.reverseOrder()).apply { putAll(grouped) }.toMap()
}

/**
 * Trims a month key and returns it if it has the form "YYYY-MM", otherwise "UNKNOWN".
 */
fun String.normalizeMonthKey(): String {
    val trimmed = trim()
    // " 2024-03 " gives "2024-03"; "2024-13" or "2024-3" gives "UNKNOWN".
    return if (monthRegex.matches(trimmed)) trimmed else "UNKNOWN"
}

private fun formatYearMonth(timestamp: Long): String {
    // Zero means no usable date from getTimestamp.
    if (timestamp <= 0) return "UNKNOWN"

    // Uses the device's default time zone, so a timestamp near a month boundary can fall in
    // different months on different devices.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based; +1 gives 1..12.
    val month = calendar.get(Calendar.MONTH) + 1

    // Validate year and month ranges to avoid weird values
    if (year !in 1..9999 || month !in 1..12) return "UNKNOWN"

    // Locale.US keeps ASCII digits so the key matches monthRegex on any device locale.
    return String.format(Locale.US, "%04d-%02d", year, month)
}

/**
 * Converts a normalized month key ("YYYY-MM") to a localized display name.
 */
fun formatMonthName(normalizedMonth: String): String {
    if (normalizedMonth == "UNKNOWN" || normalizedMonth.isBlank()) {
        return "Unknown Date"
    }

    val parts = normalizedMonth.split("-")
    if (parts.size == 2) {
        val year = parts[0].toIntOrNull()
        val month = parts[1].toIntOrNull()
        if (year != null && month != null && year in 1..9999 && month in 1..12) {
            val calendar = Calendar.getInstance()
            // Day 1 stops rollover: with today's day at 31, setting February would otherwise land
            // in March.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)

            // "2024-03" gives "March, 2024" in an English locale; the year is shown exactly as
            // written in the key.
            return SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.time) + ", ${parts[0]}"
        }
    }

    return "Unknown Date"
}

/**
 * Shows a snackbar and dismisses it after [durationMillis], or as soon as the wait is cancelled.
 */
suspend fun CoroutineScope.TimedSnackbar(
    durationMillis: Long,
    snackbarHostState: SnackbarHostState,
    message: String
) {
    val snackbarJob = launch { snackbarHostState.showSnackbar(message) }
    try {
        delay(durationMillis)
    } finally {
        // Runs on timeout and on cancellation alike.
        snackbarHostState.currentSnackbarData?.dismiss()
    }
    // showSnackbar returns once dismissed, so this join ends soon after the dismiss.
    snackbarJob.join()
}

/**
 * Produces the image URI of this file asynchronously; null until loaded.
 */
@Composable
fun MediaFile.rememberImageUri(): State<Any?> {
    val context = LocalContext.current
    // Keyed on the file, so a different MediaFile restarts loading.
    return produceState<Any?>(initialValue = null, this) {
        loadImageUri(this@rememberImageUri, context)
    }
}

/** Sets the state to the file's display URI, resolved off the main thread. */
private suspend fun ProduceStateScope<Any?>.loadImageUri(file: MediaFile, context: Context) {
    value = withContext(Dispatchers.IO) { file.resolveDisplayUri(context) }
}

/** The MediaStore content URI of the file at [path]; null when MediaStore does not list it. */
fun getContentUriForPath(context: Context, path: String, isVideo: Boolean): Uri? = path.findMediaStoreUri(context, isVideo)

/** Decodes a linked-folder field: `\|`, `\\`, `\n`, `\r` back to `|`, `\`, newline, return. */
fun String.pipeUnescape(): String = with(FileUtils) { this@pipeUnescape.unescapeField() }

/** Shows the “video exported” toast. */
fun Context.showExportSuccessToast() {
    // applicationContext keeps the toast from holding an activity.
    val toast = Toast.makeText(applicationContext, "Video exported successfully!", Toast.LENGTH_SHORT)
    toast.show()
    val handler = Handler(Looper.getMainLooper())
    // Cancels the toast 2500 ms after showing, whatever its LENGTH_SHORT timing.
    handler.postDelayed({
        toast.cancel()
    }, 2500)
}

/** Formats milliseconds as HH:MM:SS or MM:SS. */
fun formatDuration(durationMs: Long): String {
    // 3_725_000 ms gives "01:02:05" and 125_000 gives "02:05"; leftover milliseconds are dropped.
    val totalSeconds = durationMs / 1000
    val minutes = totalSeconds / 60
    val hours = minutes / 60

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes % 60, totalSeconds % 60)
    } else {
        String.format("%02d:%02d", minutes, totalSeconds % 60)
    }
}
