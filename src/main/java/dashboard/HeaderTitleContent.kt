/*
 * Renders the dashboard header: a 36dp rounded box filled by GradientIconBox, followed by the app
 * name in extra-bold headline type. invoke forwards the composer and change flags to the body that
 * body2 builds when the object is created, so the object itself can stand in for a two-argument
 * composable function.
 */
package dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Top bar title; DashboardTopBar draws it as a Java composable slot. */
class HeaderTitleContent(private val startColor: Long, private val endColor: Long) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = body(composer, changed)

    private val body = body2 {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Surface(
            modifier = Modifier.size(36.dp),
            shape = RoundedCornerShape(10.dp),
            color = Color.Transparent
        ) {
            // Both colors arrive as raw Long bits and are reinterpreted as ULong to rebuild packed
            // Compose Color values; the surrounding surface is transparent, so only the gradient
            // shows.
            GradientIconBox(Color(startColor.toULong()), Color(endColor.toULong()))
        }
        Text(
            text = "Gallery Opto",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
}
