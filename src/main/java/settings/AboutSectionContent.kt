/*
 * Builds the two rows of the About section, with a divider between them. The first row only sets
 * aboutDialogState to true and never clears it, so whoever observes that flag shows the dialog.
 * The second row runs the help and feedback action built for the given context.
 */
package settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.AboutSectionContent(
    versionName: String,
    labelColor: Color,
    containerColor: Color,
    dividerColor: Color,
    appContext: Context,
    aboutDialogState: MutableState<Boolean>
) {
    // The handler is remembered without keys, so one lambda is reused across recompositions, and
    // it writes to the state object captured on first composition.
    SettingsClickableItem(
        icon = Icons.Default.Info,
        title = "About Gallery Opto",
        summary = "Version $versionName",
        onClick = remember { { aboutDialogState.value = true } },
        themeText = labelColor,
        themeSubText = containerColor
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = dividerColor
    )
    // Keyed on appContext, so the action is rebuilt only when a different context is passed.
    SettingsClickableItem(
        icon = Icons.AutoMirrored.Filled.HelpOutline,
        title = "Help & Feedback",
        summary = "Report an issue or suggest a feature online",
        onClick = remember(appContext) { HelpFeedbackAction(appContext) },
        themeText = labelColor,
        themeSubText = containerColor
    )
}
