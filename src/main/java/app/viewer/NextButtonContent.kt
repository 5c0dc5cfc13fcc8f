/*
 * Fills a row-scoped button body with a "Next" label, a 4 dp gap and an 18 dp forward arrow icon.
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NextButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "Next")
        Spacer(Modifier.width(4.dp))
        // The icon has no content description because the text beside it already names the action,
        // and the auto-mirrored vector flips in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.NavigateNext,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}
