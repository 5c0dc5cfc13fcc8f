/*
 * Shows a busy row: a 28 dp spinner in the given accent color beside the text "Working on files…".
 * The text is medium weight, in the theme's bodyLarge style and the primary text color from
 * colors. invoke forwards the composer and change flags to body, and the only state is the two
 * colors given at construction.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

class WorkingIndicatorLambda(
    val color: Color,
    val colors: AppColors
) : (Composer, Int) -> Unit {
    override fun invoke(`$composer`: Composer, `$changed`: Int) = body(`$composer`, `$changed`)

    private val body = body2 {
        // The 24/18 dp padding frames the row, the 16 dp spacing separates spinner from text, and
        // both are centered vertically on one line.
        Row(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(28.dp),
                color = color,
                strokeWidth = 3.dp
            )
            Text(
                text = "Working on files…",
                color = colors.textPrimary,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
