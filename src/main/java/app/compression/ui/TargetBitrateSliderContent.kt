/*
 * Draws a card body for choosing a video bitrate: a header with an icon, a title and the current
 * value in a tinted pill, then a slider, hints under both ends and a caption. The class holds its
 * inputs as constructor values and draws them when invoked with a ColumnScope, keeping no state of
 * its own. The slider is controlled: it shows the bitrate given at construction and reports drags
 * through onValueChange. The caller must therefore store the new value and render a fresh instance
 * for the thumb to move.
 */
package app.compression.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VideoSettings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

/**
 * The enabled flag affects only the slider; the header, the pill and the texts are drawn the same
 * either way.
 */
class TargetBitrateSliderContent(
    private val bitrate: Int,
    private val colors: AppColors,
    private val accentColor: Color,
    private val onValueChange: (Float) -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween pushes the icon-and-title group to the left edge and the value pill to
            // the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Default.VideoSettings,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = accentColor,
                    )
                    Text(
                        text = "Video Bitrate",
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // The pill background is the accent color at 15% alpha, so it always matches the
                // slider tint.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = accentColor.copy(alpha = 0.15f),
                ) {
                    // BitrateLabel receives the bitrate and the accent color's packed 64-bit
                    // value, converted from ULong to Long with the same bits, and is invoked
                    // directly with the current composer and a zero flags argument.
                    BitrateLabel(bitrate, accentColor.value.toLong()).invoke(currentComposer, 0)
                }
            }

            // Values arrive as raw floats, not whole numbers; for example, dragging to the middle
            // of the 100f..8000f track reports about 4050f, and the caller decides how to round or
            // store it.
            Slider(
                value = bitrate.toFloat(),
                onValueChange = { onValueChange(it) },
                enabled = enabled,
                valueRange = 100f..8000f,
                colors =
                    SliderDefaults.colors(
                        thumbColor = accentColor,
                        activeTrackColor = accentColor,
                        inactiveTrackColor = colors.track,
                    ),
            )

            // The hint columns sit under the slider's two ends, with Lower on the left matching
            // 100 and Higher on the right matching 8000.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "Lower",
                        color = colors.textSecondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Text(
                        text = "Smaller size",
                        color = colors.textMuted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }

                // End alignment right-aligns both hint lines under the slider's maximum.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        text = "Higher",
                        color = colors.textSecondary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Text(
                        text = "Better quality",
                        color = colors.textMuted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            // Full width plus centered alignment keeps the wrapped caption centered across the
            // card.
            Text(
                text = "Adjust bitrate to control video quality vs file size. Lower = smaller files, Higher = better quality",
                modifier = Modifier.fillMaxWidth(),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
