package app.viewer;

import app.ui.ColorCalls;

import androidx.compose.foundation.contextmenu.a_2;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.i_2;

/**
 * Colour set for the spreadsheet viewer. Each long holds a packed Compose Color, and isDark
 * records which theme the set was built for.
 */
public final class ExcelThemePalette {
    public final long booleanText;
    public final long cellBg;
    public final long errorText;
    public final long formulaBarBg;
    public final long gridBorder;
    public final long headerAccent;
    public final long headerAccentCellTint;
    public final long headerAccentText;
    public final long headerAccentTint;
    public final long headerBg;
    public final boolean isDark;
    public final long onHeaderAccent;
    public final long ribbonBg;
    public final long scaffoldBg;
    public final long selectedHeaderText;
    public final long selectedTint;
    public final long textMuted;
    public final long textPrimary;
    public final long textSecondary;

    /**
     * Arguments are positional and all colours share the type long. Swapping two of them still
     * compiles but paints the wrong element, so callers must follow this parameter order, which
     * differs from the field declaration order.
     */
    public ExcelThemePalette(boolean isDark, long scaffoldBg, long cellBg, long formulaBarBg, long ribbonBg, long headerBg, long gridBorder, long selectedTint, long selectedHeaderText, long headerAccent, long onHeaderAccent, long headerAccentTint, long headerAccentCellTint, long headerAccentText, long textPrimary, long textSecondary, long textMuted, long errorText, long booleanText) {
        this.isDark = isDark;
        this.scaffoldBg = scaffoldBg;
        this.cellBg = cellBg;
        this.formulaBarBg = formulaBarBg;
        this.ribbonBg = ribbonBg;
        this.headerBg = headerBg;
        this.gridBorder = gridBorder;
        this.selectedTint = selectedTint;
        this.selectedHeaderText = selectedHeaderText;
        this.headerAccent = headerAccent;
        this.onHeaderAccent = onHeaderAccent;
        this.headerAccentTint = headerAccentTint;
        this.headerAccentCellTint = headerAccentCellTint;
        this.headerAccentText = headerAccentText;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textMuted = textMuted;
        this.errorText = errorText;
        this.booleanText = booleanText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExcelThemePalette)) {
            return false;
        }
        ExcelThemePalette excelThemePalette = (ExcelThemePalette) obj;
        // Two palettes are equal only when isDark and all eighteen colours match. A new field must
        // be added here, in hashCode and in toString, or equal palettes could hash or print
        // differently.
        if (this.isDark != excelThemePalette.isDark || !Color.equals_impl0(this.scaffoldBg, excelThemePalette.scaffoldBg) || !Color.equals_impl0(this.cellBg, excelThemePalette.cellBg) || !Color.equals_impl0(this.formulaBarBg, excelThemePalette.formulaBarBg) || !Color.equals_impl0(this.ribbonBg, excelThemePalette.ribbonBg) || !Color.equals_impl0(this.headerBg, excelThemePalette.headerBg) || !Color.equals_impl0(this.gridBorder, excelThemePalette.gridBorder) || !Color.equals_impl0(this.selectedTint, excelThemePalette.selectedTint) || !Color.equals_impl0(this.selectedHeaderText, excelThemePalette.selectedHeaderText) || !Color.equals_impl0(this.headerAccent, excelThemePalette.headerAccent) || !Color.equals_impl0(this.onHeaderAccent, excelThemePalette.onHeaderAccent) || !Color.equals_impl0(this.headerAccentTint, excelThemePalette.headerAccentTint) || !Color.equals_impl0(this.headerAccentCellTint, excelThemePalette.headerAccentCellTint) || !Color.equals_impl0(this.headerAccentText, excelThemePalette.headerAccentText) || !Color.equals_impl0(this.textPrimary, excelThemePalette.textPrimary) || !Color.equals_impl0(this.textSecondary, excelThemePalette.textSecondary) || !Color.equals_impl0(this.textMuted, excelThemePalette.textMuted) || !Color.equals_impl0(this.errorText, excelThemePalette.errorText) || !Color.equals_impl0(this.booleanText, excelThemePalette.booleanText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Nesting follows constructor order, starting from the isDark hash times 31 and passing 31
        // at every step. booleanText is added last without a multiplier. Keep the field list
        // identical to equals.
        return ColorCalls.hashCode_impl(this.booleanText) + a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(Boolean.hashCode(this.isDark) * 31, 31, this.scaffoldBg), 31, this.cellBg), 31, this.formulaBarBg), 31, this.ribbonBg), 31, this.headerBg), 31, this.gridBorder), 31, this.selectedTint), 31, this.selectedHeaderText), 31, this.headerAccent), 31, this.onHeaderAccent), 31, this.headerAccentTint), 31, this.headerAccentCellTint), 31, this.headerAccentText), 31, this.textPrimary), 31, this.textSecondary), 31, this.textMuted), 31, this.errorText);
    }

    @Override
    public final String toString() {
        // All colours are converted to their Color string form before any appending, so the
        // builder only concatenates.
        String colorString = ColorCalls.toString_impl(this.scaffoldBg);
        String colorString2 = ColorCalls.toString_impl(this.cellBg);
        String colorString3 = ColorCalls.toString_impl(this.formulaBarBg);
        String colorString4 = ColorCalls.toString_impl(this.ribbonBg);
        String colorString5 = ColorCalls.toString_impl(this.headerBg);
        String colorString6 = ColorCalls.toString_impl(this.gridBorder);
        String colorString7 = ColorCalls.toString_impl(this.selectedTint);
        String colorString8 = ColorCalls.toString_impl(this.selectedHeaderText);
        String colorString9 = ColorCalls.toString_impl(this.headerAccent);
        String colorString10 = ColorCalls.toString_impl(this.onHeaderAccent);
        String colorString11 = ColorCalls.toString_impl(this.headerAccentTint);
        String colorString12 = ColorCalls.toString_impl(this.headerAccentCellTint);
        String colorString13 = ColorCalls.toString_impl(this.headerAccentText);
        String colorString14 = ColorCalls.toString_impl(this.textPrimary);
        String colorString15 = ColorCalls.toString_impl(this.textSecondary);
        String colorString16 = ColorCalls.toString_impl(this.textMuted);
        String colorString17 = ColorCalls.toString_impl(this.errorText);
        String colorString18 = ColorCalls.toString_impl(this.booleanText);
        StringBuilder sb = new StringBuilder();
        sb.append("ExcelThemePalette(isDark=");
        sb.append(this.isDark);
        sb.append(", scaffoldBg=");
        sb.append(colorString);
        sb.append(", cellBg=");
        // Each label must come directly before the value it names. Reordering one call shifts
        // every later label onto the wrong colour.
        i_2.A(sb, colorString2, ", formulaBarBg=", colorString3, ", ribbonBg=");
        i_2.A(sb, colorString4, ", headerBg=", colorString5, ", gridBorder=");
        i_2.A(sb, colorString6, ", selectedTint=", colorString7, ", selectedHeaderText=");
        i_2.A(sb, colorString8, ", headerAccent=", colorString9, ", onHeaderAccent=");
        i_2.A(sb, colorString10, ", headerAccentTint=", colorString11, ", headerAccentCellTint=");
        i_2.A(sb, colorString12, ", headerAccentText=", colorString13, ", textPrimary=");
        i_2.A(sb, colorString14, ", textSecondary=", colorString15, ", textMuted=");
        i_2.A(sb, colorString16, ", errorText=", colorString17, ", booleanText=");
        return i_2.n(sb, colorString18, ")");
    }
}
