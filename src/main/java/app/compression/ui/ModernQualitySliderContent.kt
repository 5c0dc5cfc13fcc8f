/*
 * Draws a quality control card inside the caller's column: a gradient panel with a header, a
 * slider from 10 to 100 and two end labels. The value is hoisted, so the caller owns sliderValue.
 * A drag turns the slider's Float into an Int with toInt, which truncates (57.9 becomes 57), and
 * hands it to onValueChange. The slider, the header icon and the percentage badge move only when
 * the caller passes the new number back. containerColor is the shared accent for the icon circle,
 * the badge, the slider and the right label, while tint colours only the left label.
 */
package app.compression.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

/**
 * Content composable for the modern quality adjustment slider
 */
@Composable
fun ColumnScope.ModernQualitySliderContent(
    palette: AppColors,
    sliderValue: Int,
    containerColor: Color,
    onValueChange: (Int) -> Unit,
    sliderEnabled: Boolean,
    tint: Color,
) {
    // Backdrop for the whole card. linearGradient with no start or end offsets runs from the
    // top-left corner to the bottom-right, blending palette.primary into palette.secondary.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    brush =
                        Brush.linearGradient(
                            colors = listOf(palette.primary, palette.secondary),
                        ),
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 24dp padding sits inside the gradient, so the colour reaches the card edges while
        // the header, slider and labels keep a 16dp gap between them.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Header with icon and value
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Left group of the header; the parent's SpaceBetween pushes it to the start and
                // the value badge to the end.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Animated icon based on quality
                    val infiniteTransition = rememberInfiniteTransition(label = "quality_icon")
                    // Pulses between 90% and 110% size, 1500 ms each way with Reverse, so one
                    // grow-and-shrink cycle takes 3000 ms and repeats as long as this stays in
                    // composition.
                    val scale by infiniteTransition.animateFloat(
                        initialValue = 0.9f,
                        targetValue = 1.1f,
                        animationSpec =
                            infiniteRepeatable(
                                animation =
                                    tween(
                                        durationMillis = 1500,
                                        easing = FastOutSlowInEasing,
                                    ),
                                repeatMode = RepeatMode.Reverse,
                            ),
                        label = "quality_icon_scale",
                    )
                    // The circle uses the accent at 15% alpha, so the full-strength icon stands
                    // out against a faint copy of its own colour.
                    Surface(
                        shape = CircleShape,
                        color = containerColor.copy(alpha = 0.15f),
                    ) {
                        // 10dp padding around the 24dp icon makes the circle 44dp across.
                        Box(
                            modifier = Modifier.padding(10.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // graphicsLayer scales only at draw time, so the pulse never changes
                            // the 24dp layout slot or shifts the title beside it.
                            Icon(
                                imageVector =
                                    when {
                                        // Bands are checked top-down and the first match wins: 80
                                        // and above shows HighQuality, 50 to 79 shows Tune, and
                                        // anything below 50, down to the slider minimum of 10,
                                        // shows Compress; e.g. 79 gives Tune, 80 gives
                                        // HighQuality.
                                        sliderValue >= 80 -> Icons.Default.HighQuality
                                        sliderValue >= 50 -> Icons.Default.Tune
                                        else -> Icons.Default.Compress
                                    },
                                contentDescription = null,
                                modifier =
                                    Modifier
                                        .size(24.dp)
                                        .graphicsLayer(scaleX = scale, scaleY = scale),
                                tint = containerColor,
                            )
                        }
                    }
                    Text(
                        text = "Quality",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.ExtraBold,
                        color = palette.textPrimary,
                    )
                }
                // Badge background is the accent with an 8dp shadow, while its text is always
                // white whatever containerColor is.
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = containerColor,
                    shadowElevation = 8.dp,
                ) {
                    // Each new sliderValue starts a transition in which the new number slides in
                    // from below and the old one slides up and fades out. The lambda prints its
                    // own value, not sliderValue, so the outgoing copy keeps the old number during
                    // the swap.
                    AnimatedContent(
                        targetState = sliderValue,
                        transitionSpec = {
                            (slideInVertically { it } + fadeIn()).togetherWith(
                                slideOutVertically { -it } + fadeOut(),
                            )
                        },
                        contentAlignment = Alignment.Center,
                        label = "quality_value",
                    ) { value ->
                        Box(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        ) {
                            // Renders the integer with a percent sign, e.g. 65 becomes "65%".
                            Text(
                                text = "$value%",
                                style = MaterialTheme.typography.headlineSmall,
                                fontWeight = FontWeight.Black,
                                color = Color.White,
                            )
                        }
                    }
                }
            }

            // Slider
            Slider(
                value = sliderValue.toFloat(),
                onValueChange = { onValueChange(it.toInt()) },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                enabled = sliderEnabled,
                valueRange = 10f..100f,
                colors =
                    SliderDefaults.colors(
                        thumbColor = containerColor,
                        activeTrackColor = containerColor,
                        inactiveTrackColor = palette.surfaceVariant,
                    ),
            )

            // Labels
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The end labels are fixed and never react to the value; the left one takes the
                // separate tint parameter.
                QualityLabel(
                    icon = Icons.Default.Compress,
                    title = "Maximum Space",
                    subtitle = "Smaller size",
                    alignment = Alignment.Start,
                    tint = tint,
                )
                // Passes Alignment.End where the left label passes Start, and reuses the accent
                // colour instead of tint.
                QualityLabel(
                    icon = Icons.Default.HighQuality,
                    title = "Maximum Quality",
                    subtitle = "Larger size",
                    alignment = Alignment.End,
                    tint = containerColor,
                )
            }
        }
    }
}
