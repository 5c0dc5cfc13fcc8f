/*
 * Fills a row-scoped button body: a small white spinner with "Saving PDF..." while isSaving is
 * true, otherwise a PDF icon with "Save to PDF".
 */
package app.viewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SavePdfButtonContent(
    private val isSaving: Boolean,
) {
    /**
     * Because it is a RowScope extension, it can only be invoked inside a Row-like content lambda,
     * such as a button's.
     */
    @Composable
    operator fun RowScope.invoke() {
        if (isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
            Spacer(modifier = Modifier.size(8.dp))
            Text("Saving PDF...")
        } else {
            Icon(
                imageVector = Icons.Default.PictureAsPdf,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // The icon branch uses a narrower 6dp gap than the 8dp used next to the spinner.
            Spacer(modifier = Modifier.size(6.dp))
            Text("Save to PDF")
        }
    }
}
