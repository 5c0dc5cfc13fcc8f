/*
 * Chooses what the presentation viewer shows inside a scaffold's padding, based on the current
 * PptViewerUiState. It shows a centered spinner while loading, an error panel when an error
 * message is set, and otherwise the editing workspace for the selected slide. The constructor
 * holds everything these branches need, and invoke reads the state on each composition. In the
 * workspace branch, it works out the activeTextStyle from the current edit target before handing
 * all state and callbacks to PptPowerPointWorkspace.
 */
package app.viewer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compression.model.AppColors
import kotlinx.coroutines.CoroutineScope
import app.model.*

internal class PptViewerContent(private val onBack: () -> Unit, private val actions: PptWorkspaceCallbacks,
                                private val uiState: State<PptViewerUiState>, private val theme: AppColors,
                                private val context: Context, private val fileOpener: CoroutineScope,
                                private val snackbarHostState: SnackbarHostState
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues
    ) {
        // Reading uiState.value during composition subscribes this composable to the State, so any
        // change recomposes it and picks the branch again.
        val state = uiState.value

        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order decides precedence: loading wins even if an error message is also set,
            // and an error wins over showing slides.
            when {
                state.isLoading -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        CircularProgressIndicator(color = PptWorkspaceUi.accentColor)
                        Text(
                            text = "Loading presentation...",
                            color = theme.textSecondary,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

                state.errorMessage != null -> {
                    val message = state.errorMessage ?: "Unable to open presentation"
                    val isPasswordProtected = state.isPasswordProtected
                    val file = state.file
                    // A wrong-password action is built only when the state has a file; with no
                    // file, PptErrorState gets null and has no such action to offer.
                    val action = if (file != null) {
                        // Keyed on context, file and fileOpener, so the same action object is
                        // reused across recompositions until one of those three changes.
                        remember(context, file, fileOpener) {
                            SnackbarActionLambda(context, file, fileOpener, snackbarHostState, 2)
                        }
                    } else {
                        null
                    }
                    // The password-protected flag is passed as locked, alongside the message, the
                    // action and the back callback.
                    PptErrorState(
                        message = message, locked = isPasswordProtected, onWrongPassword = action, onBack = onBack, modifier = Modifier.align(
                            Alignment.Center
                        )
                    )
                }

                else -> {
                    val slides = state.slides
                    val selectedIndex = state.selectedSlideIndex
                    // getOrNull returns null instead of throwing for an empty list or an
                    // out-of-range index. For example, index 3 with three slides gives null, and
                    // that null leads to a default style.
                    val slide = slides.getOrNull(selectedIndex)

                    // With no slide to read from, a default-constructed PptSlideTextStyle is used.
                    val activeTextStyle = if (slide == null) {
                        PptSlideTextStyle()
                    } else {
                        // This when is used as an expression with no else, so Kotlin requires it
                        // to cover every kind of edit target. The title uses the slide's title
                        // style, no selection uses the body style, and a shape id looks up that
                        // shape.
                        when (val target = state.activeEditTarget) {
                            TitleSelection -> slide.titleStyle
                            NoSelection -> slide.bodyStyle
                            is ShapeId -> {
                                // The first shape whose shapeId matches the target is used. If
                                // none matches, the slide's body style is the fallback.
                                val matchShape = slide.shapes.firstOrNull { it.shapeId == target.shapeId }
                                if (matchShape != null) {
                                    // The style is built from the matched shape's own bold,
                                    // italic, underline, alignment and text colour values.
                                    val toString = PptSlideTextStyle(
                                        bold = matchShape.isBold,
                                        italic = matchShape.isItalic,
                                        underline = matchShape.isUnderline,
                                        alignment = matchShape.alignment,
                                        textColorHex = matchShape.textColorHex,
                                    )
                                    toString
                                } else {
                                    slide.bodyStyle
                                }
                            }
                        }
                    }

                    // The edit tab is always passed as visible here. Every user interaction in the
                    // workspace goes back through the same actions callbacks this class was given.
                    PptPowerPointWorkspace(
                        slides = slides,
                        selectedSlideIndex = selectedIndex,
                        isEditMode = state.isEditMode,
                        isEditTabVisible = true,
                        activeRibbonTab = state.activeRibbonTab,
                        isThumbnailExpanded = state.isThumbnailStripExpanded,
                        isSpeakerNotesVisible = state.showSpeakerNotesPane,
                        activeTextStyle = activeTextStyle,
                        selectedShapeId = state.selectedShapeId,
                        zoomScale = state.canvasZoomScale,
                        canUndo = state.canUndo,
                        canRedo = state.canRedo,
                        callbacks = actions,
                        slideAspectRatio = state.slideAspectRatio,
                        slideWidthPt = state.slideWidthPt,
                    )
                }
            }
        }
    }
}
