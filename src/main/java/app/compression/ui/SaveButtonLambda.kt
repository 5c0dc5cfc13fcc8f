/*
 * Supplies the inner content of a row-based button slot, such as a Material3 Button's content
 * parameter, laying out an icon, a 12dp gap and a two-line text column. The icon has a null
 * content description, so accessibility services read only the two texts.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Button content: save icon followed by a title and a subtitle.
val SaveButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Save,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
    Spacer(
        Modifier.width(12.dp),
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title's weight is forced to bold on top of titleMedium, so it stays bold even if the
        // theme's titleMedium uses a lighter weight.
        Text(
            text = "Compress & Save Copy",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
        // Neither text sets a color, so both take the content color from the enclosing container.
        Text(
            text = "Keep original files safe",
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
