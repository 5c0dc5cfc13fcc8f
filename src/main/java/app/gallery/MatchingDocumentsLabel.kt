/*
 * Shows a document icon followed by the bold text "Matching Documents (count)" in a single row,
 * with both drawn in the same colour value; GridMatchCard places this row inside its card.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun MatchingDocumentsLabel(count: Int) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the icon and read the text
        // beside it, which already carries the meaning.
        Icon(
            Icons.Default.Description,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFFFF6B35)
        )
        Text(
            text = "Matching Documents ($count)",
            color = Color(0xFFFF6B35),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
