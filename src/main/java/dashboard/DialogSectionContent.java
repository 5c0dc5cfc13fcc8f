/*
 * Restart body that re-invokes one of five composables from arguments held in four generic slots
 * plus onAction. Each kind-specific constructor fixes kind and places its arguments in first to
 * fourth, in the order the matching branch of invoke casts them back. The seven-argument
 * constructor takes kind directly and is the only way to get kind 0, or 4 and above. On every call
 * the incoming int is discarded, and changedFlags is passed instead with bit 1 forced on by
 * updateChangedFlags.
 */
package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import app.editor.EditMode;
import app.editor.EditorControls;
import app.model.PptSlideShape;
import app.gallery.CreateDocumentDialogState;
import app.gallery.GalleryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.viewer.PptWorkspaceUi;

public final class DialogSectionContent implements Function2 {
    public final Object first;
    public final Object second;
    public final int changedFlags;
    public final Object third;
    public final Function0 onAction;
    public final int kind;
    public final Object fourth;

    /**
     * Stores the arguments without checking their types; a mismatch between kind and slot contents
     * shows up only as a ClassCastException in invoke.
     */
    public DialogSectionContent(Object obj, Object obj2, Object obj3, Object obj4, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.onAction = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Slot roles change with kind; for example, kind 2 reads its String label from first,
        // while kind 1 reads a VaultViewModel from first.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                DashboardScreenKt.GradientActionCard((String) this.first, (String) this.second, (ImageVector) this.third, (List) this.fourth, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // onAction goes in as the second argument here, between the view model and the
                // Function1 in second.
                DashboardScreenKt.DashboardScreen((VaultViewModel) this.first, this.onAction, (Function1) this.second, (Function0) this.third, (Function0) this.fourth, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                EditorControls.EditorTabButton((EditMode) this.second, (EditMode) this.fourth, (ImageVector) this.third, (String) this.first, this.onAction, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here onAction is passed as the fourth argument and the fourth slot as the fifth.
                GalleryScreenKt.createDocumentDialog((CreateDocumentDialogState) this.first, (Function1) this.second, (Function1) this.third, this.onAction, (Function0) this.fourth, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Any kind other than 0 to 3 reaches ShapeInspectorBar, so third must hold a Function2
            // and fourth a Function3.
            default:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                PptWorkspaceUi.ShapeInspectorBar((PptSlideShape) this.first, (Function1) this.second, (Function2) this.third, (kotlin.jvm.functions.Function3) this.fourth, this.onAction, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
        }
    }

    public DialogSectionContent(VaultViewModel vaultViewModel, Function0 function0, Function1 function1, Function0 function02, Function0 function03, int i) {
        this.kind = 1;
        this.first = vaultViewModel;
        this.onAction = function0;
        this.second = function1;
        this.third = function02;
        this.fourth = function03;
        this.changedFlags = i;
    }

    /**
     * The two EditMode arguments land in second and fourth and the String in first, which matches
     * the EditorTabButton call that reads second, fourth, third, then first.
     */
    public DialogSectionContent(EditMode editMode, EditMode editMode2, ImageVector imageVector, String str, Function0 function0, int i) {
        this.kind = 2;
        this.second = editMode;
        this.fourth = editMode2;
        this.third = imageVector;
        this.first = str;
        this.onAction = function0;
        this.changedFlags = i;
    }

    /**
     * Slot order follows createDocumentDialog's parameters, except that the fourth argument lives
     * in onAction and the fifth in the fourth slot.
     */
    public DialogSectionContent(CreateDocumentDialogState createDocumentDialogState, Function1 function1, Function1 function12, Function0 function0, Function0 function02, int i) {
        this.kind = 3;
        this.first = createDocumentDialogState;
        this.second = function1;
        this.third = function12;
        this.onAction = function0;
        this.fourth = function02;
        this.changedFlags = i;
    }
}
