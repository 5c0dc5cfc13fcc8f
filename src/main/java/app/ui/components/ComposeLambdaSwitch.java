/*
 * Restart lambda that redraws one of three composables with arguments captured at construction: a
 * media detail row, an encrypt-password dialog or a gallery action button. The changed value
 * Compose passes in is only type-checked. Each branch instead forwards the stored changedFlags
 * with its lowest bit set, run through updateChangedFlags.
 */
package app.ui.components;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import dashboard.DashboardScreenKt;

import app.gallery.GalleryScreenKt;

public final class ComposeLambdaSwitch implements kotlin.jvm.functions.Function2 {
    // Selects which composable this restart lambda re-invokes
    public final int mode;
    /**
     * Holds an ImageVector in modes 0 and 2, and a kotlin.jvm.functions.Function0 in mode 1.
     */
    public final Object vector;
    public final String label;
    /**
     * Holds a String in mode 0, a kotlin.jvm.functions.Function2 in mode 1 and a kotlin.jvm.functions.Function0 in mode 2.
     */
    public final Object extra;
    public final long color;
    /**
     * Flags captured from the call being restarted; never altered here, only OR-ed with 1 on each
     * invoke.
     */
    public final int changedFlags;

    /**
     * General constructor: the caller picks the mode, and the mode decides how vector and extra
     * are cast in invoke.
     */
    public ComposeLambdaSwitch(ImageVector vector, String label, Object extra, long color, int changedFlags, int mode) {
        this.mode = mode;
        this.vector = vector;
        this.label = label;
        this.extra = extra;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    /**
     * Always mode 1: the click action goes into vector and the content lambda into extra, matching
     * the casts in the mode 1 branch.
     */
    public ComposeLambdaSwitch(String label, long color, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function2 content, int changedFlags) {
        this.mode = 1;
        this.label = label;
        this.color = color;
        this.vector = action;
        this.extra = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // For example stored flags 6 become 7 before updateChangedFlags.
                int rowFlags = changedFlags | 1;
                MediaDetailsDialogKt.MediaDetailRow((ImageVector) vector, label, (String) extra, color, composer, RecomposeScopeImplKt.updateChangedFlags(rowFlags));
                return Unit.INSTANCE;
            case 1:
                Composer dialogComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int dialogFlags = changedFlags | 1;
                DashboardScreenKt.EncryptPasswordDialog(label, color, (kotlin.jvm.functions.Function0) vector, (kotlin.jvm.functions.Function2) extra, dialogComposer, RecomposeScopeImplKt.updateChangedFlags(dialogFlags));
                return Unit.INSTANCE;
            default:
                Composer buttonComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int buttonFlags = changedFlags | 1;
                app.ui.GalleryScreenCalls.ModernActionButton((ImageVector) vector, label, (kotlin.jvm.functions.Function0) extra, color, buttonComposer, RecomposeScopeImplKt.updateChangedFlags(buttonFlags));
                return Unit.INSTANCE;
        }
    }
}
