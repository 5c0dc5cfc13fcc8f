/*
 * Builds the inside of a button's row: an 18 dp open-in-new icon, an 8 dp gap, then the label
 * "Open with other application".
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

/**
 * Because the object is itself a composable RowScope lambda, it can be passed straight into a
 * button's content slot. The scope argument is not used.
 */
object OpenInNewButtonContent : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.size(8.dp))
        Text("Open with other application")
    }
}
