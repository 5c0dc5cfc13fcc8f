/*
 * Draws a create button's label from a CreateDocumentDialogState. While isCreating is true it
 * shows a small white spinner and an 8 dp gap before "Creating...", and otherwise shows only
 * "Create". The class has the raw Function3 shape of a row-scoped content lambda (scope, composer,
 * changed flags), so it can fill a button's content slot, and invoke passes every call on to body.
 */
package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class CreateButtonContent(private val state: CreateDocumentDialogState) : Function3<RowScope, Composer, Int, Unit> {
    // Bit 0 forces the body: the state it reads is this instance's field, which its skip check can't see.
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed or 1)

    private val body = dashboard.body3<RowScope> {
        // isCreating is read on each run of body, so the spinner and text follow the state at that
        // moment.
        if (state.isCreating) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(if (state.isCreating) "Creating..." else "Create")
    }
}
