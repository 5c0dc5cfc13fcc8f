/*
 * Fills a button row with a delete icon and a "Clear Cache" label, tinting both with one color
 * chosen from the cache status. The computed enabled flag only selects that color here.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus

@Composable
internal fun RowScope.ClearCacheButtonContent(
    status: DocumentCacheStatus,
    enabledColor: Color,
    disabledColor: Color
) {
    // Enabled only when at least one file is cached and no indexing is running, e.g. a sync in
    // progress forces the disabled color.
    val enabled = status.cachedCount > 0 && !status.isIndexing
    val color = if (enabled) enabledColor else disabledColor
    // No content description, since the text label next to it carries the meaning.
    Icon(
        imageVector = Icons.Default.DeleteOutline,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = color
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "Clear Cache", color = color)
}
