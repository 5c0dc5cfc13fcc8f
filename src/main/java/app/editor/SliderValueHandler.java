/*
 * Receives a slider value as a float and applies it to the overlay named by key. Modes 0 and 2
 * call setOverlayScale; mode 1 and any other mode call setOverlayOpacity.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SliderValueHandler implements Function1 {

    public final int mode;
    public final VideoEditorViewModel viewModel;
    public final String key;

    public SliderValueHandler(VideoEditorViewModel viewModel, String key, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        // Any Number is accepted and converted to a float, so an integer slider value also works.
        float value = ((Number) obj).floatValue();
        switch (i) {
            case 0:
                this.viewModel.setOverlayScale(this.key, value);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.setOverlayOpacity(this.key, value);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.setOverlayScale(this.key, value);
                return Unit.INSTANCE;
            default:
                this.viewModel.setOverlayOpacity(this.key, value);
                return Unit.INSTANCE;
        }
    }
}
