package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.model.CellCoord;
import app.model.CellRange;
import app.model.ExcelSheet;

/**
 * Restart block for ExcelSpreadsheetGrid that holds all seventeen of its arguments. Constructor
 * order and call order must stay aligned, because many neighbouring parameters share a type and a
 * swap would still compile.
 */
public final class ComposableWrapper implements Z1.e_2 {
    private final int id;
    public final ExcelSheet $sheet;
    public final int $$changedState;
    public final int $$dirty;
    public final CellCoord $selectedCell;
    public final CellRange $selection;
    public final ExcelHeaderSelection $headerSelection;
    public final float $arrowWidth;
    public final Z1.c_2 $onCellClick;
    public final Z1.c_2 $onCellLongClick;
    public final Z1.e_2 $onCellEdit;
    public final Z1.e_2 $onHeaderClick;
    public final Z1.a_2 $onDismiss;
    public final Z1.c_2 $onRowSelect;
    public final Z1.c_2 $onColumnSelect;
    public final Z1.c_2 $onRowResize;
    public final Z1.c_2 $onColumnResize;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;

    /**
     * The last int selects the branch. The two ints before it are the changed flag words for the
     * restarted call.
     */
    public ComposableWrapper(ExcelSheet excelSheet, int i, int i2, CellCoord cellCoord, CellRange cellRange, ExcelHeaderSelection excelHeaderSelection, float f, Z1.c_2 function1, Z1.c_2 function12, Z1.e_2 function2, Z1.e_2 function22, Z1.a_2 function0, Z1.c_2 function13, Z1.c_2 function14, Z1.c_2 function15, Z1.c_2 function16, Modifier modifier, int i3, int i4, int i5) {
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
                // Only the first flags word gets the forced lowest bit; the second is updated as
                // it is.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                // $$changedState and $$dirty are ordinary int arguments of ExcelSpreadsheetGrid
                // here, not flags.
                ExcelViewerScreenKt.ExcelSpreadsheetGrid(this.$sheet, this.$$changedState, this.$$dirty, this.$selectedCell, this.$selection, this.$headerSelection, this.$arrowWidth, this.$onCellClick, this.$onCellLongClick, this.$onCellEdit, this.$onHeaderClick, this.$onDismiss, this.$onRowSelect, this.$onColumnSelect, this.$onRowResize, this.$onColumnResize, this.$modifier, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
                return L1.q_2.a;
            }
            default: {
                ((Integer) obj2).intValue();
                // Only the first flags word gets the forced lowest bit; the second is updated as
                // it is.
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                ExcelViewerScreenKt.ExcelSpreadsheetGrid(this.$sheet, this.$$changedState, this.$$dirty, this.$selectedCell, this.$selection, this.$headerSelection, this.$arrowWidth, this.$onCellClick, this.$onCellLongClick, this.$onCellEdit, this.$onHeaderClick, this.$onDismiss, this.$onRowSelect, this.$onColumnSelect, this.$onRowResize, this.$onColumnResize, this.$modifier, composer, iUpdateChangedFlags3, iUpdateChangedFlags4);
                return L1.q_2.a;
            }
        }
    }
}
