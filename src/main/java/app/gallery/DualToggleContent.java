/*
 * Restart lambda that calls the document list item composable again with the arguments captured at
 * its first call, so Compose can recompose that item on its own. It holds the item, three
 * booleans, four callbacks and the caller's change bits, and passes them all through unchanged
 * apart from the bits.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.MediaFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DualToggleContent implements Function2 {
    public final MediaFile item;
    public final boolean selected;
    public final boolean checkable;
    public final boolean checked;
    public final Function0 onAccept;
    public final Function0 onReject;
    public final Function0 onEdit;
    public final Function0 onDelete;
    public final int changedBits;

    public DualToggleContent(MediaFile item, boolean selected, boolean checkable, boolean checked,
                             Function0 onAccept, Function0 onReject, Function0 onEdit, Function0 onDelete,
                             int changedBits) {
        this.item = item;
        this.selected = selected;
        this.checkable = checkable;
        this.checked = checked;
        this.onAccept = onAccept;
        this.onReject = onReject;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        Composer composer = (Composer) value;
        ((Integer) changed).getClass();
        // Setting bit 0 forces the restarted call to recompose instead of skipping, and
        // updateChangedFlags adapts the stored bits for reuse on restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 0x1);
        GalleryScreenKt.DocumentListItem(item, selected, checkable, checked, onAccept, onReject, onEdit, onDelete,
                composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
