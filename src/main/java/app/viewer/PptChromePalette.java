package app.viewer;

import app.ui.ColorCalls;

import androidx.compose.foundation.contextmenu.a_2;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.i_2;

/**
 * Colour set for the presentation viewer chrome. Each long holds a packed Compose Color, and
 * isDark records the theme the set belongs to.
 */
public final class PptChromePalette {
    public final long activeTintBg;
    public final long activeTintText;
    public final long border;
    public final long chipDisabledBg;
    public final long chromeSurface;
    public final boolean isDark;
    public final long ribbonBarBg;
    public final long sidebarBg;
    public final long textDisabled;
    public final long textPrimary;
    public final long textSecondary;
    public final long workspaceBg;
    /**
     * divider is declared last, but the constructor takes it sixth, between sidebarBg and border.
     * equals, hashCode and toString follow constructor order.
     */
    public final long divider;

    /**
     * All twelve colours are positional longs, so swapping two compiles silently but paints the
     * wrong surface.
     */
    public PptChromePalette(boolean isDark, long workspaceBg, long chromeSurface, long ribbonBarBg, long sidebarBg, long divider, long border, long textPrimary, long textSecondary, long textDisabled, long chipDisabledBg, long activeTintBg, long activeTintText) {
        this.isDark = isDark;
        this.workspaceBg = workspaceBg;
        this.chromeSurface = chromeSurface;
        this.ribbonBarBg = ribbonBarBg;
        this.sidebarBg = sidebarBg;
        this.divider = divider;
        this.border = border;
        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textDisabled = textDisabled;
        this.chipDisabledBg = chipDisabledBg;
        this.activeTintBg = activeTintBg;
        this.activeTintText = activeTintText;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PptChromePalette)) {
            return false;
        }
        PptChromePalette pptChromePalette = (PptChromePalette) obj;
        // Equality needs isDark and all twelve colours to match. Fields added later must go here,
        // in hashCode and in toString.
        if (this.isDark != pptChromePalette.isDark || !Color.equals_impl0(this.workspaceBg, pptChromePalette.workspaceBg) || !Color.equals_impl0(this.chromeSurface, pptChromePalette.chromeSurface) || !Color.equals_impl0(this.ribbonBarBg, pptChromePalette.ribbonBarBg) || !Color.equals_impl0(this.sidebarBg, pptChromePalette.sidebarBg) || !Color.equals_impl0(this.divider, pptChromePalette.divider) || !Color.equals_impl0(this.border, pptChromePalette.border) || !Color.equals_impl0(this.textPrimary, pptChromePalette.textPrimary) || !Color.equals_impl0(this.textSecondary, pptChromePalette.textSecondary) || !Color.equals_impl0(this.textDisabled, pptChromePalette.textDisabled) || !Color.equals_impl0(this.chipDisabledBg, pptChromePalette.chipDisabledBg) || !Color.equals_impl0(this.activeTintBg, pptChromePalette.activeTintBg) || !Color.equals_impl0(this.activeTintText, pptChromePalette.activeTintText)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Colours are nested in constructor order with 31 at each step, and activeTintText is
        // added last without a multiplier. Keep the fields identical to equals.
        return ColorCalls.hashCode_impl(this.activeTintText) + a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(a_2.a(Boolean.hashCode(this.isDark) * 31, 31, this.workspaceBg), 31, this.chromeSurface), 31, this.ribbonBarBg), 31, this.sidebarBg), 31, this.divider), 31, this.border), 31, this.textPrimary), 31, this.textSecondary), 31, this.textDisabled), 31, this.chipDisabledBg), 31, this.activeTintBg);
    }

    @Override
    public final String toString() {
        String colorString = ColorCalls.toString_impl(this.workspaceBg);
        String colorString2 = ColorCalls.toString_impl(this.chromeSurface);
        String colorString3 = ColorCalls.toString_impl(this.ribbonBarBg);
        String colorString4 = ColorCalls.toString_impl(this.sidebarBg);
        String colorString5 = ColorCalls.toString_impl(this.divider);
        String colorString6 = ColorCalls.toString_impl(this.border);
        String colorString7 = ColorCalls.toString_impl(this.textPrimary);
        String colorString8 = ColorCalls.toString_impl(this.textSecondary);
        String colorString9 = ColorCalls.toString_impl(this.textDisabled);
        String colorString10 = ColorCalls.toString_impl(this.chipDisabledBg);
        String colorString11 = ColorCalls.toString_impl(this.activeTintBg);
        String colorString12 = ColorCalls.toString_impl(this.activeTintText);
        StringBuilder sb = new StringBuilder();
        sb.append("PptChromePalette(isDark=");
        sb.append(this.isDark);
        sb.append(", workspaceBg=");
        sb.append(colorString);
        sb.append(", chromeSurface=");
        // Each label must directly precede the value it names, or later colours print under the
        // wrong names.
        i_2.A(sb, colorString2, ", ribbonBarBg=", colorString3, ", sidebarBg=");
        i_2.A(sb, colorString4, ", divider=", colorString5, ", border=");
        i_2.A(sb, colorString6, ", textPrimary=", colorString7, ", textSecondary=");
        i_2.A(sb, colorString8, ", textDisabled=", colorString9, ", chipDisabledBg=");
        i_2.A(sb, colorString10, ", activeTintBg=", colorString11, ", activeTintText=");
        return i_2.n(sb, colorString12, ")");
    }
}
