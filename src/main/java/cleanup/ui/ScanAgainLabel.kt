/*
 * Fills a row with a 20dp refresh icon, an 8dp gap and a bold "Scan Again" label. Because it is a
 * stateless object typed as a RowScope content lambda, it can be handed directly to a Row-based
 * container such as a button.
 */
package cleanup.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Anonymous implementation of RowScope.() -> Unit.
 */
internal object ScanAgainLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The icon has no content description, so the label text carries its meaning for
        // accessibility.
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Scan Again", fontWeight = FontWeight.Bold)
    }
}
