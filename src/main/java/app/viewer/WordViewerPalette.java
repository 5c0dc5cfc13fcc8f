package app.viewer;

import app.ui.ColorCalls;
import app.ui.DpCalls;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

/**
 * Colour and elevation set for the Word viewer. Every long field holds a packed Compose Color.
 * sheetShadowElevation holds a Dp value.
 */
public final class WordViewerPalette {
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

    public final float sheetShadowElevation;

    public final long sheetText;

    public final long sheetSecondaryText;

    public final long sheetDivider;

    public final long sheetPlaceholderText;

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
        if (this == p0) {
            return true;
        }
        if (!(p0 instanceof WordViewerPalette)) {
            return false;
        }
        // Each packed field is compared through its value class's own equality rather than as a
        // bare long or float. Any field added here must also be added to hashCode, or equal
        // palettes may hash differently.
        if (this.isDarkTheme == ((WordViewerPalette) p0).isDarkTheme && Color.equals_impl0(this.workspaceBackground, ((WordViewerPalette) p0).workspaceBackground) && Color.equals_impl0(this.chromeSurface, ((WordViewerPalette) p0).chromeSurface) && Color.equals_impl0(this.chromeText, ((WordViewerPalette) p0).chromeText) && Color.equals_impl0(this.chromeSecondaryText, ((WordViewerPalette) p0).chromeSecondaryText) && Color.equals_impl0(this.chromeDivider, ((WordViewerPalette) p0).chromeDivider) && Color.equals_impl0(this.pillBackground, ((WordViewerPalette) p0).pillBackground) && Color.equals_impl0(this.pillBorder, ((WordViewerPalette) p0).pillBorder) && Color.equals_impl0(this.sheetBackground, ((WordViewerPalette) p0).sheetBackground) && Color.equals_impl0(this.sheetBorder, ((WordViewerPalette) p0).sheetBorder) && Dp.equals_impl0(this.sheetShadowElevation, ((WordViewerPalette) p0).sheetShadowElevation) && Color.equals_impl0(this.sheetText, ((WordViewerPalette) p0).sheetText) && Color.equals_impl0(this.sheetSecondaryText, ((WordViewerPalette) p0).sheetSecondaryText) && Color.equals_impl0(this.sheetDivider, ((WordViewerPalette) p0).sheetDivider) && Color.equals_impl0(this.sheetPlaceholderText, ((WordViewerPalette) p0).sheetPlaceholderText)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order with multiplier 31, starting from
        // isDarkTheme. The order must follow the field list so that equal palettes always produce
        // the same hash.
        int colorsHash = androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(Boolean.hashCode(this.isDarkTheme) * 31, 31, this.workspaceBackground), 31, this.chromeSurface), 31, this.chromeText), 31, this.chromeSecondaryText), 31, this.chromeDivider), 31, this.pillBackground), 31, this.pillBorder), 31, this.sheetBackground), 31, this.sheetBorder);
        // The elevation is folded in between the border and sheet colours, in the same position it
        // holds in equals.
        int sheetHash = androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(androidx.compose.foundation.contextmenu.a_2.a(A2.b_2.B(this.sheetShadowElevation, colorsHash, 31), 31, this.sheetText), 31, this.sheetSecondaryText), 31, this.sheetDivider);
        // The last colour is added without a further multiply, which closes the chain.
        return ColorCalls.hashCode_impl(this.sheetPlaceholderText) + sheetHash;
    }

    @Override
    public String toString() {
        // Each colour and the elevation go through their value class's toString, so the output
        // shows Color and Dp values rather than raw longs and floats.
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
        return new StringBuilder("WordViewerPalette(isDarkTheme=").append(this.isDarkTheme).append(", workspaceBackground=").append(workspaceBackground).append(", chromeSurface=").append(chromeSurface).append(", chromeText=").append(chromeText).append(", chromeSecondaryText=").append(chromeSecondaryText).append(", chromeDivider=").append(chromeDivider).append(", pillBackground=").append(pillBackground).append(", pillBorder=").append(pillBorder).append(", sheetBackground=").append(sheetBackground).append(", sheetBorder=").append(sheetBorder).append(", sheetShadowElevation=").append(sheetShadowElevation).append(", sheetText=").append(sheetText).append(", sheetSecondaryText=").append(sheetSecondaryText).append(", sheetDivider=").append(sheetDivider).append(", sheetPlaceholderText=").append(ColorCalls.toString_impl(this.sheetPlaceholderText)).append(")").toString();
    }
}
