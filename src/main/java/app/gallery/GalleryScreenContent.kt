/*
 * Renders the gallery screen body as a callable composable object. Invoking it with scaffold
 * padding lays out a column containing an animated status message, then filter chips and a
 * document search bar (outside selection mode), a search-progress strip and an all-files-access
 * banner, and finally exactly one of a loading, empty or content area. Every input arrives as a
 * Compose State holder and is read through .value during invoke, so a change to any of them
 * recomposes the parts that read it. In the content area the primary and search-result month
 * sections go unchanged to MediaContent and, flattened into a header and item list, to the fast
 * scroller. Callback objects are wrapped in remember so recompositions reuse the same instances
 * until their keys change.
 */
package app.gallery

import android.content.Context
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.model.MediaFile
import cleanup.ui.AnimatedVisibilityContent
import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress

/**
 * Implements the composable function type (PaddingValues) -> Unit, so an instance can be passed
 * wherever a scaffold content lambda is expected.
 */
class GalleryScreenContent(
    private val viewModel: GalleryViewModel,
    private val color: Color,
    private val context: Context,
    private val permissionDismissed: MutableState<Boolean>,
    private val statusMessage: State<String?>,
    private val isSelecting: State<Boolean>,
    private val currentTab: State<MediaFilter>,
    private val documentsSearch: State<DocumentFilter>,
    private val searchProgress: State<DocumentSearchProgress>,
    private val hasAllFilesAccess: MutableState<Boolean>,
    private val primarySections: State<Map<String, GalleryMonthSection>>,
    private val searchDocSections: State<Map<String, GalleryMonthSection>>,
    private val isLoading: State<Boolean>,
    private val showEmptyState: State<Boolean>,
    private val searchQuery: State<String>,
    private val onOpenItem: (String) -> Unit,
    private val onSelectItem: (String) -> Unit,
    private val onDeleteItem: (String) -> Unit,
    private val onShareItem: (String) -> Unit,
    private val onRenameItem: (String) -> Unit,
    private val onToggleItem: (String) -> Unit,
    private val onOpenCleanup: (String) -> Unit,
    private val gridState: LazyGridState,
    private val selectedItems: State<Set<MediaFile>>,
    private val hiddenItems: State<Set<String>>,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Runs on every recomposition; the when block below picks one of three bodies from isLoading
     * and from whether both section maps are empty.
     */
    @Composable
    override fun invoke(p1: PaddingValues) {
        val paddingValues = p1
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Slides and fades in while statusMessage holds a non-null string, and collapses back
            // when it becomes null.
            AnimatedVisibility(
                visible = statusMessage.value != null,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                AnimatedMessageSurface(statusMessage, color, viewModel)
            }

            // In selection mode the chips and the document search bar are left out of composition
            // entirely, not just hidden.
            if (!isSelecting.value) {
                filterChipsSection(
                    currentTab = currentTab.value,
                    onTabSelected = remember(viewModel) { GalleryCallback(viewModel, 6) },
                    color = color,
                )

                AnimatedVisibility(
                    visible = currentTab.value == MediaFilter.DOCUMENTS,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut(),
                ) {
                    // color.value is the packed ULong form of the Color, converted to Long here.
                    // The builder's result is invoked at once with this AnimatedVisibilityScope as
                    // its receiver.
                    AnimatedVisibilityContent(color.value.toLong(), documentsSearch, viewModel)(this)
                }
            }

            // Not gated on selection mode, so search progress stays visible while items are being
            // selected.
            AnimatedVisibility(
                visible = searchProgress.value.isSearching,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut(),
            ) {
                SearchProgressContent(color, searchProgress)
            }

            // All files access prompt for documents
            if (!isSelecting.value && currentTab.value == MediaFilter.DOCUMENTS &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasAllFilesAccess.value
            ) {
                // The banner appears only when all of these hold: not selecting, documents tab,
                // API level 30 (R) or higher, no all-files access, and not dismissed. Dismissing
                // writes true into the shared MutableState, so the banner stays gone for as long
                // as that holder keeps true.
                if (!permissionDismissed.value) {
                    AllFilesAccessBanner(
                        tint = color,
                        onGrantClick = remember(context) { { requestAllFilesAccess(context) } },
                        onDismiss = remember(permissionDismissed) { { permissionDismissed.value = true } },
                    )
                }
            }

            // True only when both maps are empty. For example, an empty primary map with one
            // search-result section gives false and leads to the content branch.
            val noFiles = primarySections.value.isEmpty() && searchDocSections.value.isEmpty()

            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Branch order matters. Loading with no files shows the full loading state,
                // loading with files falls through to content and adds the overlay, and not
                // loading with no files shows an empty state.
                when {
                    isLoading.value && noFiles -> {
                        LoadingState()
                    }
                    // showEmptyState selects the locked-folder variant over the generic tab-aware
                    // empty state.
                    noFiles -> if (showEmptyState.value) {
                        LockedFolderEmptyState()
                    } else {
                        // The access prompt uses the banner's tab, API level and access checks,
                        // but ignores selection mode and the dismissed flag.
                        emptyState(
                            currentTab = currentTab.value,
                            searchQuery = searchQuery.value,
                            showAllFilesAccessPrompt = currentTab.value == MediaFilter.DOCUMENTS &&
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                                !hasAllFilesAccess.value,
                            onRequestAllFilesAccess = remember(context) { { requestAllFilesAccess(context) } },
                        )
                    }
                    else -> {
                        // Keyed on the map instance, so the list is rebuilt only when a new map is
                        // emitted; toList keeps the map's iteration order.
                        val fullSectionList = remember(primarySections.value) {
                            primarySections.value.values.toList()
                        }
                        val docSectionList = remember(searchDocSections.value) {
                            searchDocSections.value.values.toList()
                        }
                        val isDocumentsTab = currentTab.value == MediaFilter.DOCUMENTS

                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Builds a flat sequence of month headers, date headers and file
                            // entries for the fast scroller. For one section whose two dates hold
                            // 3 and 1 files, that gives MonthHeader, DateHeader, three MediaItem2,
                            // DateHeader, one MediaItem2, which is 7 entries. Search-result
                            // sections are appended after the primary ones in the same shape.
                            val items = remember(fullSectionList, docSectionList, isDocumentsTab) {
                                val hasTypedDocs = !isDocumentsTab && docSectionList.isNotEmpty()
                                val hasTypedItems = fullSectionList.isNotEmpty() || docSectionList.isNotEmpty()
                                if (!hasTypedItems) {
                                    listOf<Any>()
                                } else {
                                    val result = mutableListOf<Any>()
                                    for (section in fullSectionList) {
                                        val monthKey = section.monthKey
                                        result.add(MonthHeader(monthKey))
                                        for ((date, dateFiles) in section.filesByDate) {
                                            result.add(DateHeader(date, monthKey))
                                            for (file in dateFiles) {
                                                result.add(MediaItem2(file, monthKey))
                                            }
                                        }
                                    }
                                    if (docSectionList.isNotEmpty()) {
                                        // A section label goes before the search-result sections
                                        // only outside the documents tab. On the documents tab
                                        // they follow the primary sections with no separator.
                                        if (hasTypedDocs) {
                                            result.add(SearchSectionLabel())
                                        }
                                        for (section in docSectionList) {
                                            val monthKey = section.monthKey
                                            result.add(MonthHeader(monthKey))
                                            for ((date, dateFiles) in section.filesByDate) {
                                                result.add(DateHeader(date, monthKey))
                                                for (file in dateFiles) {
                                                    result.add(MediaItem2(file, monthKey))
                                                }
                                            }
                                        }
                                    }
                                    result
                                }
                            }

                            // Rebuilt only when one of the six callback references changes, so a
                            // stable router instance is passed down through the two handlers
                            // below.
                            val screenRouter = remember(
                                onOpenItem,
                                onSelectItem,
                                onDeleteItem,
                                onShareItem,
                                onRenameItem,
                                onToggleItem,
                            ) {
                                FileTypeRouter(
                                    onOpenPdf = onOpenItem,
                                    onOpenExcel = onSelectItem,
                                    onOpenPresentation = onDeleteItem,
                                    onOpenEditor = onShareItem,
                                    onOpenVideo = onRenameItem,
                                    onOpenOther = onToggleItem,
                                )
                            }

                            // MediaContent receives the section lists themselves rather than the
                            // flattened items, which only the fast scroller consumes.
                            MediaContent(
                                gridState = gridState,
                                sortedFiles = fullSectionList,
                                sectionFiles = docSectionList,
                                isDocumentsTab = isDocumentsTab,
                                selectedFiles = selectedItems.value,
                                searchQuery = searchQuery.value,
                                documentCache = hiddenItems.value,
                                isSelecting = isSelecting.value,
                                onToggleSelection = remember(isSelecting, viewModel, screenRouter) {
                                    // The remember keys include the isSelecting State holder, not
                                    // its value, so toggling selection mode does not recreate this
                                    // handler.
                                    FileSelectionHandler(viewModel, screenRouter, isSelecting)
                                },
                                onOpenItem = remember(isSelecting, screenRouter, viewModel) {
                                    // Receives the same three inputs as the handler above, in a
                                    // different argument order, and uses the same remember keys.
                                    FileSelectionHandler(screenRouter, viewModel, isSelecting)
                                },
                                onHideFiles = remember(context, viewModel) { FileActionHandler(context, viewModel, 1) },
                                onEnableCertPinning = remember(viewModel) { GalleryCallback(viewModel, 7) },
                                onSaveConfig = onOpenCleanup,
                                onAccountTap = remember(viewModel) { GalleryCallback(viewModel, 10) },
                                onAddDocument = remember(viewModel) { GalleryCallback(viewModel, 11) },
                            )

                            // Fast scroller
                            GalleryFastScroller(
                                gridState = gridState,
                                items = items,
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(start = 0.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
                            )

                            // Loading overlay (only for non-empty state)
                            if (isLoading.value) {
                                // Drawn after the grid and scroller inside the same Box, so it
                                // sits on top of them. It dims the content with 15% black while a
                                // reload runs over files already shown.
                                Box(
                                    modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.15f)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The spinner uses the screen's accent color, the same value
                                    // passed to the other sections.
                                    CircularProgressIndicator(color = color)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
