/*
 * Draws the label of the add-first-slide button: an 18 dp add icon, a 6 dp gap, then the text, all
 * placed in the caller's row.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** "Add First Slide" button label. */
internal object AddSlideButtonContent2 {
    @Composable
    operator fun invoke(row: RowScope) {
        // A null content description leaves the icon out of accessibility readout, so the text
        // alone names the button.
        Icon(
            Icons.Default.Add,
            null,
            Modifier.size(18.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text("Add First Slide")
    }
}
