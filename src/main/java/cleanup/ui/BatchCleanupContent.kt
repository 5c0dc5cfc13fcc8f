package cleanup.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compression.model.AppColors
import cleanup.ui.BatchCleanupUi.batchCleanupHeaderIcon
import cleanup.ui.BatchCleanupUi.batchCleanupStatBadges

/**
 * Groups, selected items and selected ids are read as State inside invoke, so changes to their
 * values recompose this content without a new instance. Only list and set sizes are used, so
 * element types are never checked. Colors travel as their raw Long, the form the Java top bar
 * (CleanupTopAppBar) builds it in.
 */
internal class BatchCleanupContent(private val headerColor: Long, private val colors: AppColors, private val groups: State<List<*>>, private val primaryColor: Long, private val secondaryColor: Long, private val selectedItems: State<List<*>>, private val selectedIds: State<Set<*>>) : Function2<Composer, Int, Unit> {
    private val body = dashboard.body2 { Content() }
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)

    @Composable
    private fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(end = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                batchCleanupHeaderIcon(Color(headerColor.toULong()), Modifier)
                Text(
                    "Batch Cleanup",
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = (-0.5).sp
                    ),
                    color = colors.textPrimary
                )
            }
            // Stats are shown only once there are groups to clean up
            AnimatedVisibility(groups.value.isNotEmpty()) {
                // Arguments are positional: group count, selected item count, primary color,
                // selected id count, secondary color. Swapping the counts would show wrong numbers
                // without any error.
                batchCleanupStatBadges(
                    groups.value.size,
                    selectedItems.value.size,
                    Color(primaryColor.toULong()),
                    selectedIds.value.size,
                    Color(secondaryColor.toULong()),
                    Modifier
                )
            }
        }
    }
}
