/*
 * Shows one dropdown row for choosing the theme among three fixed options. It reads the current
 * mode from themeModeState and hands each selection to a callback built from the view model.
 */
package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Palette
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

// Theme picker; the current mode is used both as the item's label and as the selected option.
@Composable
fun ColumnScope.ThemeSectionContent(
    viewModel: SettingsViewModel,
    labelColor: Color,
    containerColor: Color,
    accentColor: Color,
    themeModeState: State<String>
) {
    // The callback is remembered with viewModel as its key, so SelectionCallback(viewModel, 1) is
    // rebuilt only when a different view model is passed, not on each recomposition.
    SettingsDropdownItem(
        icon = Icons.Default.Palette,
        summary = themeModeState.value,
        options = listOf("Light", "Dark", "System"),
        selectedOption = themeModeState.value,
        onOptionSelected = remember(viewModel) { SelectionCallback(viewModel, 1) },
        themeText = labelColor,
        dropdownBackground = containerColor,
        themeSubText = accentColor
    )
}
