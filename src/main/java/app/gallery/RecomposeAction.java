/*
 * Restarts one of two dialogs when Compose invokes it with a composer: mode 0 calls
 * VaultAddPasswordDialog with the flag first, and any other mode calls PdfSaveLocationDialog with
 * the flag last. Which constructor is used picks the mode, and each constructor's parameter order
 * matches the dialog it restarts.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class RecomposeAction implements Function2 {
    public final boolean compact;
    public final Function0 content;
    public final Function1 onUpdate;
    public final int changedFlags;
    /**
     * Set to 0 by the constructor taking compact first and to 1 by the one taking content first;
     * nothing else changes it.
     */
    public final int mode;

    public RecomposeAction(boolean compact, Function0 content, Function1 onUpdate, int changedFlags) {
        this.mode = 0;
        this.compact = compact;
        this.content = content;
        this.onUpdate = onUpdate;
        this.changedFlags = changedFlags;
    }

    public RecomposeAction(Function0 content, Function1 onUpdate, boolean compact, int changedFlags) {
        this.mode = 1;
        this.content = content;
        this.onUpdate = onUpdate;
        this.compact = compact;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (mode) {
            case 0: {
                // The stored flags get their low bit set and are normalised before the dialog runs
                // again with the same compact, content and onUpdate values.
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                boolean bFlag = compact;
                GalleryScreenKt.VaultAddPasswordDialog(bFlag, content, onUpdate, composer, i);
                return Unit.INSTANCE;
            }
            default: {
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // PdfSaveLocationDialog takes the flag after the two callbacks, the reverse of
                // VaultAddPasswordDialog.
                GalleryScreenKt.PdfSaveLocationDialog(content, onUpdate, compact, composer, i);
                return Unit.INSTANCE;
            }
        }
    }
}
