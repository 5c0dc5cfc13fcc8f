/*
 * Supplies the content of an "Open with other application" button as a singleton that can be
 * passed wherever a composable RowScope lambda is expected.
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

internal object OpenWithButtonLambda : @Composable (RowScope) -> Unit {
    /** As the content of the Compose singleton that holds it. */
    @Composable
    override fun invoke(scope: RowScope) = with(scope) { Content() }

    /**
     * invoke re-enters this extension with the row scope as receiver. The icon has no content
     * description because the text beside it already labels the button.
     */
    @Composable
    fun RowScope.Content() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.size(8.dp))
        Text(text = "Open with other application")
    }
}
