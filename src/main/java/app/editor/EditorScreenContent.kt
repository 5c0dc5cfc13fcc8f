/*
 * Builds the editor's bottom sheet: a fixed-height panel with the controls for the selected edit
 * mode, a divider, and a scrollable row of tab buttons. All inputs arrive as Compose State objects
 * read during composition, so a change to any of them recomposes the parts that read it. The tab
 * buttons write selectedTabState, which the when block reads to swap the panel. Control callbacks
 * go straight to ImageEditorViewModel methods, except crop, which first stages its result in
 * cropStateHolder.
 */
package app.editor

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.FilterBAndW
import androidx.compose.material.icons.filled.Flip
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Acts as a function value taking a Composer and a change bitmask, so it can fill a (Composer,
 * Int) -> Unit content slot.
 */
class EditorScreenContent(
    private val viewModel: ImageEditorViewModel,
    private val bitmapState: State<Bitmap?>,
    private val selectedTabState: MutableState<EditMode>,
    private val selectedFilterState: State<String>,
    private val brightnessState: State<Float>,
    private val contrastState: State<Float>,
    private val saturationState: State<Float>,
    private val cropStateHolder: MutableState<CropModel>,
    private val brushColorState: State<Color>,
    private val brushSizeState: State<Float>
) : Function2<Composer, Int, Unit> {
    /**
     * The changed bits are passed through unaltered.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Runs the composable body below with the composer handed in by the caller
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * Reading each state's value inside this lambda is what subscribes the composition to that
     * state.
     */
    private val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.95f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Middle controls panel
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .height(140.dp),
                contentAlignment = Alignment.Center
            ) {
                // Exactly one panel is shown at a time, and the Box's fixed 140 dp height keeps
                // the tab row in place when panels of different heights swap. A new EditMode entry
                // needs its own branch here to get a panel.
                when (selectedTabState.value) {
                    EditMode.FILTERS -> {
                        // Method references bind viewModel once, so the panel reports the chosen
                        // filter straight to the view model.
                        FiltersControlPanel(
                            selectedFilter = selectedFilterState.value,
                            onFilterSelected = viewModel::selectFilter
                        )
                    }

                    EditMode.ADJUST -> {
                        // Displayed values come from the passed states while changes go to the
                        // view model, so the sliders move only once those states reflect the new
                        // values.
                        AdjustmentsControlPanel(
                            brightness = brightnessState.value,
                            contrast = contrastState.value,
                            saturation = saturationState.value,
                            onBrightnessChanged = viewModel::setBrightness,
                            onContrastChanged = viewModel::setContrast,
                            onSaturationChanged = viewModel::setSaturation
                        )
                    }

                    EditMode.TRANSFORM -> {
                        // Each button triggers a one-shot view model action that carries no value.
                        TransformControlPanel(
                            onRotate90 = viewModel::rotateClockwise,
                            onFlipHorizontal = viewModel::flipHorizontal,
                            onFlipVertical = viewModel::flipVertical
                        )
                    }

                    EditMode.CROP -> {
                        // With no bitmap, the ratio falls back to 1 (square). A 4000×3000 image
                        // gives 4000 / 3000 ≈ 1.333; converting to Float before dividing avoids
                        // integer division, which would yield 1.
                        val bitmap = bitmapState.value
                        val aspect = if (bitmap == null) 1f else bitmap.width.toFloat() / bitmap.height.toFloat()
                        // onCropChanged checks the bitmap when the callback fires, not at
                        // composition, so crops are dropped while no image is loaded. onAutoCrop
                        // reads cropStateHolder at click time, so it applies the latest crop, and
                        // clears it: the preview now holds the crop, and Save must not cut it again.
                        CropControlPanel(
                            imageAspectRatio = aspect,
                            onCropChanged = { crop -> if (bitmapState.value != null) cropStateHolder.value = crop },
                            onAutoCrop = { viewModel.applyCrop(cropStateHolder.value); cropStateHolder.value = null }
                        )
                    }

                    EditMode.DOODLE -> {
                        // Brush color and width reflect the current states, and picking either
                        // goes straight to the view model.
                        DoodleControlPanel(
                            brushColor = brushColorState.value,
                            strokeWidth = brushSizeState.value,
                            onColorSelected = viewModel::setBrushColor,
                            onStrokeWidthChanged = viewModel::setBrushSize
                        )
                    }
                }
            }

            // A faint line separates the control panel from the tab row.
            HorizontalDivider(color = Color.White.copy(alpha = 0.15f))

            // Bottom tabs selector
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // navigationBarsPadding comes before horizontalScroll, so the inset stays outside
                // the scrolling content. Each button receives both its own mode and the current
                // one, and on tap writes its mode into selectedTabState.
                EditorTabButton(
                    mode = EditMode.FILTERS,
                    selectedMode = selectedTabState.value,
                    icon = Icons.Default.FilterBAndW,
                    title = "Filters"
                ) { selectedTabState.value = EditMode.FILTERS }

                EditorTabButton(
                    mode = EditMode.ADJUST,
                    selectedMode = selectedTabState.value,
                    icon = Icons.Default.Tune,
                    title = "Adjust"
                ) { selectedTabState.value = EditMode.ADJUST }

                EditorTabButton(
                    mode = EditMode.TRANSFORM,
                    selectedMode = selectedTabState.value,
                    icon = Icons.Default.Flip,
                    title = "Transform"
                ) { selectedTabState.value = EditMode.TRANSFORM }

                // A crop staged in cropStateHolder stays set after leaving this tab, since only
                // onAutoCrop clears it.
                EditorTabButton(
                    mode = EditMode.CROP,
                    selectedMode = selectedTabState.value,
                    icon = Icons.Default.Crop,
                    title = "Crop"
                ) { selectedTabState.value = EditMode.CROP }

                EditorTabButton(
                    mode = EditMode.DOODLE,
                    selectedMode = selectedTabState.value,
                    icon = Icons.Default.Brush,
                    title = "Doodle"
                ) { selectedTabState.value = EditMode.DOODLE }
            }
        }
    }
}
