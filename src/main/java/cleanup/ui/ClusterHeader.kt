/*
 * Draws the top bar for a single cluster. The left column shows the category label and a summary
 * line, and the right side has an icon button that forwards taps to onClick. statusBarsPadding
 * keeps the row below the system status bar.
 */
package cleanup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.media.formatFileSize
import app.model.MediaCluster

@Composable
fun ClusterHeader(
    cluster: MediaCluster,
    onClick: () -> Unit,
    files: List<*>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Column {
            Text(
                categoryLabel(cluster.clusterReason),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge
            )
            // The count comes from the files argument, not from the cluster, so it matches
            // whatever list the caller passes. For example, five files read "5 files •" followed
            // by the formatted size and "to save".
            Text(
                "${files.size} files \u2022 ${formatFileSize(cluster.computeTotalSize())} to save",
                color = Color.White.copy(alpha = 0.9f),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // The button draws the content held by ComposableIcons.iconContent and only forwards taps
        // to onClick.
        IconButton(onClick = onClick, content = ComposableIcons.iconContent)
    }
}
