/*
 * Restart lambda for ExcelViewerScreenKt.SpreadsheetCellBox. It keeps one cell along with the
 * flags, alpha, color and click handlers used last time, and calls the composable again with them
 * when the recompose scope runs it.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.model.ExcelCell;

public final class ToolbarButtonWrapper implements kotlin.jvm.functions.Function2 {
    public final boolean $isChecked;
    public final boolean $isEnabled;
    public final boolean $isLoading;
    public final boolean $isSelected;
    public final boolean $isVisible;
    public final ExcelCell $item;
    public final float $alpha;
    public final int $changed;
    public final long $color;
    public final kotlin.jvm.functions.Function0 $onClick;
    public final kotlin.jvm.functions.Function0 $onLongClick;

    public ToolbarButtonWrapper(ExcelCell excelCell, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, float f, long j, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, int i) {
        // Every value is stored once in a final field, so showing a changed cell or flag takes a
        // new instance.
        this.$item = excelCell;
        this.$isEnabled = z;
        this.$isChecked = z2;
        this.$isSelected = z3;
        this.$isVisible = z4;
        this.$isLoading = z5;
        this.$alpha = f;
        this.$color = j;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // There is only one changed-flags word here. Setting its lowest bit forces
        // SpreadsheetCellBox to run rather than skip.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        ExcelViewerScreenKt.SpreadsheetCellBox(this.$item, this.$isEnabled, this.$isChecked, this.$isSelected, this.$isVisible, this.$isLoading, this.$alpha, this.$color, this.$onClick, this.$onLongClick, (Composer) obj, iUpdateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
