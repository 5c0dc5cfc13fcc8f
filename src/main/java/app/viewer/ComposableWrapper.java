/*
 * Re-runs ExcelSpreadsheetGrid with the arguments captured from an earlier composition, serving as
 * the restart lambda that a recompose scope calls with a Composer and an int. Every captured value
 * is passed back unchanged, and only the two changed-flag words are recomputed before each call.
 * The id field picks a switch branch, and both branches make the same call, so the grid is redrawn
 * with its last sheet, selection, sizes, callbacks and modifier.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.model.CellCoord;
import app.model.CellRange;
import app.model.ExcelSheet;

public final class ComposableWrapper implements kotlin.jvm.functions.Function2 {
    /**
     * Set from the last constructor argument. Only 0 has its own case, and any other value, for
     * example 4, goes to the default branch.
     */
    private final int id;
    public final ExcelSheet $sheet;
    /**
     * This field and $$dirty are handed back to the grid as its second and third arguments,
     * exactly as they were captured.
     */
    public final int $$changedState;
    public final int $$dirty;
    public final CellCoord $selectedCell;
    public final CellRange $selection;
    public final ExcelHeaderSelection $headerSelection;
    public final float $arrowWidth;
    public final kotlin.jvm.functions.Function1 $onCellClick;
    public final kotlin.jvm.functions.Function1 $onCellLongClick;
    public final kotlin.jvm.functions.Function2 $onCellEdit;
    public final kotlin.jvm.functions.Function2 $onHeaderClick;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    public final kotlin.jvm.functions.Function1 $onRowSelect;
    public final kotlin.jvm.functions.Function1 $onColumnSelect;
    public final kotlin.jvm.functions.Function1 $onRowResize;
    public final kotlin.jvm.functions.Function1 $onColumnResize;
    public final Modifier $modifier;
    /**
     * This word and $$changed1 become the grid's last two arguments after updateChangedFlags
     * rewrites them. Only this one gets the extra low bit.
     */
    public final int $$changed;
    public final int $$changed1;

    public ComposableWrapper(ExcelSheet excelSheet, int i, int i2, CellCoord cellCoord, CellRange cellRange, ExcelHeaderSelection excelHeaderSelection, float f, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function2 function22, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function13, kotlin.jvm.functions.Function1 function14, kotlin.jvm.functions.Function1 function15, kotlin.jvm.functions.Function1 function16, Modifier modifier, int i3, int i4, int i5) {
        this.id = i5;
        this.$sheet = excelSheet;
        this.$$changedState = i;
        this.$$dirty = i2;
        this.$selectedCell = cellCoord;
        this.$selection = cellRange;
        this.$headerSelection = excelHeaderSelection;
        this.$arrowWidth = f;
        this.$onCellClick = function1;
        this.$onCellLongClick = function12;
        this.$onCellEdit = function2;
        this.$onHeaderClick = function22;
        this.$onDismiss = function0;
        this.$onRowSelect = function13;
        this.$onColumnSelect = function14;
        this.$onRowResize = function15;
        this.$onColumnResize = function16;
        this.$modifier = modifier;
        this.$$changed = i3;
        this.$$changed1 = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.id) {
            case 0: {
                ((Integer) obj2).intValue();
                // The int argument is unboxed only as a type check, and its value is ignored.
                // OR-ing 1 into the saved flags sets the force bit, so the grid runs again instead
                // of being skipped.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                ExcelViewerScreenKt.ExcelSpreadsheetGrid(this.$sheet, this.$$changedState, this.$$dirty, this.$selectedCell, this.$selection, this.$headerSelection, this.$arrowWidth, this.$onCellClick, this.$onCellLongClick, this.$onCellEdit, this.$onHeaderClick, this.$onDismiss, this.$onRowSelect, this.$onColumnSelect, this.$onRowResize, this.$onColumnResize, this.$modifier, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                ExcelViewerScreenKt.ExcelSpreadsheetGrid(this.$sheet, this.$$changedState, this.$$dirty, this.$selectedCell, this.$selection, this.$headerSelection, this.$arrowWidth, this.$onCellClick, this.$onCellLongClick, this.$onCellEdit, this.$onHeaderClick, this.$onDismiss, this.$onRowSelect, this.$onColumnSelect, this.$onRowResize, this.$onColumnResize, this.$modifier, composer, iUpdateChangedFlags3, iUpdateChangedFlags4);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
