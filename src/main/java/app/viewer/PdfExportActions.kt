/*
 * Draws a bottom action bar for PDF output: a divider above two buttons of equal width, side by
 * side. The left button opens a preview and the right one exports. Both are disabled while isBusy
 * is true. Export also needs the document to be editable and to have at least one page. The bar
 * pads itself by the bottom window insets from DocumentSafeArea, so the buttons clear the system
 * bars.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PdfExportActions(
    private val colors: WordViewerPalette,
    private val isBusy: Boolean,
    private val onPreview: () -> Unit,
    private val isReadOnly: Boolean,
    private val pages: List<Any>,
    private val containerColor: Color,
    private val onExport: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val colors = colors
        val isBusy = isBusy
        val onPreview = onPreview
        val isReadOnly = isReadOnly
        val pages = pages
        val containerColor = containerColor
        val onExport = onExport
        Column(modifier = Modifier.fillMaxWidth()) {
            // The divider colour comes from the palette, so it matches the rest of the viewer
            // chrome.
            HorizontalDivider(color = colors.chromeDivider.color)
            // The insets padding is applied before the fixed 16dp/12dp padding, so the fixed
            // padding is added on top of the inset area.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .windowInsetsPadding(DocumentSafeArea.getBottomBarWindowInsets())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Preview depends only on isBusy. It stays enabled for read-only documents and for
                // an empty page list.
                OutlinedButton(
                    onClick = onPreview,
                    modifier = Modifier.weight(1f),
                    enabled = !isBusy,
                    shape = RoundedCornerShape(10.dp),
                    content = { Text("Preview PDF") },
                )
                // Export needs all three conditions: not read-only, not busy and a non-empty page
                // list. Its content gets isBusy as isSaving, so the label tracks the same flag
                // that disables the buttons. The text is white on the given container colour.
                Button(
                    onClick = onExport,
                    modifier = Modifier.weight(1f),
                    enabled = !isReadOnly && !isBusy && pages.isNotEmpty(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = containerColor,
                        contentColor = Color.White,
                    ),
                    content = { SavePdfButtonContent(isSaving = isBusy).run { invoke() } },
                )
            }
        }
    }
}
