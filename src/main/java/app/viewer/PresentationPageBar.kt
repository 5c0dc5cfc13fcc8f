/*
 * Draws the translucent black bottom bar of the presentation viewer. When showPageBar is set and
 * the slide has non-blank notes, it adds a rounded card showing PptStatusText for the slide. Below
 * that sit a thin progress line and a row with previous and next buttons around a page counter.
 * All enabled states, the progress and the counter come from pagerState.currentPage against
 * pages.size. Only the size of pages is used, never its elements. The buttons only call onPrevious
 * and onNext, so moving the pager is left to the caller.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.PptSlide

class PresentationPageBar(
    private val showPageBar: Boolean,
    private val presentation: PptSlide,
    private val pagerState: PagerState,
    private val pages: List<*>,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.76f))
                .windowInsetsPadding(DocumentSafeArea.getBottomBarWindowInsets())
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (showPageBar) {
                // A null notes value becomes an empty string, so a slide with null, empty or
                // whitespace-only notes shows no card.
                presentation.notes.orEmpty()
                    .takeIf(String::isNotBlank)
                    ?.let { notes ->
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            color = Color(0xFF1F242D),
                        ) {
                            PptStatusText(presentation)(currentComposer, 0)
                        }
                    }
            }

            // The lambda is remembered per pagerState and pages, and reads currentPage when the
            // indicator asks for progress. For example, page index 2 of 5 pages gives (2 + 1) / 5
            // = 0.6, and the last page gives 1.0.
            val pagerProgress = remember(pagerState, pages) {
                { (pagerState.currentPage + 1f) / pages.size }
            }
            LinearProgressIndicator(
                progress = pagerProgress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp),
                color = PptWorkspaceUi.selectedTint,
                trackColor = Color.White.copy(alpha = 0.20f),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The previous button is enabled on every page after the first. Its border alpha
                // follows the same test: 0.45 when enabled and 0.15 on the first page.
                OutlinedButton(
                    onClick = onPrevious,
                    enabled = pagerState.currentPage > 0,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color.White,
                        disabledContentColor = Color.White.copy(alpha = 0.30f),
                    ),
                    border = BorderStroke(
                        1.dp,
                        Color.White.copy(alpha = if (pagerState.currentPage > 0) 0.45f else 0.15f)
                    ),
                    content = PrevButtonContent,
                )
                // The counter is 1-based. Page index 2 of 5 shows "3 / 5".
                Text(
                    (pagerState.currentPage + 1).toString() + " / " + pages.size,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The next button is enabled until the last index. With 5 pages it turns off at
                // index 4, and when disabled it uses the faded tint colors.
                Button(
                    onClick = onNext,
                    enabled = pagerState.currentPage < pages.lastIndex,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PptWorkspaceUi.selectedTint,
                        contentColor = Color.White,
                        disabledContainerColor = PptWorkspaceUi.selectedTint.copy(alpha = 0.25f),
                        disabledContentColor = Color.White.copy(alpha = 0.40f),
                    ),
                    content = { with(NextButtonContent) { invoke() } },
                )
            }
        }
    }
}
