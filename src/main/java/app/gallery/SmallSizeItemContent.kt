/*
 * Draws a single sort-option row, a down-arrow icon with a "Small Size" label, and styles both by
 * checking whether `sortState.value` equals `SortOrder.SMALL_SIZE`. Because the state is read
 * during composition, the row recomposes whenever the sort order changes.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Row for the "Small Size" sort option, highlighted when it is the current sort order. */
@Composable
internal fun SmallSizeItemContent(selectedColor: Color, sortState: State<SortOrder>) {
        // The icon and label are vertically centred with a 12dp gap between them.
        Row(
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // When selected, the icon takes `selectedColor`, otherwise a fixed grey; a null
            // contentDescription leaves the label alone to describe the row.
            Icon(
                imageVector        = Icons.Default.ArrowDownward,
                contentDescription = null,
                tint               = if (sortState.value == SortOrder.SMALL_SIZE)
                    selectedColor
                else
                    Color(0xFF757575))
            // With the sort order at SMALL_SIZE the label is bold in `selectedColor`; for any
            // other order it uses normal weight and Color.Unspecified, which falls back to the
            // inherited text colour.
            Text(
                text       = "Small Size",
                fontWeight = if (sortState.value == SortOrder.SMALL_SIZE)
                    FontWeight.Bold else FontWeight.Normal,
                color      = if (sortState.value != SortOrder.SMALL_SIZE)
                    Color.Unspecified
                else
                    selectedColor)
        }
}
