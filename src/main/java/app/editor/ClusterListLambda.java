/*
 * Applies one of three edits to an ImageEditorViewModel's state flows, chosen by mode: remove the
 * newest stroke, clear all strokes, or reset every adjustment and the preview image.
 */
package app.editor;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class ClusterListLambda implements Function0 {
    /**
     * 0 undoes one stroke, 1 clears all strokes, and any other value performs the full reset.
     */
    public final int mode;
    public final ImageEditorViewModel viewModel;

    public ClusterListLambda(ImageEditorViewModel viewModel, final int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MutableStateFlow mutableStateFlow = this.viewModel.strokesState;
                List value = (List) mutableStateFlow.getValue();

                // Leaves the flow untouched when there are no strokes. Otherwise dropLast(value,
                // 1) publishes a new list without the last element; for example, three strokes
                // become the first two.
                if (!value.isEmpty()) {
                    mutableStateFlow.setValue(CollectionsKt.dropLast(value, 1));
                }

                return Unit.INSTANCE;

            }
            case 1: {
                // Assigning the shared empty list replaces the whole stroke list in one emission.
                EmptyList emptyList = EmptyList.INSTANCE;
                MutableStateFlow strokes = this.viewModel.strokesState;
                strokes.setValue(emptyList);
                return Unit.INSTANCE;
            }
            default: {
                // Reset every adjustment to its default and restore the original bitmap.
                ImageEditorViewModel viewModel = this.viewModel;

                // Rotation and brightness return to 0.0. Contrast and saturation take the 1.0 held
                // in the variable named brightness, and the filter becomes the string "None".
                Float valueOf = 0.0f;

                MutableStateFlow mutableStateFlow1 = viewModel.rotationState;
                mutableStateFlow1.setValue(valueOf);

                Boolean falseValue = Boolean.FALSE;

                MutableStateFlow mutableStateFlow2 = viewModel.flipHorizontalState;
                mutableStateFlow2.setValue(falseValue);

                MutableStateFlow mutableStateFlow3 = viewModel.flipVerticalState;
                mutableStateFlow3.setValue(falseValue);

                MutableStateFlow mutableStateFlow4 = viewModel.brightnessState;
                mutableStateFlow4.setValue(valueOf);

                Float brightness = 1.0f;

                MutableStateFlow mutableStateFlow5 = viewModel.contrastState;
                mutableStateFlow5.setValue(brightness);

                MutableStateFlow mutableStateFlow6 = viewModel.saturationState;
                mutableStateFlow6.setValue(brightness);

                MutableStateFlow mutableStateFlow7 = viewModel.filterState;
                mutableStateFlow7.setValue("None");

                EmptyList emptyList = EmptyList.INSTANCE;
                MutableStateFlow strokes = viewModel.strokesState;
                strokes.setValue(emptyList);

                MutableStateFlow mutableStateFlow8 = viewModel.previewBitmapState;
                // Both bitmaps are read before the preview flow is overwritten, because afterwards
                // the old preview could no longer be reached to free it.
                Bitmap previewBitmap = (Bitmap) mutableStateFlow8.getValue();
                Bitmap originalBitmap = (Bitmap) viewModel.originalBitmapState.getValue();

                // The old preview is recycled only when it is not equal to the original; recycling
                // the original would break the image restored on the next line. If the original is
                // null, a non-null preview is recycled and the preview becomes null.
                if (previewBitmap != null && !previewBitmap.equals(originalBitmap)) {
                    previewBitmap.recycle();
                }

                mutableStateFlow8.setValue(originalBitmap);

                return Unit.INSTANCE;
            }
        }

    }
}
