/*
 * Draws the body of the PDF preview screen. While loading it shows a spinner with a message;
 * otherwise it shows a scrollable page list with a floating "current / total" badge. Scrolling
 * reports the visible page through onPageSelected, but the badge only shows the currentPage and
 * totalPages passed in. For the badge to follow scrolling, the caller has to feed the reported
 * page back into currentPage. The scaffold padding is applied and consumed here, so inner content
 * does not add the same insets again.
 */
package app.viewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.media.DocumentPrintPayload
import app.media.PageInfo
import app.media.PaperSize
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class PdfExportPreviewContent2(
    val colors: WordViewerPalette,
    val loading: Boolean,
    val pages: List<PageInfo>,
    val document: PaperSize,
    val onPageSelected: (Int) -> Unit,
    val progressColor: Color,
    val dataSource: DocumentPrintPayload,
    val currentPage: Int,
    val totalPages: Int,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
                .background(colors.workspaceBackground.color),
        ) {
            // listState is remembered only inside the non-loading branch. Each time loading
            // becomes true, the list state leaves composition, so when the pages come back the
            // list starts again at the top.
            if (loading) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    CircularProgressIndicator(color = progressColor)
                    Text(
                        text = "Rendering PDF preview...",
                        color = colors.chromeText.color,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else {
                val listState = rememberLazyListState()
                val pageCount = pages.size
                val currentDocName = document.name

                // Reports the 1-based page that is scrolled into view
                LaunchedEffect(listState, pageCount, currentDocName) {
                    // firstVisibleItemIndex counts from 0, so index 0 is reported as page 1 and
                    // index 4 as page 5. distinctUntilChanged makes sure scrolling within the same
                    // page does not call onPageSelected again.
                    snapshotFlow { listState.firstVisibleItemIndex }
                        .map { firstVisible -> firstVisible + 1 }
                        .distinctUntilChanged()
                        .collect { onPageSelected(it) }
                }

                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The BoxWithConstraints scope, which carries the measured size limits, is
                    // passed as the first argument.
                    PdfPreviewList(
                        this,
                        page = document,
                        listState = listState,
                        items = pages,
                        itemProvider = dataSource,
                        callbacks = colors,
                    )
                }
                // The badge is declared after the list in the same Box, so it is drawn on top,
                // centred 14dp above the bottom edge.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 14.dp),
                    color = Color.Black.copy(alpha = 0.74f),
                    contentColor = Color.White,
                    shape = RoundedCornerShape(20.dp),
                    shadowElevation = 4.dp,
                ) {
                    Text(
                        text = "$currentPage / $totalPages",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}
