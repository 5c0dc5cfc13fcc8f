package app.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.work.MonthlySummaryWorker
import app.model.DocumentType
import app.model.MediaFile
import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit

/** Reading and sharing a media file whichever way it is reachable: a file path or a content URI. */
object MediaFileHelper {

    /** The file's content URI: FileProvider for a readable path, else its content:// thumbnail path or MediaStore entry. */
    private fun contentUriFor(context: Context, file: MediaFile): Uri? {
        val local = File(file.path)
        if (file.path.isNotBlank() && local.isFile) {
            return runCatching {
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", local)
            }.getOrNull()
        }
        file.thumbnailPath?.takeIf { it.startsWith("content://") }?.let { return Uri.parse(it) }
        return file.path.findMediaStoreUri(context, file.isVideo())
    }

    /** Opens the file for reading; null when it cannot be found or opened. */
    fun openInputStreamForFile(context: Context, file: MediaFile): InputStream? = runCatching {
        val local = File(file.path)
        if (file.path.isNotBlank() && local.isFile && local.canRead()) {
            local.inputStream()
        } else {
            contentUriFor(context, file)?.let { context.contentResolver.openInputStream(it) }
        }
    }.getOrNull()

    /** A chooser that sends the file to another app; null when the file cannot be found. */
    fun createShareIntent(context: Context, file: MediaFile): Intent? {
        val uri = contentUriFor(context, file) ?: return null
        val mime = file.mimeType.takeIf { it.isNotBlank() } ?: DocumentType.mimeTypeFor(file.extension)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return Intent.createChooser(send, "Share ${file.name}").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /** "Report.final.pdf" gives "Report.final"; a name without extension stays as it is. */
    fun titleFromFileName(name: String): String =
        name.substringBeforeLast('.').ifBlank { name }

    /** Creates the monthly summary's channel and schedules its notification every 30 days (kept if already queued). */
    fun scheduleMonthlyNotification(context: Context) {
        MonthlySummaryWorker.createChannel(context)
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            MonthlySummaryWorker.WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<MonthlySummaryWorker>(30, TimeUnit.DAYS)
                .setInitialDelay(30, TimeUnit.DAYS)
                .build(),
        )
    }
}
