/*
 * Builds an ordered list of details for one media file and shows it in an alert dialog that
 * reports dismissal through onDismiss. Name, size and path rows are always added, with fallbacks
 * when data is missing. Type, resolution, duration, date and time rows appear only when their data
 * is usable.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.model.MediaFile
import app.media.formatDuration
import app.media.formatFileSize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun MediaDetailsDialog(
    file: MediaFile,
    onDismiss: () -> Unit,
    title: String = "Media Details"
) {
    val details = ArrayList<MediaDetailItem>()
    // A blank name falls back to the last path segment, so "/sdcard/DCIM/a.jpg" gives "a.jpg". A
    // path with no slash is used whole.
    val name = file.name
        .ifBlank { file.path.substringAfterLast('/', file.path) }
        .ifBlank { "Unknown" }
    details.add(MediaDetailItem(DetailField.NAME, "Name", name))
    // The MIME type wins; otherwise the extension is upper-cased with a fixed locale, so "mp4"
    // becomes "MP4". With neither, there is no Type row.
    val type = (file.mimeType.takeIf { it.isNotBlank() }
        ?: file.extension.takeIf { it.isNotBlank() }?.uppercase(Locale.ROOT))
    if (type != null) {
        details.add(MediaDetailItem(DetailField.TYPE, "Type", type))
    }
    // A negative size is shown as zero.
    details.add(
        MediaDetailItem(
            DetailField.SIZE,
            "Size",
            formatFileSize(if (file.size < 0L) 0L else file.size)
        )
    )
    val width = file.width
    val height = file.height
    // Both sides must be known and positive, so 1920 by 0 adds no row.
    if (width != null && height != null && width > 0 && height > 0) {
        details.add(MediaDetailItem(DetailField.RESOLUTION, "Resolution", "$width \u00d7 $height"))
    }
    val durationMs = file.duration
    if (durationMs != null && durationMs > 0L) {
        details.add(MediaDetailItem(DetailField.DURATION, "Duration", formatDuration(durationMs)))
    }
    // Uses dateAdded if positive, else dateModified, both read as epoch milliseconds. If neither
    // is positive, there are no Date or Time rows.
    val dateTakenMs = file.dateAdded.takeIf { it > 0L } ?: file.dateModified.takeIf { it > 0L }
    if (dateTakenMs != null) {
        // The same instant is formatted twice, in the device locale and time zone.
        val dateStr = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date(dateTakenMs))
        val timeStr = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(dateTakenMs))
        details.add(MediaDetailItem(DetailField.DATE, "Date", dateStr))
        details.add(MediaDetailItem(DetailField.TIME, "Time", timeStr))
    }
    // A blank path falls back to the thumbnail path, then to "Unknown".
    val path = file.path.ifBlank { file.thumbnailPath.orEmpty() }
    details.add(MediaDetailItem(DetailField.PATH, "Path", path.ifBlank { "Unknown" }))

    // One fixed tint is passed to the button, the icon and the details content.
    val tint = Color(0xFFFF6B35)
    val surfaceColor = MaterialTheme.colorScheme.surface

    // AlertDialog does not hide itself, so onDismiss must clear whatever state shows it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { ButtonContent(onDismiss, tint.value.toLong(), 0).invoke(currentComposer, 0) },
        icon = { InfoIconContent(tint.value.toLong()).invoke(currentComposer, 0) },
        title = { TitleTextContent(title).invoke(currentComposer, 0) },
        text = { SelectableTextContent(details, tint.value.toLong()).invoke(currentComposer, 0) },
        containerColor = surfaceColor,
        tonalElevation = 8.dp
    )
}

/**
 * Draws one detail: a 20dp decorative icon beside a dimmed small label stacked over the value.
 */
@Composable
@JvmName("MediaDetailRow")
fun MediaDetailRow(
    icon: ImageVector,
    label: String,
    value: String,
    tint: Color
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint
        )
        // The weight gives the text the width left after the icon and gap, so long values wrap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                text = value,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
