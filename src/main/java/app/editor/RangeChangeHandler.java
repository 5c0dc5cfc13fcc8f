/*
 * Receives a start and end value pair, both converted to longs. It forwards them with the captured
 * key to the view model's setOverlayTiming. Every mode makes the same call.
 */
package app.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RangeChangeHandler implements Function2 {

    public final int mode;
    public final VideoEditorViewModel viewModel;
    public final String key;

    public RangeChangeHandler(VideoEditorViewModel viewModel, String key, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        // The arguments arrive as boxed Numbers. longValue truncates any fractional value before
        // the timing is stored.
        long startMs = ((Number) obj).longValue();
        long endMs = ((Number) obj2).longValue();
        switch (i) {
            case 0:
                this.viewModel.setOverlayTiming(startMs, endMs, this.key);
                return Unit.INSTANCE;
            default:
                this.viewModel.setOverlayTiming(startMs, endMs, this.key);
                return Unit.INSTANCE;
        }
    }
}
