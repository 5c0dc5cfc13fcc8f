package app.editor;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class ClusterListLambda implements Function0 {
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
                l2.h0_2 mutableStateFlow = this.viewModel.strokesState;
                List value = (List) mutableStateFlow.getValue();

                // An empty list is left as it is and no new value is written.
                if (!value.isEmpty()) {
                    mutableStateFlow.k(null, M1.u_2.A0(value));
                }

                return Unit.INSTANCE;

            }
            case 1: {
                // Replaces the strokes with an empty list; a list that is already empty is simply
                // set again.
                EmptyList emptyList = EmptyList.INSTANCE;
                l2.h0_2 strokes = this.viewModel.strokesState;
                strokes.k(null, emptyList);
                return Unit.INSTANCE;
            }
            // Any mode other than 0 or 1 performs this full reset.
            default: {
                // Reset every adjustment to its default and restore the original bitmap.
                ImageEditorViewModel viewModel = this.viewModel;

                // Rotation and brightness reset to 0.
                Float valueOf = 0.0f;

                l2.h0_2 mutableStateFlow1 = viewModel.rotationState;
                mutableStateFlow1.k(null, valueOf);

                Boolean falseValue = Boolean.FALSE;

                l2.h0_2 mutableStateFlow2 = viewModel.flipHorizontalState;
                mutableStateFlow2.k(null, falseValue);

                l2.h0_2 mutableStateFlow3 = viewModel.flipVerticalState;
                mutableStateFlow3.k(null, falseValue);

                l2.h0_2 mutableStateFlow4 = viewModel.brightnessState;
                mutableStateFlow4.k(null, valueOf);

                // Despite its name, this 1.0 is the reset value for contrast and saturation;
                // brightness was set to 0 above.
                Float brightness = 1.0f;

                l2.h0_2 mutableStateFlow5 = viewModel.contrastState;
                mutableStateFlow5.k(null, brightness);

                l2.h0_2 mutableStateFlow6 = viewModel.saturationState;
                mutableStateFlow6.k(null, brightness);

                l2.h0_2 mutableStateFlow7 = viewModel.filterState;
                mutableStateFlow7.k(null, "None");

                EmptyList emptyList = EmptyList.INSTANCE;
                l2.h0_2 strokes = viewModel.strokesState;
                strokes.k(null, emptyList);

                l2.h0_2 mutableStateFlow8 = viewModel.previewBitmapState;
                // Read before the reset below, because the old preview has to be compared with the
                // original.
                Bitmap previewBitmap = (Bitmap) mutableStateFlow8.getValue();
                Bitmap originalBitmap = (Bitmap) viewModel.originalBitmapState.getValue();

                // Recycle only a preview that differs from the original. Recycling the original
                // would break the bitmap that is put back below. A null preview is skipped.
                if (previewBitmap != null && !previewBitmap.equals(originalBitmap)) {
                    previewBitmap.recycle();
                }

                // The original becomes the preview; if it is null, the preview becomes null too.
                mutableStateFlow8.j(originalBitmap);

                return Unit.INSTANCE;
            }
        }

    }
}
