/*
 * Draws a storage card row with a 100 dp ring gauge on the left and used, available and total
 * sizes on the right. The gauge is two stacked circular indicators: a full ring in the track
 * color, with the progress arc drawn over it and the rounded percentage centered inside. The sizes
 * come from the optional scan state.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ScanProgressState
import app.compression.model.AppColors
import app.media.formatFileSize
import kotlin.math.roundToInt

@Composable
fun ColumnScope.CompactStorageCardContent(colors: AppColors, progress: Float, progressColor: Color, stats: ScanProgressState?) {
    Row(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(100.dp), contentAlignment = Alignment.Center) {
            // A fixed full ring is drawn first, so the progress arc below paints over it and it
            // shows as the background track.
            CircularProgressIndicator(progress = { 1f }, modifier = Modifier.fillMaxSize(), color = colors.track, strokeWidth = 8.dp, strokeCap = StrokeCap.Round)
            CircularProgressIndicator(progress = PercentSupplier(progress, 0), modifier = Modifier.fillMaxSize(), color = when {
                    // Progress is on a 0 to 100 scale here. Above 90 it uses one fixed color,
                    // above 75 another, and otherwise the caller's color. For example, 80 gives
                    // the second color, and exactly 90 also gives the second, since both checks
                    // are strict.
                    progress > 90f -> Color(0xFFE74C3C)
                    progress > 75f -> Color(0xFFFFC107)
                    else -> progressColor
                }, strokeWidth = 8.dp, strokeCap = StrokeCap.Round)
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = "${progress.roundToInt()}%", color = colors.textPrimary, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            // A null scan state shows all three sizes as formatFileSize(0).
            StorageInfoRow("Used", formatFileSize(stats?.current ?: 0), progressColor)
            StorageInfoRow("Available", formatFileSize(stats?.space ?: 0), Color(0xFF4CAF50))
            StorageInfoRow("Total", formatFileSize(stats?.total ?: 0), colors.secondary)
        }
    }
}
