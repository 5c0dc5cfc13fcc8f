/*
 * Fills a button row with an open-in-new icon, an 8dp gap and the label text, all laid out in the
 * caller's row scope.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun OpenExternalButtonContent(scope: RowScope): Unit =
    with(scope) {
        // The icon has no content description because the label text next to it already names the
        // action for accessibility services.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(Modifier.size(8.dp))
        Text("Open with other application")
    }
