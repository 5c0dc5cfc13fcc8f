/*
 * A restart lambda for three composables that each take one object and one long value: the batch
 * cleanup header icon, the compression success dialog and the search progress banner. A case id
 * fixed at construction picks the target. invoke casts second to match that target, sets bit 0 of
 * the saved flags, passes them through updateChangedFlags, and calls the target with the given
 * Composer.
 */
package cleanup.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.obrolor.mediaoptimizer.data.document.DocumentSearchProgress;

import app.compression.ui.CompressionComposables;
import app.gallery.GalleryScreenKt;

public final class ProgressComposeLambda implements kotlin.jvm.functions.Function2 {
    public final int switching_field;
    public final Object second;
    /**
     * Passed as the long argument of whichever target runs. In case 0 it comes before second; in
     * the other cases it comes after.
     */
    public final long size;
    public final int flags;

    /**
     * This constructor always selects the default branch, the search progress banner.
     */
    public ProgressComposeLambda(DocumentSearchProgress documentSearchProgress, long j, int i) {
        this.switching_field = 2;
        this.second = documentSearchProgress;
        this.size = j;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Case 0 requires second to be exactly Modifier.Companion, not any other modifier.
                BatchCleanupUi.batchCleanupHeaderIcon(this.size, (Modifier.Companion) this.second, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                num.intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                long seedValue = this.size;
                CompressionComposables.CompressionSuccessDialog((kotlin.jvm.functions.Function0) this.second, seedValue, composer, iUpdateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            default:
                num.intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                GalleryScreenKt.SearchProgressBanner((DocumentSearchProgress) this.second, this.size, composer, iUpdateChangedFlags3);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The general constructor. Flags come before the case id, and any id other than 0 or 1 reaches
     * the progress banner.
     */
    public ProgressComposeLambda(Object obj, int i, int i2, long j) {
        this.switching_field = i2;
        this.size = j;
        this.second = obj;
        this.flags = i;
    }
}
