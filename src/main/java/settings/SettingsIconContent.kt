/*
 * Draws the gear icon at 20dp, tinted and centred in a box, and also wraps it as a two-argument
 * function object that callers holding only a packed Long colour can invoke with a Composer and
 * change flags.
 */
package settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
@Suppress("FunctionNaming")
fun SettingsIconContent(tint: Color) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
    }
}

/** Java's form of [SettingsIconContent]: a composable body of Composer and flags, [tint] a packed Color. */
class SettingsIconContent(private val tint: Long) : Function2<Composer, Int, Unit> {
    /**
     * The Long's bits are read as unsigned to rebuild the Color, so the packed value has to come
     * from Color.value.
     */
    private val body = dashboard.body2 { SettingsIconContent(Color(tint.toULong())) }
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)
}
