/*
 * Restart body for two media screens that take the same arguments: a title, an
 * ExcelViewerViewModel, a close callback and a one-argument save callback. It keeps those together
 * with the first call's changed flags. When Compose recomposes the scope, it replays the call to
 * the screen picked by $r8$classId.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StringActionContent implements kotlin.jvm.functions.Function2 {
    /**
     * Flags of the first call; both branches OR bit 0 into them before updateChangedFlags.
     */
    public final int $$changed;
    public final ExcelViewerViewModel $companion;
    public final int $r8$classId;
    public final String $title;
    public final kotlin.jvm.functions.Function0 $onClose;
    public final kotlin.jvm.functions.Function1 $onSave;

    public StringActionContent(String title, ExcelViewerViewModel companion, kotlin.jvm.functions.Function0 onClose, kotlin.jvm.functions.Function1 onSave, int changed, int classId) {
        this.$r8$classId = classId;
        this.$title = title;
        this.$companion = companion;
        this.$onClose = onClose;
        this.$onSave = onSave;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int classId = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // classId 0 shows the video player, otherwise the image viewer.
        switch (classId) {
            // The incoming flags are unboxed only as a type check, then dropped in favour of the
            // stored ones.
            case 0:
                Composer composer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                VideoPlayerScreenKt.videoPlayerScreen(this.$title, this.$companion, this.$onClose, this.$onSave, composer, updateChangedFlags);
                return unit;
            default:
                Composer imageComposer = (Composer) composerObject;
                ((Number) changedObject).intValue();
                int imageChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Receives exactly the same captured arguments as the video branch, in the same
                // order.
                ImageViewerScreenKt.ImageViewerScreen(this.$title, this.$companion, this.$onClose, this.$onSave, imageComposer, imageChangedFlags);
                return unit;
        }
    }
}
