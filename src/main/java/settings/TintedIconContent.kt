/*
 * Draws any vector icon at 20dp, tinted and centred in a box, with a null content description so
 * accessibility services treat it as decorative.
 */
package settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
@Suppress("FunctionNaming")
fun TintedIconContent(imageVector: ImageVector, tint: Color) {
    // The Box adds no size of its own, so it wraps the 20dp icon.
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
    }
}
