/*
 * Draws the document context cache controls of the settings screen and the text of two dialogs.
 * ProgressCallback reads the cache status once per composition, and the switch, the status card
 * and the info item all render that one snapshot. User actions never change the status directly:
 * they go to the view model (setCachingEnabled, syncCache, clearExtractionCache) or set the dialog
 * flag, and new status comes back through cacheStatusState. The other two composables only lay out
 * text in the colours they are given.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obrolor.mediaoptimizer.data.document.DocumentCacheStatus

/**
 * Body of the "Document Search & Context Cache" section: the caching switch, the cache status with
 * its sync and clear actions, and the entry to the cache info dialog (Rebuild Index).
 */
@Composable
fun ProgressCallback(
    viewModel: SettingsViewModel,
    themeText: Color,
    cardColor: Color,
    subtleText: Color,
    dividerColor: Color,
    accentColor: Color,
    cacheStatusState: State<DocumentCacheStatus>,
    cacheInfoDialogState: MutableState<Boolean>,
) {
    // Reading `.value` here subscribes this composable to the status, so any status change
    // recomposes the whole section.
    val status = cacheStatusState.value
    // The summary and the checked state both follow isCachingEnabled. The switch is disabled while
    // isIndexing is true, so caching cannot be toggled during an index run.
    SettingsSwitchItem(
        icon = Icons.Default.Storage,
        summary = if (status.isCachingEnabled) "Search reads extracted document text" else "Search reads files live",
        isChecked = status.isCachingEnabled,
        onCheckedChange = { viewModel.setCachingEnabled(it) },
        themeText = themeText,
        themeSubText = subtleText,
        enabled = !status.isIndexing,
    )
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = dividerColor)
    // The card's background is the divider colour at 35% alpha. Its two callbacks forward straight
    // to the view model with no confirmation step.
    ContextCacheStatusCard(
        status = status,
        cardBackground = dividerColor.copy(alpha = 0.35f),
        themeText = themeText,
        themeSubText = subtleText,
        accentColor = accentColor,
        onRefresh = { viewModel.syncCache() },
        onClearExtractionCache = { viewModel.clearExtractionCache() },
    )
    // The click only sets the dialog flag to true. Showing the dialog and setting the flag back to
    // false are left to the owner of cacheInfoDialogState.
    SettingsClickableItem(
        icon = Icons.Default.Info,
        title = "Cache Info",
        summary = "What is cached; rebuild the index",
        onClick = { cacheInfoDialogState.value = true },
        themeText = themeText,
        themeSubText = subtleText,
    )
}

/** Text of the cache info dialog. */
@Composable
fun SettingsDialogText(subtleText: Color) {
    Text(
        "Gallery Opto keeps the text it extracts from your documents on this device, so document " +
            "search answers at once. Rebuild Index extracts every document again.",
        color = subtleText,
    )
}

/** Text of the About dialog. */
@Composable
fun ResetDialogText(themeText: Color, subtleText: Color, versionName: String) {
    // The three lines are spaced 6 dp apart. The title alone uses the main text colour, in bold at
    // titleMedium size.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Gallery Opto", color = themeText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // versionName is shown exactly as passed, after the word "Version".
        Text("Version $versionName", color = subtleText)
        Text("Smart Media Management", color = subtleText)
    }
}
