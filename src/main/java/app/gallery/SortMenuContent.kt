/*
 * Builds the four entries of a sort dropdown, each drawing its label from the current sortOrder
 * and tint. Clicking any entry passes the view model, the menu's open state and that entry's own
 * number to SortMenuAction, so all four entries share one click path that differs only by that
 * number.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.SortMenuContent(
    viewModel: GalleryViewModel,
    tint: Color,
    sortOrder: State<SortOrder>,
    menuState: MutableState<Boolean>
) {
    // Each onClick is remembered with viewModel as its key, so the handler is rebuilt only when a
    // different view model is passed in.
    DropdownMenuItem(
        text = { LastModifiedLabel(tint, sortOrder) },
        onClick = remember(viewModel) { SortMenuAction(viewModel, menuState, 1) }
    )
    DropdownMenuItem(
        text = { LargeSizeOptionContent(tint, sortOrder) },
        onClick = remember(viewModel) { SortMenuAction(viewModel, menuState, 2) }
    )
    DropdownMenuItem(
        text = { SmallSizeItemContent(tint, sortOrder) },
        onClick = remember(viewModel) { SortMenuAction(viewModel, menuState, 3) }
    )
    // The A to Z entry lays out its icon and text inline, with a 12dp gap between them.
    DropdownMenuItem(
        text = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While A_TO_Z is selected the icon takes the tint; otherwise it takes a fixed
                // grey.
                Icon(
                    Icons.Default.SortByAlpha,
                    contentDescription = null,
                    tint = if (sortOrder.value == SortOrder.A_TO_Z) tint else Color(0xFF757575)
                )
                // When selected, the text uses the tint and bold weight; otherwise it uses an
                // unspecified colour and normal weight.
                Text(
                    "A to Z",
                    color = if (sortOrder.value == SortOrder.A_TO_Z) tint else Color.Unspecified,
                    fontWeight = if (sortOrder.value == SortOrder.A_TO_Z) FontWeight.Bold else FontWeight.Normal
                )
            }
        },
        onClick = remember(viewModel) { SortMenuAction(viewModel, menuState, 4) }
    )
}
