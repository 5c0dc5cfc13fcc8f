/*
 * Draws a centred placeholder: an icon, a small gap and a label of at most two lines. Video-off
 * appears when videoDisabled is set, and a broken image appears otherwise. Every size is scale
 * times a base value, clamped to a fixed range, so the block stays legible when tiny and bounded
 * when large.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class PlaceholderContent(
    private val scale: Float,
    private val videoDisabled: Boolean,
    private val contentDescription: String
) {
    @Composable
    operator fun invoke() {
        // Padding is 6dp times scale, kept within 2 to 12 (scale 0.5 gives 3dp, scale 3 gives 12dp
        // rather than 18).
        Column(
            modifier = Modifier.fillMaxSize().padding((scale * 6.0F).coerceIn(2.0F, 12.0F).dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val imageVector =
                if (videoDisabled) Icons.Default.VideocamOff else Icons.Default.BrokenImage
            // The label below uses the same colour constant, so icon and text always match.
            val rvColor = Color(4285231744L)
            // Icon side is 22dp times scale, within 12 to 34 (scale 2 gives 34dp rather than 44).
            val sizeModifier = Modifier.size((22.0F * scale).coerceIn(12.0F, 34.0F).dp)
            Icon(imageVector, contentDescription, sizeModifier, rvColor)
            // Gap between icon and label is 3dp times scale, kept within 1 to 6.
            Spacer(
                Modifier.height((3.0F * scale).coerceIn(1.0F, 6.0F).dp)
            )
            // Font size is 9dp times scale within 5 to 12, turned into sp through the current
            // density. Text therefore renders at that dp size whatever the user's font scale is.
            // Longer labels are cut with an ellipsis.
            Text(
                text = contentDescription,
                color = Color(4285231744L),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = with(LocalDensity.current) {
                        (scale * 9.0F).coerceIn(5.0F, 12.0F).dp.toSp()
                    }
                )
            )
        }
    }
}
