/*
 * Renders a summary of a DocumentCacheStatus: a header row with the cached and total counts and an
 * optional size label, then a last-sync line, then an animated syncing section with a progress
 * bar. The three colors are spread over the header, the size and sync text, and the progress bar.
 * formatCacheTime turns the stored sync timestamp into a relative phrase measured against the
 * clock when the text is composed, so the phrase only changes on recomposition.
 */
package settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.formatFileSize
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus

@Composable
internal fun CacheStatusContent(
    status: DocumentCacheStatus,
    cachedColor: Color,
    totalColor: Color,
    primaryColor: Color
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (status.isCachingEnabled) {
                    "${status.cachedCount} / ${status.totalDocuments} files cached"
                } else {
                    "Caching disabled (${status.totalDocuments} documents)"
                },
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                color = cachedColor
            )

            // Cache size badge
            if (status.isCachingEnabled && status.estimatedCacheBytes > 0) {
                // Shown only when caching is on and the estimate is positive, so a zero estimate
                // leaves the counts text alone in the row.
                Text(
                    text = formatFileSize(status.estimatedCacheBytes),
                    style = MaterialTheme.typography.labelSmall,
                    color = totalColor,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // The whole sync line is hidden while caching is disabled; a lastSyncTime of zero or less
        // counts as never synced.
        if (status.isCachingEnabled) {
            Text(
                text = if (status.lastSyncTime > 0L) {
                    "Last synced ${formatCacheTime(status.lastSyncTime)}"
                } else {
                    "Not synced yet"
                },
                style = MaterialTheme.typography.labelSmall,
                color = primaryColor
            )
        }

        // Slides the syncing section in and out whenever isIndexing flips, independent of the
        // caching flag.
        AnimatedVisibility(visible = status.isIndexing) {
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                val indexingText = buildString {
                    append("Syncing context")
                    // The count suffix appears only with a positive total, giving text such as
                    // "Syncing context (3/10) • report.pdf".
                    if (status.indexingTotal > 0) {
                        append(" (${status.indexingProcessed}/${status.indexingTotal})")
                    }
                    // A null file name adds nothing, so no dangling bullet is shown.
                    status.currentFileName?.let { append(" • $it") }
                }

                // Held to one ellipsized line so a long file name cannot push the bar down.
                Text(
                    text = indexingText,
                    style = MaterialTheme.typography.labelSmall,
                    color = totalColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // A known total gives a determinate bar; otherwise the indeterminate bar below
                // runs.
                if (status.indexingTotal > 0) {
                    // The lambda is remembered per status value and clamps the ratio, so 3/10
                    // gives 0.3 and an overshoot like 12/10 gives 1.0.
                    LinearProgressIndicator(
                        progress = remember<() -> Float>(status) {
                            {
                                (status.indexingProcessed.toFloat() / status.indexingTotal).coerceIn(
                                    0f,
                                    1f
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                        color = totalColor,
                        trackColor = totalColor.copy(alpha = 0.2f)
                    )
                } else {
                    // Indeterminate bar used when indexingTotal is zero or negative, since no
                    // ratio can be formed.
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                        color = totalColor,
                        trackColor = totalColor.copy(alpha = 0.2f)
                    )
                }
            }
        }
    }
}

/** Formats a Unix timestamp (ms) as a human-readable relative time string. */
private fun formatCacheTime(timestampMs: Long): String {
    // A timestamp in the future gives a negative difference, which falls into the "Just now"
    // branch.
    val now = System.currentTimeMillis()
    val diffMs = now - timestampMs
    // Each unit truncates by integer division, so 90 minutes gives diffMin 90 and diffHours 1,
    // producing "1 hour ago".
    val diffMin = diffMs / 60_000L
    val diffHours = diffMs / 3_600_000L
    val diffDays = diffMs / 86_400_000L
    return when {
        diffMin < 1L -> "Just now"
        diffMin < 60L -> "$diffMin minute${if (diffMin == 1L) "" else "s"} ago"
        diffHours < 24L -> "$diffHours hour${if (diffHours == 1L) "" else "s"} ago"
        diffDays < 7L -> "$diffDays day${if (diffDays == 1L) "" else "s"} ago"
        // Days 7 to 29 are shown in whole weeks, e.g. 20 days becomes "2 weeks ago".
        diffDays < 30L -> "${diffDays / 7} week${if (diffDays / 7L == 1L) "" else "s"} ago"
        // Days 30 to 364 use 30-day months, so 45 days reads "1 month ago" and 360 days reads "12
        // months ago".
        diffDays < 365L -> "${diffDays / 30} month${if (diffDays / 30L == 1L) "" else "s"} ago"
        else -> "${diffDays / 365} year${if (diffDays / 365L > 1L) "s" else ""} ago"
    }
}
