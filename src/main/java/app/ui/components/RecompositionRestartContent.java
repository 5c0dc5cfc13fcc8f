/*
 * Restart lambda that redraws MediaDetailsDialog with the media file, callback, title and two flag
 * words captured at construction. The incoming changed value is only type-checked. The stored
 * changedFlags gets its lowest bit set and is passed through updateChangedFlags, while the second
 * flag word is forwarded unchanged.
 */
package app.ui.components;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.MediaFile;

public final class RecompositionRestartContent implements kotlin.jvm.functions.Function2 {
    public final MediaFile content;
    public final kotlin.jvm.functions.Function0 theme;
    public final String title;
    public final int changedFlags;
    public final int flags;

    public RecompositionRestartContent(MediaFile content, kotlin.jvm.functions.Function0 theme, String title, int changedFlags, int flags) {
        this.content = content;
        this.theme = theme;
        this.title = title;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example stored flags 4 become 5 before the update.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String title = this.title;
        int flags = this.flags;
        MediaDetailsDialogKt.MediaDetailsDialog(content, theme, title, composer, changedFlags, flags);
        return Unit.INSTANCE;
    }
}
