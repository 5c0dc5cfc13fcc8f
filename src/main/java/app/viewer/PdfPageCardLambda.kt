/*
 * Renders one PDF page as a full-width card. It shows the page bitmap from a State once it is
 * ready, and otherwise a fixed-height white placeholder with a spinner. Below that, a page label
 * aligned to the end side appears when the document has more than one page.
 */
package app.viewer

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

private class PdfPageCardLambda(
    private val bitmapState: State<Bitmap?>,
    private val pageIndex: Int,
    private val pageCount: Int,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reading the value inside composition subscribes this column to the state, so when a
            // rendered bitmap is set later, it replaces the placeholder.
            val renderedBitmap = bitmapState.value
            // A recycled bitmap is handled like a missing one, because Android cannot draw a
            // recycled bitmap, and the placeholder is shown instead.
            if (renderedBitmap != null && !renderedBitmap.isRecycled) {
                // Height is floored at 1 before the float division, so a zero height cannot divide
                // by zero. For example, a 1200x1600 bitmap gives 0.75, so the image keeps the
                // page's shape at any width.
                val aspectRatio =
                    renderedBitmap.width.toFloat() / renderedBitmap.height.coerceAtLeast(1)
                Image(
                    bitmap = renderedBitmap.asImageBitmap(),
                    contentDescription = "PDF Page ${pageIndex + 1}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(aspectRatio),
                    contentScale = ContentScale.FillWidth,
                )
            } else {
                // No bitmap size is known yet, so the placeholder takes a fixed 360dp height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(360.dp)
                        .background(Color.White),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = Color(0xFFFF6B35),
                        strokeWidth = 2.5.dp,
                    )
                }
            }
            // A one-page document gets no label. With pageCount 3 and pageIndex 0, the label reads
            // "Page 1".
            if (pageCount > 1) {
                Text(
                    text = "Page ${pageIndex + 1}",
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color(0xFF9E9E9E),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
