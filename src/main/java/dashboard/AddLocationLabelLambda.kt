/*
 * Supplies the row content of a text button as a single shared function object: a small folder
 * icon, a 4 dp gap and the "Add location" label, laid out in the caller's RowScope.
 */
package dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object AddLocationLabelLambda : (RowScope, Composer, Int) -> Unit {
    /**
     * invoke passes the row scope, composer and change flags straight to body, and the object
     * keeps no state of its own.
     */
    override fun invoke(
        `$this$TextButton`: RowScope,
        `$composer`: Composer,
        `$changed`: Int
    ) = body(`$this$TextButton`, `$composer`, `$changed`)

    private val body = body3<RowScope> {
        Icon(
            imageVector = Icons.Default.CreateNewFolder,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Add location")
    }
}
