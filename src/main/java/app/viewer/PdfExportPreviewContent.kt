/*
 * Builds the header of a PDF export preview as a Compose column: a top app bar, a divider, a row
 * of two rounded pill controls, and a closing divider. The bar's title, close button and print
 * icon come from separate composables fed from the constructor values, while isLoading and
 * isEditable decide which controls respond to input. The left pill shows the paper size and opens
 * a dropdown that reports a choice through onMenuItemClick. The right pill holds a counter bound
 * to selectedPage and onPageChange, with a second dropdown. Both menus keep their open flag in
 * caller-owned MutableState objects, so the caller can read or reset them.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.media.DocumentPrintPayload
import app.media.PaperSize
import cleanup.ui.CleanupActionContent

class PdfExportPreviewContent(
    private val theme: WordViewerPalette,
    private val accentColor: Color,
    private val actions: DocumentPrintPayload,
    private val exportState: PaperSize,
    private val isLoading: Boolean,
    private val pageIndex: Int,
    private val onNavigateBack: () -> Unit,
    private val isEditable: Boolean,
    private val onShare: () -> Unit,
    private val showMenu: MutableState<Boolean>,
    private val onMenuItemClick: (PaperSize) -> Unit,
    private val selectedPage: Int,
    private val onPageChange: (Int) -> Unit,
    private val showSecondaryMenu: MutableState<Boolean>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The action button is enabled only when neither loading nor editable, so with
            // isLoading false and isEditable true onShare cannot fire.
            TopAppBar(
                title = {
                    SaveAsPdfContent(
                        theme,
                        accentColor,
                        actions,
                        exportState,
                        isLoading,
                        pageIndex
                    )
                },
                navigationIcon = {
                    PdfCloseButton(onNavigateBack, isEditable, theme).asContent()()
                },
                actions = {
                    IconButton(onClick = onShare, enabled = !isLoading && !isEditable) { PdfPrintIcon(theme).asContent()() }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = theme.chromeSurface.color,
                    titleContentColor = theme.chromeText.color
                ),
                windowInsets = DocumentSafeArea.getTopBarWindowInsets()
            )
            // The divider separates the app bar from the pill row below it.
            HorizontalDivider(color = theme.chromeDivider.color)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this box all row width the counter box does not use, so the
                // paper-size pill stretches while the counter keeps its natural size.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // clip comes before clickable so the touch ripple stays inside the rounded
                    // corners, and clicks only open the menu when the preview is not editable.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = !isEditable) { showMenu.value = true },
                        shape = RoundedCornerShape(10.dp),
                        color = theme.pillBackground.color,
                        border = BorderStroke(1.dp, theme.pillBorder.color)
                    ) {
                        PaperSizeRow(theme, exportState)
                    }
                    // The menu is placed inside the same Box as the pill, so it drops down from
                    // it, and any outside tap closes it by clearing showMenu.
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false }
                    ) {
                        // The lambda result is called with the dropdown's ColumnScope as receiver,
                        // and showMenu is passed so the entries share the flag that controls this
                        // menu.
                        CleanupActionContent(
                            exportState,
                            onMenuItemClick,
                            accentColor,
                            theme,
                            showMenu
                        )(this)
                    }
                }
                // Without a weight modifier this box only takes the width its counter needs.
                Box(contentAlignment = Alignment.TopStart) {
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = theme.pillBackground.color,
                        border = BorderStroke(1.dp, theme.pillBorder.color)
                    ) {
                        // Unlike the paper-size pill, this Surface has no click handler, and
                        // nothing in this file sets showSecondaryMenu to true. The flag is passed
                        // to PdfCopiesCounter along with the page value and callback.
                        PdfCopiesCounter(
                            theme,
                            isEditable,
                            selectedPage,
                            onPageChange,
                            showSecondaryMenu
                        )()
                    }
                    // Dismissing only clears showSecondaryMenu, so the selected page stays
                    // unchanged.
                    DropdownMenu(
                        expanded = showSecondaryMenu.value,
                        onDismissRequest = { showSecondaryMenu.value = false }
                    ) {
                        // SpeedMenu gets the same selectedPage and onPageChange as the counter, so
                        // both controls read and change one value.
                        SpeedMenu(
                            selectedPage,
                            onPageChange,
                            accentColor,
                            showSecondaryMenu
                        )
                    }
                }
            }
            HorizontalDivider(color = theme.chromeDivider.color)
        }
    }
}
