/*
 * A zero-argument action bound to one media file and one Compose state. Case 0 toggles the file's
 * membership in a set held by the state. Any other case writes the file itself into the state.
 */
package cleanup.ui;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import app.model.MediaFile;

public final class ToggleItemAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {

    public final int switching_field;

    public final MediaFile item;

    public final MutableState state;

    @Override
    public final kotlin.Unit invoke() {
        switch (this.switching_field) {
            case 0:
                MutableState mutableState = this.state;
                // The set is replaced rather than mutated, so the state receives a new value and
                // its readers see the change. For example, {a, b} with item b becomes {a}, while
                // {a} with item b becomes {a, b}.
                Set set = (Set) mutableState.getValue();
                MediaFile mediaFile = this.item;
                // Toggle membership of the item in the selected set
                mutableState.setValue(set.contains(mediaFile) ? kotlin.collections.SetsKt.minus((Set) mutableState.getValue(), mediaFile) : kotlin.collections.SetsKt.plus((Set) mutableState.getValue(), mediaFile));
                return kotlin.Unit.INSTANCE;
            default:
                // Replaces whatever the state held with this item.
                this.state.setValue(this.item);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Arguments come in this order: the file, the state, then the case id.
     */
    public ToggleItemAction(MediaFile mediaFile, MutableState mutableState, int i) {
        this.switching_field = i;
        this.item = mediaFile;
        this.state = mutableState;
    }
}
