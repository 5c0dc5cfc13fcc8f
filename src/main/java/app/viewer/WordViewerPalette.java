/*
 * Holds the colours and one elevation used by the word viewer, grouped as chrome, pill and sheet
 * values plus a dark-theme flag. Colours are packed long values and the elevation is a float.
 * equals, hashCode and toString go through ColorCalls and DpCalls, so each field is compared,
 * hashed and printed as a colour or Dp rather than as a raw number. equals and hashCode both cover
 * all fifteen fields.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.DpCalls;


public final class WordViewerPalette {
    /**
     * Changing only this flag still makes two palettes unequal and changes the starting hash.
     */
    public final boolean isDarkTheme;

    public final long workspaceBackground;

    public final long chromeSurface;

    public final long chromeText;

    public final long chromeSecondaryText;

    public final long chromeDivider;

    public final long pillBackground;

    public final long pillBorder;

    public final long sheetBackground;

    public final long sheetBorder;

    /**
     * The only non-colour value; compared with DpCalls and hashed with Float.hashCode.
     */
    public final float sheetShadowElevation;

    public final long sheetText;

    public final long sheetSecondaryText;

    public final long sheetDivider;

    public final long sheetPlaceholderText;

    /**
     * Stores the values as given; nothing is checked or clamped.
     */
    public WordViewerPalette(boolean isDarkTheme, long workspaceBackground, long chromeSurface, long chromeText, long chromeSecondaryText, long chromeDivider, long pillBackground, long pillBorder, long sheetBackground, long sheetBorder, float sheetShadowElevation, long sheetText, long sheetSecondaryText, long sheetDivider, long sheetPlaceholderText) {
        this.isDarkTheme = isDarkTheme;
        this.workspaceBackground = workspaceBackground;
        this.chromeSurface = chromeSurface;
        this.chromeText = chromeText;
        this.chromeSecondaryText = chromeSecondaryText;
        this.chromeDivider = chromeDivider;
        this.pillBackground = pillBackground;
        this.pillBorder = pillBorder;
        this.sheetBackground = sheetBackground;
        this.sheetBorder = sheetBorder;
        this.sheetShadowElevation = sheetShadowElevation;
        this.sheetText = sheetText;
        this.sheetSecondaryText = sheetSecondaryText;
        this.sheetDivider = sheetDivider;
        this.sheetPlaceholderText = sheetPlaceholderText;
    }

    @Override
    public boolean equals(Object p0) {
        // The same reference returns true before any field is compared.
        if (this == p0) {
            return true;
        }
        // Null and other types land here, since instanceof is false for null.
        if (!(p0 instanceof WordViewerPalette)) {
            return false;
        }
        // Fields are compared in declaration order, and the && chain stops at the first mismatch.
        if (this.isDarkTheme == ((WordViewerPalette) p0).isDarkTheme && ColorCalls.equals_impl0(this.workspaceBackground, ((WordViewerPalette) p0).workspaceBackground) && ColorCalls.equals_impl0(this.chromeSurface, ((WordViewerPalette) p0).chromeSurface) && ColorCalls.equals_impl0(this.chromeText, ((WordViewerPalette) p0).chromeText) && ColorCalls.equals_impl0(this.chromeSecondaryText, ((WordViewerPalette) p0).chromeSecondaryText) && ColorCalls.equals_impl0(this.chromeDivider, ((WordViewerPalette) p0).chromeDivider) && ColorCalls.equals_impl0(this.pillBackground, ((WordViewerPalette) p0).pillBackground) && ColorCalls.equals_impl0(this.pillBorder, ((WordViewerPalette) p0).pillBorder) && ColorCalls.equals_impl0(this.sheetBackground, ((WordViewerPalette) p0).sheetBackground) && ColorCalls.equals_impl0(this.sheetBorder, ((WordViewerPalette) p0).sheetBorder) && DpCalls.equals_impl0(this.sheetShadowElevation, ((WordViewerPalette) p0).sheetShadowElevation) && ColorCalls.equals_impl0(this.sheetText, ((WordViewerPalette) p0).sheetText) && ColorCalls.equals_impl0(this.sheetSecondaryText, ((WordViewerPalette) p0).sheetSecondaryText) && ColorCalls.equals_impl0(this.sheetDivider, ((WordViewerPalette) p0).sheetDivider) && ColorCalls.equals_impl0(this.sheetPlaceholderText, ((WordViewerPalette) p0).sheetPlaceholderText)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts as Boolean.hashCode times 31: 1231 * 31 = 38161 for a dark theme, 1237 *
        // 31 = 38347 otherwise. Each fold adds one colour hash and multiplies by 31, and int
        // overflow wraps silently.
        int colorsHash = fold(fold(fold(fold(fold(fold(fold(fold(fold(Boolean.hashCode(this.isDarkTheme) * 31, 31, this.workspaceBackground), 31, this.chromeSurface), 31, this.chromeText), 31, this.chromeSecondaryText), 31, this.chromeDivider), 31, this.pillBackground), 31, this.pillBorder), 31, this.sheetBackground), 31, this.sheetBorder);
        // The running hash continues through the elevation and three more sheet colours. foldDp
        // takes the value first and the hash second, unlike fold.
        int sheetHash = fold(fold(fold(foldDp(this.sheetShadowElevation, colorsHash, 31), 31, this.sheetText), 31, this.sheetSecondaryText), 31, this.sheetDivider);
        // The last colour is added with no final multiply, so this is a plain sum rather than
        // another fold step.
        return ColorCalls.hashCode_impl(this.sheetPlaceholderText) + sheetHash;
    }

    @Override
    public String toString() {
        // Each value is turned into its colour or Dp string first; the last colour is converted
        // inline when it is appended.
        String workspaceBackground = ColorCalls.toString_impl(this.workspaceBackground);
        String chromeSurface = ColorCalls.toString_impl(this.chromeSurface);
        String chromeText = ColorCalls.toString_impl(this.chromeText);
        String chromeSecondaryText = ColorCalls.toString_impl(this.chromeSecondaryText);
        String chromeDivider = ColorCalls.toString_impl(this.chromeDivider);
        String pillBackground = ColorCalls.toString_impl(this.pillBackground);
        String pillBorder = ColorCalls.toString_impl(this.pillBorder);
        String sheetBackground = ColorCalls.toString_impl(this.sheetBackground);
        String sheetBorder = ColorCalls.toString_impl(this.sheetBorder);
        String sheetShadowElevation = DpCalls.toString_impl(this.sheetShadowElevation);
        String sheetText = ColorCalls.toString_impl(this.sheetText);
        String sheetSecondaryText = ColorCalls.toString_impl(this.sheetSecondaryText);
        String sheetDivider = ColorCalls.toString_impl(this.sheetDivider);
        // Output reads WordViewerPalette(isDarkTheme=true, workspaceBackground=..., ...) with the
        // fields in declaration order.
        return new StringBuilder("WordViewerPalette(isDarkTheme=").append(this.isDarkTheme).append(", workspaceBackground=").append(workspaceBackground).append(", chromeSurface=").append(chromeSurface).append(", chromeText=").append(chromeText).append(", chromeSecondaryText=").append(chromeSecondaryText).append(", chromeDivider=").append(chromeDivider).append(", pillBackground=").append(pillBackground).append(", pillBorder=").append(pillBorder).append(", sheetBackground=").append(sheetBackground).append(", sheetBorder=").append(sheetBorder).append(", sheetShadowElevation=").append(sheetShadowElevation).append(", sheetText=").append(sheetText).append(", sheetSecondaryText=").append(sheetSecondaryText).append(", sheetDivider=").append(sheetDivider).append(", sheetPlaceholderText=").append(ColorCalls.toString_impl(this.sheetPlaceholderText)).append(")").toString();
    }

    /** One step of the data-class hash: the running hash plus the colour's hash, times [multiplier]. */
    private static int fold(int hash, int multiplier, long color) {
        return (hash + ColorCalls.hashCode_impl(color)) * multiplier;
    }

    /**
     * Example: foldDp(8.0f, 0, 31) adds Float.hashCode(8.0f), which is 1090519040, and multiplying
     * by 31 wraps to -553648128.
     */
    private static int foldDp(float dp, int hash, int multiplier) {
        return (hash + Float.hashCode(dp)) * multiplier;
    }
}
