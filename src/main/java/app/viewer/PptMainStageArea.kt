/*
 * Lays out the central slide stage of the presentation workspace: a header row with the slide
 * counter and actions, then either a swipeable pager of every slide (wide layouts) or one editable
 * slide canvas with a shape inspector (compact layouts), then an optional animated overlay. All
 * inputs arrive as constructor values, and every user action is forwarded to
 * PptWorkspaceCallbacks. The only state held here is Compose-remembered scroll and pager
 * positions. The slide size is worked out once per composition from the available box and reused
 * by both layouts, and in wide mode two effects keep the pager and currentPage in agreement in
 * both directions.
 */
package app.viewer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.PptSlide
import app.viewer.PptWorkspaceUi.SlideCanvasCard
import app.viewer.PptWorkspaceUi.fitSize
import app.viewer.PptWorkspaceUi.selectedTint
import app.viewer.PptWorkspaceUi.shapeInspectorBar
import kotlin.math.max
import kotlin.math.min

/**
 * Read-only inputs for one composition. Because invoke reads these vals directly and stores
 * nothing, a changed input takes effect only through a new instance. presentation drives the
 * header counter and the compact canvas, while currentPage is the index handed to navigation,
 * slideshow and add/delete callbacks.
 */
class PptMainStageArea(
    val isCompact: Boolean,
    val showOverlay: Boolean,
    val aspectRatio: Float,
    val zoomLevel: Float,
    val currentPage: Int,
    val pages: List<*>,
    val viewerActions: PptWorkspaceCallbacks,
    val selectedSlideId: String?,
    val isReadOnly: Boolean,
    val slideStyle: PptChromePalette,
    val presentation: PptSlide,
    val spacing: Float
) {

    /**
     * Called with the enclosing BoxWithConstraints scope so that its maxWidth and maxHeight drive
     * the slide size. It must therefore be invoked from inside that box's content.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val availableWidth = scope.maxWidth
        val availableHeight = scope.maxHeight
        // Space taken by the header rows and, when shown, the overlay stack
        val editorChromeHeight = (if (isCompact) 76.dp else 112.dp) + (if (showOverlay) 110.dp else 0.dp)
        // Leaves 28dp for the 14dp horizontal padding on each side, then holds the width between
        // 120dp and 860dp, the same cap used by the header, pager and stage rows. Example: a 400dp
        // box gives 372dp, and a 100dp box still gives 120dp.
        val slideWidth = (availableWidth - 28.dp).coerceIn(120.dp, 860.dp)
        // Height is whatever remains below the chrome, never under 130dp. Example: a 700dp box in
        // compact mode with the overlay shown gives 700 - (76 + 110) = 514dp.
        val slideHeight = (availableHeight - editorChromeHeight).coerceAtLeast(130.dp)
        // fitSize gets the bounding box and aspect ratio and returns plain numbers, not Dp. That
        // is why they are multiplied by zoom and turned into Dp only below.
        val (fittedWidth, fittedHeight) = fitSize(
            slideWidth,
            slideHeight,
            aspectRatio
        )
        // Zoom is clamped whatever the caller passes, so a zoomLevel of 2.0 draws at 1.6 and 0.5
        // draws at 0.75. The clamped value is what the pager pages and the compact scroll check
        // receive.
        val zoom = zoomLevel.coerceIn(0.75f, 1.6f)
        val scaledWidth = (fittedWidth * zoom).dp
        val scaledHeight = (fittedHeight * zoom).dp

        // The whole stage scrolls vertically, so when the 130dp floor on slideHeight exceeds the
        // space left, content runs below the fold instead of being squeezed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.widthIn(max = 860.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The thumbnail-strip toggle appears only when editing is allowed. Read-only
                    // viewers see just the counter, the warning badge and the buttons.
                    if (!isReadOnly) {
                        // clip comes before clickable so the press indication stays inside the
                        // rounded corners.
                        Surface(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .clickable(onClick = viewerActions.onToggleThumbnailStrip),
                            shape = RoundedCornerShape(8.dp),
                            color = slideStyle.chromeSurface,
                            border = BorderStroke(1.dp, slideStyle.border)
                        ) {
                            Row(
                                modifier = Modifier.padding(8.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.Default.ViewList,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = slideStyle.accent
                                )
                                Text(
                                    "Slides",
                                    color = Color(0xFF162184),
                                    style = MaterialTheme.typography.labelSmall
                                )
                                Icon(
                                    Icons.Default.ChevronRight,
                                    contentDescription = null,
                                    modifier = Modifier.size(12.dp),
                                    tint = slideStyle.textMuted
                                )
                            }
                        }
                    }
                    Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = slideStyle.activeTintBg
                    ) {
                        // The counter is one-based over the full page count: presentation.index 0
                        // with 12 pages reads "Slide 1 / 12". It follows presentation, not
                        // currentPage.
                        Text(
                            "Slide ${presentation.index + 1} / ${pages.size}",
                            modifier = Modifier.padding(8.dp),
                            color = slideStyle.textMuted,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    // The badge shows only when the slide reports malformed content. It has no
                    // content description and no click action.
                    if (presentation.hasMalformedContent) {
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = Color(0xFFFFF8E1)
                        ) {
                            Icon(
                                Icons.Default.Warning,
                                contentDescription = null,
                                modifier = Modifier.padding(6.dp).size(14.dp)
                            )
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Edit is offered only in compact mode and only when the optional dialog
                    // callback is present. The ?. inside the lambda reads the property again at
                    // click time.
                    if (isCompact && viewerActions.onOpenSlideEditDialog != null) {
                        OutlinedButton(
                            onClick = { viewerActions.onOpenSlideEditDialog?.invoke(currentPage) },
                            modifier = Modifier.height(28.dp),
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, slideStyle.border),
                            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                        ) {
                            Icon(
                                Icons.Default.Edit,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = slideStyle.accent
                            )
                            Text(
                                " Edit",
                                color = Color(0xFF162184)
                            )
                        }
                    }
                    // The slideshow starts from currentPage, the index the rest of the stage
                    // treats as current, not from presentation.index.
                    Button(
                        onClick = { viewerActions.onStartSlideShow(currentPage) },
                        modifier = Modifier.height(28.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = selectedTint),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Icon(
                            Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }
            }
            // Wide layouts page through every slide with a pager. Compact layouts show only
            // presentation as an editable canvas with its inspector.
            if (!isCompact) {
                // Used only for the pager's first composition, since later changes reach the pager
                // through the effect below. The coercion keeps an out-of-range currentPage inside
                // the page indices.
                val initialPage = currentPage.coerceIn(0, pages.lastIndex)
                // The page count is read through the lambda, so the pager follows later changes in
                // pages.size.
                val pagerState = rememberPagerState(initialPage) { pages.size }
                // Keep the pager in step with the page chosen elsewhere (thumbnails, buttons)
                LaunchedEffect(currentPage) {
                    // Skips scrolling when currentPage is outside the list or the pager is already
                    // on it. This also keeps the echo from the settled-page effect from starting a
                    // second animation.
                    if (currentPage in pages.indices && pagerState.currentPage != currentPage) {
                        pagerState.animateScrollToPage(currentPage)
                    }
                }
                // Report swipes back as the current page
                LaunchedEffect(pagerState.settledPage) {
                    // Runs after a swipe settles, and the check avoids reporting a page the caller
                    // already has. Example: with currentPage at 2, a swipe to 3 sets settledPage
                    // to 3 and calls onJumpToSlide(3). When 3 comes back as currentPage, the first
                    // effect finds the pager already on 3 and does nothing.
                    if (pagerState.settledPage != currentPage) {
                        viewerActions.onJumpToSlide(pagerState.settledPage)
                    }
                }
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.widthIn(max = 860.dp).fillMaxWidth()
                ) { pageIndex ->
                    Box(
                        modifier = Modifier.fillMaxWidth().height(slideHeight),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each page receives its own index, the full slide list and the pager
                        // state, plus both the unzoomed fittedHeight and the zoomed size. It sits
                        // inside a box fixed at slideHeight.
                        PagerPage(
                            pageIndex,
                            pages as List<PptSlide>,
                            pagerState,
                            zoom,
                            slideHeight,
                            fittedHeight,
                            scaledWidth,
                            scaledHeight,
                            spacing
                        )
                    }
                }
                Row(
                    modifier = Modifier.widthIn(max = 860.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Previous is disabled on the first page, and its target is also clamped with
                    // max, so it never requests index -1.
                    OutlinedButton(
                        onClick = { viewerActions.onJumpToSlide(max(currentPage - 1, 0)) },
                        modifier = Modifier.height(34.dp),
                        enabled = currentPage > 0,
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Icon(Icons.Default.ChevronLeft, contentDescription = null)
                    }
                    Text(
                        "Swipe slide or tap thumbnail to jump",
                        color = Color(0xFF6B7280),
                        style = MaterialTheme.typography.labelSmall
                    )
                    // Next mirrors Previous: it is disabled on the last index, and its target is
                    // clamped with min to pages.lastIndex.
                    OutlinedButton(
                        onClick = { viewerActions.onJumpToSlide(min(currentPage + 1, pages.lastIndex)) },
                        modifier = Modifier.height(34.dp),
                        enabled = currentPage < pages.lastIndex,
                        shape = RoundedCornerShape(8.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    ) {
                        Icon(Icons.Default.ChevronRight, contentDescription = null)
                    }
                }
            } else {
                // Zoomed-in slides get a fixed-height stage that scrolls both ways
                val mainStageScrollModifier = if (zoom > 1.01f) {
                    Modifier
                        .widthIn(max = 860.dp)
                        .fillMaxWidth()
                        .height(slideHeight)
                        .horizontalScroll(rememberScrollState())
                        .verticalScroll(rememberScrollState())
                } else {
                    // At zooms up to 1.01, including 1.0, the box wraps the slide and only the
                    // outer column scrolls.
                    Modifier.widthIn(max = 860.dp).fillMaxWidth()
                }
                Box(
                    modifier = mainStageScrollModifier,
                    contentAlignment = Alignment.Center
                ) {
                    // The canvas draws presentation, while the add and delete callbacks are bound
                    // to currentPage. The two trailing updaters differ only in their last
                    // argument, 0 or 1.
                    SlideCanvasCard(
                        presentation,
                        pages.size,
                        true,
                        true,
                        selectedSlideId,
                        scaledWidth,
                        scaledHeight,
                        spacing,
                        viewerActions.onSelectShape,
                        viewerActions.onMoveShape,
                        { shape -> viewerActions.onAddShape(currentPage, shape) },
                        { shapeId -> viewerActions.onDeleteShape(currentPage, shapeId) },
                        viewerActions.onResizeShape,
                        viewerActions.onUpdateShapeText,
                        SlideFieldUpdater(viewerActions, currentPage, 0),
                        SlideFieldUpdater(viewerActions, currentPage, 1)
                    )
                }
                // selectedSlideId is matched against the shape ids of the current slide. A null
                // id, or an id not found on this slide, yields no inspector.
                val selectedToolbarShape = if (selectedSlideId != null) {
                    presentation.shapes.firstOrNull { shapeItem -> shapeItem.shapeId == selectedSlideId }
                } else {
                    null
                }
                if (selectedToolbarShape != null) {
                    // Every inspector callback is bound to the selected shape's id, so edits land
                    // on that shape. Closing passes null to onSelectShape to clear the selection,
                    // and delete also uses currentPage.
                    shapeInspectorBar(
                        selectedToolbarShape,
                        { text -> viewerActions.onUpdateShapeText(selectedToolbarShape.shapeId, text) },
                        { dx, dy -> viewerActions.onMoveShape(selectedToolbarShape.shapeId, dx, dy) },
                        { width, height, keepRatio ->
                            viewerActions.onResizeShape(selectedToolbarShape.shapeId, width, height, keepRatio)
                        },
                        { viewerActions.onSelectShape(null) },
                        { viewerActions.onDeleteShape(currentPage, selectedToolbarShape.shapeId) },
                        { fill, stroke, text -> viewerActions.onUpdateShapeColors(selectedToolbarShape.shapeId, fill, stroke, text) }
                    )
                }
            }

            // The overlay animates in and out with the default transitions. The 110dp reserved for
            // it in editorChromeHeight applies only while showOverlay is true.
            AnimatedVisibility(visible = showOverlay) {
                PageStageAnimatedContent(
                    presentation,
                    isCompact,
                    viewerActions,
                    currentPage
                )
            }
        }
    }
}
