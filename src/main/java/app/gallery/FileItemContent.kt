/*
 * Adds one rounded, bordered, full-width card per folder choice to a lazy list. Tapping a card
 * first reports the choice through onEntryClick and then hides the dialog by writing the shared
 * dialogVisible state. The row inside each card is built by FolderRowContent.
 */
package app.gallery

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors

fun LazyListScope.fileItemCards(
    entries: List<FolderChoice>,
    colors: AppColors,
    onEntryClick: (FolderChoice) -> Unit,
    dialogVisible: MutableState<Boolean>,
    accentColor: Color
) {
    // No key is given, so each item's state is tied to its list position. The click lambda is
    // remembered per (onEntryClick, entry) pair and is rebuilt only when either changes.
    items(entries) { entry ->
        Surface(
            onClick = remember(onEntryClick, entry) {
                {
                    // The callback runs before the dialog flag is cleared, so if it throws, the
                    // dialog stays visible.
                    onEntryClick(entry)
                    dialogVisible.value = false
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colors.cardBackground,
            border = BorderStroke(1.dp, colors.border)
        ) {
            // FolderRowContent returns composable content that is invoked right away inside the
            // card.
            FolderRowContent(accentColor, entry, colors)()
        }
    }
}
