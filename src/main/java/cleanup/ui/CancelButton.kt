/*
 * Lays out a close icon, an 8dp gap and a Cancel label; the RowScope receiver limits calls to row
 * content.
 */
package cleanup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the outlined cancel button. */
@Composable
private fun RowScope.CancelButton() {
    // The icon is decorative, with no content description, so only the label is announced.
    Icon(Icons.Default.Close, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Cancel")
}
