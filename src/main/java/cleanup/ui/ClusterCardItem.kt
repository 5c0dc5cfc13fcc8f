/*
 * Draws a 100dp tile with 12dp rounded corners, filled with the theme's surfaceVariant colour.
 * Centred in it is a bold secondary-colour count of the cluster's similar files beyond the first
 * five. The class is itself the composable item lambda that a lazy list calls, and it ignores the
 * scope it receives.
 */
package cleanup.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.model.MediaCluster
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape

class ClusterCardItem(
	private val theme: AppColors,
	private val cluster: MediaCluster,
) : @Composable (LazyItemScope) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope) = Box(
		modifier = Modifier.size(100.dp).clip(RoundedCornerShape(12.dp)).background(theme.surfaceVariant),
		contentAlignment = Alignment.Center,
	) {
		// The count is the number of similar files minus five. For example, 12 similar files shows
		// "+7 more".
		Text(
			text = "+" + (cluster.similarFiles.size - 5) + " more",
			color = theme.textSecondary,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.bodyMedium,
		)
	}
}
