/*
 * Builds a label that reads "Page N of M", plus a bold zoom percentage when the zoom is far enough
 * from 1. M is only the size of the passed list. The page number is printed exactly as given, with
 * no clamping against that size.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt

@Suppress("FunctionName")
internal fun PageLabel(
    pageNumber: Int,
    pages: List<Any>,
    zoom: Float,
): @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(
                horizontal = 14.dp,
                vertical = 6.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Page $pageNumber of ${pages.size}",
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium,
            )
            // Zoom percentage is shown only when it differs noticeably from 100%
            if (abs(zoom - 1f) > 0.02f) {
                // Worked examples: zoom 1.01 leaves a gap of 0.01, so no percentage appears; zoom
                // 0.97 leaves 0.03 and shows "97%"; zoom 1.456 shows "146%" after rounding.
                Text(
                    text = "${(zoom * 100f).roundToInt()}%",
                    color = Color(
                        0xFFFFB74D,
                    ),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
