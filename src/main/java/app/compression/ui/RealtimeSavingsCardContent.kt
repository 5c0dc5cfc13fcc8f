/*
 * Renders a compression-savings card whose layout depends on the single `estimated` flag. When the
 * flag is true, the card shows a title with a percentage badge, a summary row and an
 * original-to-compressed size comparison. When it is false, it shows an informational notice
 * instead. All inputs are fixed at construction except the percentage, which is passed as a
 * Compose State. The same flag picks the accent color (estimatedColor or alreadyCompressedColor)
 * for the background tint and the icon circle, so both layouts stay consistent.
 */
package app.compression.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import app.media.formatFileSize

/**
 * Card content that shows either the estimated savings of a compression
 * or a notice that the file is already highly compressed.
 */
class RealtimeSavingsCardContent(
    private val estimated: Boolean,
    private val estimatedColor: Color,
    private val alreadyCompressedColor: Color,
    private val palette: AppColors,
    private val percentState: State<Float>,
    private val progressColor: Long,
    private val arrowColor: Color,
    private val originalSize: Long,
    private val compressedSize: Long
) {

    /**
     * The operator lets an instance be called like a composable function. It builds everything
     * inside one full-width Box.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The background is a faint two-stop gradient of the accent color, going from 8% to 3%
        // alpha. This keeps palette text colors readable on top of it.
        val modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        if (estimated) estimatedColor.copy(alpha = 0.08f)
                        else alreadyCompressedColor.copy(alpha = 0.08f),
                        if (estimated) estimatedColor.copy(alpha = 0.03f)
                        else alreadyCompressedColor.copy(alpha = 0.03f)
                    )
                )
            )
        // The Box only carries the gradient, and the padded Column inside it holds the actual
        // layout.
        Box(modifier, Alignment.TopStart) {
            // The 24dp padding is applied inside the gradient, so the tint still reaches the card
            // edges.
            val padding = Modifier
                .fillMaxWidth()
                .padding(24.dp)
            // The header row and the body below it are separated by 16dp.
            Column(
                padding,
                Arrangement.spacedBy(16.dp),
                Alignment.Start
            ) {
                // SpaceBetween pushes the icon-and-title group to the start and the percentage
                // badge, when present, to the end.
                Row(
                    Modifier.fillMaxWidth(),
                    Arrangement.SpaceBetween,
                    Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A 40dp circle filled with the accent color serves as the backdrop for
                        // the trend icon.
                        Surface(
                            modifier = Modifier.size(40.dp),
                            shape = CircleShape,
                            color = if (estimated) estimatedColor else alreadyCompressedColor
                        ) {
                            // The flag is forwarded so the icon follows the same condition as the
                            // rest of the card.
                            SavingsTrendIcon(estimated)
                        }
                        // The title depends only on the flag. No size comparison is made here, so
                        // "Already Compressed" appears whenever estimated is false.
                        val title =
                            if (estimated) "Estimated Savings" else "Already Compressed"
                        Text(
                            title,
                            color = palette.textPrimary,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    // The badge appears only in the estimated layout; otherwise the header holds
                    // just the icon and title.
                    if (estimated) {
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = estimatedColor
                        ) {
                            // The State itself is passed down rather than its value; the badge
                            // reads the percentage when it composes.
                            SavingsPercentText(percentState).invoke(currentComposer, 0)
                        }
                    }
                }
                // The body branches on the same flag as the header, so the header and body always
                // describe the same case.
                if (estimated) {
                    Column(
                        Modifier.fillMaxWidth(),
                        Arrangement.spacedBy(12.dp),
                        Alignment.Start
                    ) {
                        // The summary row sits on a 15% alpha accent surface, a step stronger than
                        // the 8% background stop.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(12.dp),
                            color = estimatedColor.copy(alpha = 0.15f)
                        ) {
                            // progressColor is handed on as the raw Long it was constructed with,
                            // without conversion here.
                            SavingsSummaryRow(estimatedColor, progressColor)
                        }
                        // Two weight(1f) columns split the remaining width equally around the
                        // fixed 20dp arrow. This keeps the arrow centred whatever the lengths of
                        // the formatted size strings.
                        Row(
                            Modifier.fillMaxWidth(),
                            Arrangement.SpaceBetween,
                            Alignment.CenterVertically
                        ) {
                            Column(
                                Modifier.weight(1f)
                            ) {
                                Text(
                                    "Original Size",
                                    color = palette.textSecondary,
                                    style = MaterialTheme.typography.labelSmall
                                )
                                // Both sizes go through formatFileSize, so the two values are
                                // formatted the same way.
                                Text(
                                    formatFileSize(originalSize),
                                    color = palette.textPrimary,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                            Icon(
                                Icons.Filled.ArrowForward,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = arrowColor
                            )
                            // End alignment mirrors the left column, so the compressed size lines
                            // up with the right edge.
                            Column(
                                Modifier.weight(1f),
                                horizontalAlignment = Alignment.End
                            ) {
                                Text(
                                    "Compressed Size",
                                    color = palette.textSecondary,
                                    style = MaterialTheme.typography.labelSmall
                                )
                                // Only the compressed size takes the accent color, while the
                                // original size uses the primary text color.
                                Text(
                                    formatFileSize(compressedSize),
                                    color = estimatedColor,
                                    fontWeight = FontWeight.SemiBold,
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                        }
                    }
                } else {
                    // This adds 8dp of vertical padding on top of the column's 16dp spacing. For
                    // example, the notice starts 24dp below the header.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        Arrangement.spacedBy(12.dp),
                        Alignment.Top
                    ) {
                        // Top alignment keeps the info icon level with the first line of the
                        // notice when the longer text wraps.
                        Icon(
                            Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = alreadyCompressedColor
                        )
                        Column {
                            Text(
                                "This file is already highly compressed",
                                color = palette.textPrimary,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // A 4dp gap separates the notice heading from its explanation.
                            Spacer(
                                Modifier.height(4.dp)
                            )
                            // The wording is fixed; the 5% figure is not computed from
                            // originalSize or compressedSize anywhere in this class.
                            Text(
                                "Further compression would save less than 5% and may reduce quality. Consider keeping the original.",
                                color = palette.textSecondary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
    }
}
