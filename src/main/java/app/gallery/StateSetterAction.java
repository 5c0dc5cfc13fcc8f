/*
 * Zero-argument action that writes to one MutableState holding a Boolean; the write is chosen by
 * an integer code fixed at construction. Codes 0, 1, 4, 5, 22 and 24 to 26 go through helper
 * setters in other files. Code 10 flips the value, and every other code stores TRUE or FALSE
 * directly. One class thus serves many small callbacks that differ only in their code.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;
import app.viewer.DocumentEditorScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0<kotlin.Unit> {
    /**
     * State that every branch writes; the branches that touch it directly read and store Boolean
     * values.
     */
    public final MutableState $pendingDeleteIds$delegate;
    /**
     * Code chosen at construction; it picks which write invoke performs.
     */
    public final int switching_field;

    public StateSetterAction(MutableState mutableState, int i) {
        this.switching_field = i;
        this.$pendingDeleteIds$delegate = mutableState;
    }

    /**
     * Each call performs the same write again, so a second call changes nothing for the setting
     * branches and undoes the toggle.
     */
    @Override
    public final kotlin.Unit invoke() {
        // Used only by the toggle branch.
        MutableState mutableState;
        switch (this.switching_field) {
            case 0:
                // Codes 0 and 1 set the value through DialogStates.setVisible, to true and to
                // false.
                DialogStates.setVisible(this.$pendingDeleteIds$delegate, true);
                return Unit.INSTANCE;
            case 1:
                DialogStates.setVisible(this.$pendingDeleteIds$delegate, false);
                return Unit.INSTANCE;
            case 2:
                // Codes 2, 3, 6, 11 to 13, 15 to 17, 21, 23 and 28 store FALSE; codes 7 to 9, 14,
                // 18 to 20 and 27 store TRUE.
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                // Codes 4 and 5 go through GalleryScreenKt.setBooleanState.
                GalleryScreenKt.setBooleanState(this.$pendingDeleteIds$delegate, true);
                return Unit.INSTANCE;
            case 5:
                GalleryScreenKt.setBooleanState(this.$pendingDeleteIds$delegate, false);
                return Unit.INSTANCE;
            case 6:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 9:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                // Toggle: reads the current value and stores its negation. A null or non-Boolean
                // value fails here, with an exception from the unboxing or the cast.
                mutableState = this.$pendingDeleteIds$delegate;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 11:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 15:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 19:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                // Codes 22 and 24 to 26 go through DocumentEditorScreenKt.setFlagValue.
                DocumentEditorScreenKt.setFlagValue(this.$pendingDeleteIds$delegate, false);
                return Unit.INSTANCE;
            case 23:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                DocumentEditorScreenKt.setFlagValue(this.$pendingDeleteIds$delegate, true);
                return Unit.INSTANCE;
            case 25:
                DocumentEditorScreenKt.setFlagValue(this.$pendingDeleteIds$delegate, false);
                return Unit.INSTANCE;
            case 26:
                DocumentEditorScreenKt.setFlagValue(this.$pendingDeleteIds$delegate, false);
                return Unit.INSTANCE;
            case 27:
                this.$pendingDeleteIds$delegate.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 28:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Any code not listed, including negative values and values above 28, stores FALSE.
            default:
                this.$pendingDeleteIds$delegate.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
