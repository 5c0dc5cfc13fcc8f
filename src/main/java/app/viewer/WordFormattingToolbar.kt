/*
 * Draws a horizontally scrollable formatting strip for the word editor, with a full-width divider
 * beneath it. The bold, italic and underline buttons show the TextFormattingStyle flags as their
 * selected state. The page view button follows state.isPageViewEnabled, and the zoom pill, the
 * optional page indicator and the autosave badge read other fields of DocumentEditorUiState. Apart
 * from the scroll position the composable keeps no state: each click goes to a caller lambda, so a
 * button only changes after the caller updates formatting or state.
 */
package app.viewer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.HorizontalSplit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obrolor.mediaoptimizer.data.document.TextFormattingStyle

/**
 * The three trailing lambdas are not used directly; they go to the zoom pill under its own
 * parameter names.
 */
@Composable
fun WordFormattingToolbar(
    palette: WordViewerPalette,
    formatting: TextFormattingStyle,
    contentColor: Long,
    onBoldClick: () -> Unit,
    onItalicClick: () -> Unit,
    onUnderlineClick: () -> Unit,
    onPageBreakClick: () -> Unit,
    state: DocumentEditorUiState,
    onPageViewClick: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered inside this call, so the scroll offset survives recompositions but starts at
        // zero when the toolbar leaves and re-enters composition.
        val scrollState = rememberScrollState()

        // Padding comes after horizontalScroll, so the 10dp inset is part of the scrolled content
        // and scrolls away with it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(scrollState)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // ── Formatting ────────────────────────────────────────────
            formattingToolbarButton(Icons.Default.FormatBold,          "Bold",      formatting.bold,      contentColor, palette, onBoldClick)
            // Each style button gets its own flag from formatting, so any mix of bold, italic and
            // underline can show as selected.
            formattingToolbarButton(Icons.Default.FormatItalic,        "Italic",    formatting.italic,    contentColor, palette, onItalicClick)
            // Underline follows the same pattern, and a click only reaches onUnderlineClick.
            formattingToolbarButton(Icons.Default.FormatUnderlined,    "Underline", formatting.underline, contentColor, palette, onUnderlineClick)

            // A 24dp separator whose 4dp side padding adds to the row's 6dp spacing, setting the
            // style group apart from the layout group.
            VerticalDivider(
                modifier = Modifier
                    .height(24.dp)
                    .padding(horizontal = 4.dp),
                color = palette.chromeDivider.color
            )

            // ── Layout ────────────────────────────────────────────────
            formattingToolbarButton(Icons.Default.HorizontalSplit, "Insert Page Break", false, contentColor, palette, onPageBreakClick)
            // The page break button always passes false because inserting a break is a one-shot
            // action; this button is selected while page view is on.
            formattingToolbarButton(Icons.AutoMirrored.Filled.Article, "Toggle Page View", state.isPageViewEnabled, contentColor, palette, onPageViewClick)

            // ── Controls ──────────────────────────────────────────────
            zoomControlPill(
                scale                 = state.zoomScale,
                palette               = palette,
                onActionClick         = onPrimaryAction,
                onPositionChange      = onSecondaryAction,
                onVoiceModeClick      = onTertiaryAction,
            )

            // The page indicator exists only in page view; when page view is off the row skips it
            // and moves straight to the spacer.
            if (state.isPageViewEnabled) {
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = palette.pillBackground.color,
                    border = BorderStroke(1.dp, palette.pillBorder.color)
                ) {
                    WordPageIndicator(state, palette)(currentComposer, 0)
                }
            }

            // The spacer is a row item itself, so the badge sits 6 + 4 + 6 = 16dp after the
            // previous item.
            Spacer(Modifier.width(4.dp))
            // Shows state.saveStatus, tinted with the caller's content color.
            AutoSaveBadge(state.saveStatus, contentColor.color, palette)
        }

        // Sits outside the scrolling Row, so the divider spans the full width and does not move
        // when the buttons scroll.
        HorizontalDivider(color = palette.chromeDivider.color)
    }
}
