/*
 * A stateless composable singleton that draws a success row: a 32 dp check icon in a fixed tint, a
 * 12 dp gap, and "PDF Generated Successfully!" in bold title style. Because it is an object
 * implementing @Composable () -> Unit, the same instance can be passed as slot content wherever
 * that type is expected.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object PdfSuccessContent : @Composable (() -> Unit) {
@Composable
override fun invoke() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null description marks the icon as decorative, since the text next to it already
        // carries the message.
        Icon(
            imageVector = Icons.Filled.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = Color(0xFF4CAF50)
        )
        Text(
            text = "PDF Generated Successfully!",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
}
