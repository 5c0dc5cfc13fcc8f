/*
 * A zero-argument action that writes one fixed kind of value into a Compose MutableState, chosen
 * by a case id given at construction. Depending on the case, it clears the state to null, replaces
 * it with an empty set, flips a Boolean, selects an EditMode, writes TRUE or FALSE, or sets a flag
 * through GalleryScreenKt.setStateFlag. The value type differs by case, so the case id must match
 * the kind of state it is paired with.
 */
package cleanup.ui;

import androidx.compose.runtime.MutableState;

import app.editor.EditMode;
import app.gallery.GalleryScreenKt;

public final class StateSetterAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Ids 0, 1, 3 to 11 and 20 clear to null; 2 empties a set; 12 to 14 toggle; 15 to 19 pick an
     * edit mode. Ids 21, 22 and 25 to 27 write FALSE; 23 and 24 write TRUE; 28 sets the flag true;
     * any other id sets it false.
     */
    public final int switching_field;
    public final MutableState state;

    public StateSetterAction(MutableState state, int i) {
        this.switching_field = i;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.switching_field) {
            case 0:
                // Null is written whatever the state's type, so this case suits only a state whose
                // type allows null.
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                // Writes an empty set instead of null, so readers can still treat the value as a
                // Set.
                java.util.Set emptyValue = kotlin.collections.SetsKt.emptySet();
                this.state.setValue(emptyValue);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 8:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 11:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 12:
                MutableState mutableState = this.state;
                // Reads the value and then writes its negation, so false becomes true and true
                // becomes false. The value must be a non-null Boolean, or the cast or the unboxing
                // throws.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 13:
                MutableState mutableState2 = this.state;
                mutableState2.setValue(!((Boolean) mutableState2.getValue()).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 14:
                MutableState mutableState3 = this.state;
                mutableState3.setValue(!((Boolean) mutableState3.getValue()).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 15:
                // Cases 15 to 19 each select one mode, in order: filters, adjust, transform, crop,
                // doodle.
                EditMode editMode = EditMode.FILTERS;
                this.state.setValue(editMode);
                return kotlin.Unit.INSTANCE;
            case 16:
                EditMode editMode2 = EditMode.ADJUST;
                this.state.setValue(editMode2);
                return kotlin.Unit.INSTANCE;
            case 17:
                EditMode editMode3 = EditMode.TRANSFORM;
                this.state.setValue(editMode3);
                return kotlin.Unit.INSTANCE;
            case 18:
                EditMode editMode4 = EditMode.CROP;
                this.state.setValue(editMode4);
                return kotlin.Unit.INSTANCE;
            case 19:
                EditMode editMode5 = EditMode.DOODLE;
                this.state.setValue(editMode5);
                return kotlin.Unit.INSTANCE;
            case 20:
                this.state.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 23:
                Boolean bool = Boolean.TRUE;
                this.state.setValue(bool);
                return kotlin.Unit.INSTANCE;
            case 24:
                Boolean bool2 = Boolean.TRUE;
                this.state.setValue(bool2);
                return kotlin.Unit.INSTANCE;
            case 25:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 26:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 27:
                this.state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 28:
                // Goes through the gallery helper instead of calling setValue directly. Only case
                // 28 passes true.
                GalleryScreenKt.setStateFlag(this.state, true);
                return kotlin.Unit.INSTANCE;
            default:
                // Any id above 28 or below 0 reaches here and passes false.
                GalleryScreenKt.setStateFlag(this.state, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
