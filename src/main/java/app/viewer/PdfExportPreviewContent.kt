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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.e
import androidx.compose.ui.unit.dp
import app.media.DocumentPrintPayload
import app.media.PaperSize
import cleanup.ui.CleanupActionContent

/**
 * Holds the state and callbacks for the export preview header, so Content() takes no parameters.
 * The caller owns both dropdown flags through the MutableState values passed in, so it can read or
 * set whether each menu is open.
 */
class PdfExportPreviewContent(
    private val theme: ThemeColors2,
    private val accentColor: Color,
    private val actions: DocumentPrintPayload,
    private val exportState: PaperSize,
    private val isLoading: Boolean,
    private val pageIndex: Int,
    private val onNavigateBack: () -> Unit,
    private val isEditable: Boolean,
    private val onShare: () -> Unit,
    private val showMenu: MutableState<Boolean>,
    private val onMenuItemClick: (Int) -> Unit,
    private val selectedPage: Int,
    private val onPageChange: (Int) -> Unit,
    private val showSecondaryMenu: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title, navigation icon and actions all get the same theme, and they share
            // isLoading and isEditable where they take them, so changing one flag restyles the
            // whole bar together.
            TopAppBar(
                title = {
                    SaveAsPdfContent(
                        theme = theme,
                        accentColor = accentColor,
                        actions = actions,
                        exportState = exportState,
                        isLoading = isLoading,
                        pageIndex = pageIndex
                    )
                },
                navigationIcon = {
                    PdfCloseButton(onNavigateBack, isEditable, theme)
                },
                actions = {
                    TopBarActionLambda(onShare, isLoading, isEditable, theme)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = theme.topBarColor,
                    titleContentColor = theme.titleColor
                ),
                windowInsets = WindowInsetsHelper.getTopBarWindowInsets()
            )
            HorizontalDivider(color = theme.dividerColor)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the paper-size field all width left after the unweighted copies
                // box and the 10.dp gap.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The field opens its menu only while isEditable is false. While it is
                    // editable, taps here do nothing, though showMenu can still be set elsewhere.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .e(10f)
                            .clickable(enabled = !isEditable) { showMenu.value = true },
                        shape = RoundedCornerShape(10.dp),
                        color = theme.fieldColor,
                        border = BorderStroke(1.dp, theme.borderColor)
                    ) {
                        PaperSizeRow(theme = theme, exportState = exportState)
                    }
                    // Sits in the same Box as the field, so the menu is anchored to it. Tapping
                    // outside resets showMenu. CleanupActionContent receives showMenu as well.
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false }
                    ) {
                        CleanupActionContent(
                            exportState = exportState,
                            onMenuItemClick = onMenuItemClick,
                            accentColor = accentColor,
                            theme = theme,
                            showMenu = showMenu
                        )
                    }
                }
                // No weight, so this box only wraps its content. This Surface is not clickable.
                // showSecondaryMenu reaches PdfCopiesCounter instead.
                Box(contentAlignment = Alignment.TopStart) {
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = theme.fieldColor,
                        border = BorderStroke(1.dp, theme.borderColor)
                    ) {
                        PdfCopiesCounter(
                            theme = theme,
                            isEditable = isEditable,
                            selectedPage = selectedPage,
                            onPageChange = onPageChange,
                            showSecondaryMenu = showSecondaryMenu
                        )
                    }
                    // SpeedMenu and PdfCopiesCounter share selectedPage and onPageChange, so both
                    // show the same selection.
                    DropdownMenu(
                        expanded = showSecondaryMenu.value,
                        onDismissRequest = { showSecondaryMenu.value = false }
                    ) {
                        SpeedMenu(
                            selectedPage = selectedPage,
                            onPageChange = onPageChange,
                            accentColor = accentColor,
                            showSecondaryMenu = showSecondaryMenu
                        )
                    }
                }
            }
            HorizontalDivider(color = theme.dividerColor)
        }
    }
}
