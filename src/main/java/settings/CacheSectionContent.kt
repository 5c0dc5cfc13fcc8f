/*
 * Shows one row that reports the current cache size and, when tapped, sets clearCacheState to true
 * so that whatever observes that flag can react.
 */
package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.media.formatFileSize

@Composable
fun ColumnScope.CacheSectionContent(
    labelColor: Color,
    iconTint: Color,
    cacheSizeState: State<Long>,
    clearCacheState: MutableState<Boolean>
) {
    // Reading cacheSizeState.value here makes this row recompose whenever the size changes, so the
    // summary stays current; the click lambda is remembered once.
    SettingsClickableItem(
        icon = Icons.Default.CleaningServices,
        title = "Clear App Cache",
        summary = "Thumbnails & temporary files (" + formatFileSize(cacheSizeState.value) + ")",
        onClick = remember { { clearCacheState.value = true } },
        themeText = labelColor,
        themeSubText = iconTint
    )
}
