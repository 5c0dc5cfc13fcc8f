/*
 * Renders one cluster as a card. A top row places a checkbox, the category label and a file count
 * on the left, and the savings size and similarity percentage on the right. Below it, a
 * horizontally scrolling strip shows the representative file and then each similar file. The card
 * holds no selection state of its own: selected comes in from the caller, and taps go back out
 * through onCheck.
 */
package cleanup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.media.formatFileSize
import app.model.MediaCluster

@Composable
fun ClusterCardContent(
    cluster: MediaCluster,
    palette: AppColors,
    selected: Boolean,
    onCheck: () -> Unit,
    checkedColor: Color
) {
    Column(modifier = Modifier.padding(16.dp)) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {

                // The checkbox's new boolean is thrown away and onCheck takes no argument, so the
                // box changes only when the caller passes a different selected value on
                // recomposition.
                Checkbox(
                    checked = selected,
                    onCheckedChange = { onCheck() },
                    colors = CheckboxDefaults.colors(
                        checkedColor = checkedColor
                    )
                )

                // Count example: a representative plus three similar files reads "4 similar
                // files".
                Column {

                    Text(
                        categoryLabel(cluster.clusterReason),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )

                    // The representative file counts as one of the similar files.
                    Text(
                        "${listOf(cluster.representativeFile).plus(cluster.similarFiles).size} similar files",
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            Column(horizontalAlignment = Alignment.End) {

                // A fixed colour literal is used for the savings text, so it does not follow the
                // palette the way the secondary texts do.
                val savingsColor = 0xFF4CAF50

                Text(
                    text = "Save ${formatFileSize(cluster.computeTotalSize())}",
                    color = Color(savingsColor),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The score is multiplied by 100 and truncated toward zero, so 0.876 shows as 87%
                // rather than 88%.
                Text(
                    text = "${(cluster.similarityScore * 100).toInt()}% similar",
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Spacer(Modifier.height(12.dp))

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // The representative is emitted as its own first item with isRepresentative set, so it
            // always leads the strip ahead of the similar files.
            item {
                FileThumbnail(
                    file = cluster.representativeFile,
                    isRepresentative = true
                )
            }
            // Similar files follow in their list order, and each is drawn without the
            // representative flag.
            items(cluster.similarFiles) { file ->
                FileThumbnail(file = file)
            }
        }
    }
}
