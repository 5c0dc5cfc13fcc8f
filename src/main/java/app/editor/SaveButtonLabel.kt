/*
 * Draws the bold "Save" label for a button row, orange only while a bitmap exists and no save is
 * running, otherwise gray.
 */
package app.editor

import android.graphics.Bitmap
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.SaveButtonLabel(bitmap: State<Bitmap?>, isSaving: State<Boolean>) {
    // Reads both states, so the label recolors whenever either changes.
    Text(
        text = "Save",
        color = if (bitmap.value != null && !isSaving.value) Color(0xFFFF6B35) else Color.Gray,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    )
}
