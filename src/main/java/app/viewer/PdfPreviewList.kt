/*
 * Lays out a scrolling column of white page sheets, sized from the paper dimensions and the width
 * available. PdfPreviewList works out the sheet width, margins and font sizes once from the
 * paper's aspect ratio. It then hands them to DocumentPrintItem for each item. DocumentPrintItem
 * treats each item as a PageInfo and draws the payload's title, the page's styled text and a page
 * counter, using palette colors.
 */
package app.viewer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.media.PageInfo
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.media.DocumentPrintPayload
import app.media.PaperSize

/**
 * The inputs to every size below are the paper size and the scope's maxWidth, so all pages in the
 * list share one set of dimensions.
 */
@Composable
fun PdfPreviewList(
    scope: BoxWithConstraintsScope,
    page: PaperSize,
    listState: LazyListState,
    items: List<Any>,
    itemProvider: DocumentPrintPayload,
    callbacks: WordViewerPalette
) {
    // Subtracting 32dp accounts for the list's 16dp horizontal padding on each side, and the
    // result is clamped to 240–540dp.
    val interior = scope.maxWidth - 32.dp
    val contentWidth = interior.coerceIn(240.dp, 540.dp)
    // Paper size in thousandths of an inch converted to points at 72 per inch; for example, 8500
    // by 11000 mils gives 612 by 792 pt.
    val ptW = page.widthMils * 72f / 1000f
    val ptH = page.heightMils * 72f / 1000f
    // Sheet width is contentWidth times width over height, and any height under 1pt counts as 1.
    // For example, 612/792 × 540dp ≈ 417dp.
    val renderWidth = (ptW / (if (ptH < 1f) 1f else ptH) * contentWidth.value).dp
    // Gives dp per point of paper height; for example, 540/792 ≈ 0.68, so the 40pt margin below
    // becomes about 27dp, with 14dp as the floor.
    val pixelScale = contentWidth.value / (if (ptH < 1f) 1f else ptH)
    val leftMargin = 40f * pixelScale
    val marginStart = leftMargin.dp.coerceAtLeast(14.dp)
    val marginEnd = leftMargin.dp.coerceAtLeast(14.dp)
    // Fonts grow with the sheet but never drop below 8.5sp and 9.5sp, and the line height is 1.42
    // times the body size.
    val fontSmall = (pixelScale * 8.5f).coerceAtLeast(8.5f).sp
    val fontLarge = (pixelScale * 11f).coerceAtLeast(9.5f).sp
    val lineHeight = (fontLarge.value * 1.42f).sp
    // Takes both margins and another 56dp off the sheet width, with a floor of 140dp; for example,
    // 417 − 54 − 56 ≈ 307dp.
    val cardWidth = (renderWidth - marginEnd * 2 - 56.dp).coerceAtLeast(140.dp)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 68.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(items) { item ->
            DocumentPrintItem(
                item = item, cardWidth = cardWidth,
                marginStart = marginStart, fontSmall = fontSmall,
                fontLarge = fontLarge, lineHeight = lineHeight,
                payload = itemProvider, callbacks = callbacks
            )
        }
    }
}

/** One page of the preview: a white sheet with the document title, the page's styled text and its number. */
@Composable
fun DocumentPrintItem(
    item: Any,
    cardWidth: Dp,
    marginStart: Dp,
    fontSmall: TextUnit,
    fontLarge: TextUnit,
    lineHeight: TextUnit,
    payload: DocumentPrintPayload,
    callbacks: WordViewerPalette,
) {
    // The cast throws if items contains anything other than PageInfo.
    val page = item as PageInfo
    // Adds both margins back around cardWidth, so the padded column inside stays exactly cardWidth
    // wide.
    Surface(
        modifier = Modifier.width(cardWidth + marginStart * 2),
        color = Color.White,
        shadowElevation = callbacks.sheetShadowElevation.dp,
        border = BorderStroke(1.dp, callbacks.sheetBorder.color),
    ) {
        Column(modifier = Modifier.padding(horizontal = marginStart, vertical = marginStart)) {
            Text(payload.documentTitle, color = callbacks.sheetSecondaryText.color, fontSize = fontSmall)
            Text(
                buildStyledText(page.text, page.spans),
                color = callbacks.sheetText.color,
                fontSize = fontLarge,
                lineHeight = lineHeight,
                fontFamily = if (payload.isMonospace) FontFamily.Monospace else FontFamily.Default,
            )
            // Shows the page number out of the total, for example "3 / 10".
            Text("${page.pageNumber} / ${page.totalPages}", color = callbacks.sheetSecondaryText.color, fontSize = fontSmall)
        }
    }
}
