/*
 * Draws a full-width rounded card in a lazy grid cell that holds the matching-documents count
 * label, with extra top padding to set it apart from the cells above.
 */
package app.gallery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyGridItemScope.GridMatchCard(count: Int) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 12.dp, end = 4.dp, bottom = 4.dp),
        shape = RoundedCornerShape(10.dp),
        color = Color(0xFFFF6B35).copy(alpha = 0.10f)
    ) {
        MatchingDocumentsLabel(count = count)
    }
}
