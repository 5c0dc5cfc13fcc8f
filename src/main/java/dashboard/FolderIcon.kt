/*
 * Draws a single 24 dp icon in the given tint. It uses the lock glyph when locked is true and the
 * folder glyph otherwise.
 */
package dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Unlocked folders use the standard Folder glyph; locked ones use Lock.
 */
internal class FolderIcon(private val tint: Color, private val locked: Boolean) {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // With a null contentDescription the icon is treated as decorative and is not
            // announced by accessibility services.
            Icon(
                imageVector = if (locked) Icons.Default.Lock else Icons.Default.Folder,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = tint,
            )
        }
    }
}
