/*
 * Builds a composable for a single action row: a 20dp icon beside a title and a subtitle stacked
 * 2dp apart, padded 12dp by 10dp. The factory captures its arguments and returns a lambda, so the
 * caller decides where and when to compose it. The isDelete flag alone chooses between a delete
 * glyph and an add glyph. The given color tints both the icon and the title.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
internal fun ActionOptionCard(
    isDelete: Boolean,
    color: Color,
    title: String,
    option: ExcelThemePalette,
    subtitle: String,
): @Composable () -> Unit = {
        val icon = if (isDelete) {
            // The glyph is picked again on each composition, but always from the captured flag, so
            // a card built with isDelete set to true always shows this delete glyph.
            Icons.Default.DeleteOutline
        } else {
            Icons.Default.Add
        }
        Row(
            modifier = Modifier.padding(
                horizontal = 12.dp,
                vertical = 10.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon, contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = color,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = color,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Only the subtitle takes its colour from the palette passed as option; the title
                // follows the caller's color.
                Text(
                    text = subtitle,
                    color = option.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
