/*
 * Emits one DropdownMenuItem per option inside a dropdown's column, each drawn by
 * DropdownItemContent; clicking an item reports its option to onSelect and then collapses the menu
 * through the shared expanded state.
 */
package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

@Composable
@Suppress("FunctionNaming")
fun ColumnScope.DropdownMenuContent(
    options: List<String>,
    onSelect: (String) -> Unit,
    selectedOption: String,
    iconTint: Color,
    textColor: Color,
    expanded: MutableState<Boolean>,
) {
    for (option in options) {
        // The lambda is remembered with onSelect and option as keys, so a new one is built only
        // when either of them changes.
        val onClick = remember(onSelect, option) {
            {
                onSelect(option)
                expanded.value = false
            }
        }
        DropdownMenuItem(
            text = {
                DropdownItemContent(
                    option = option,
                    selectedOption = selectedOption,
                    checkTint = iconTint,
                    textColor = textColor,
                )
            },
            onClick = onClick,
        )
    }
}
