/*
 * Shows the gallery top-bar title and switches between a normal mode and a selection mode by
 * reading two Compose State values, so it recomposes when either changes. Outside selection it
 * draws a check icon in a tinted circle before the word "Gallery". During selection the icon is
 * dropped and the text becomes the number of selected items.
 */
package app.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

@Composable
fun GalleryTitle(
    color: Color,
    colors: AppColors,
    selectionActive: State<Boolean>,
    selectedItems: State<Set<*>>,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!selectionActive.value) {
            Surface(
                modifier = Modifier.size(32.dp),
                shape = CircleShape,
                color = color.copy(alpha = 0.15f),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        Icons.Default.CheckCircle,
                        null,
                        tint = color,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
        }
        Text(
            text = if (selectionActive.value) "${selectedItems.value.size} selected" else "Gallery",
            color = colors.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
