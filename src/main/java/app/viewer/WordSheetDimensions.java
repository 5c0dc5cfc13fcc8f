/*
 * Holds ten layout measurements as an immutable value, with equality, hashing and a readable
 * string built field by field. equals, hashCode and toString each walk the same ten fields in
 * declaration order, so a field added or removed has to be handled in all three to keep equal
 * objects hashing alike.
 */
package app.viewer;

import app.ui.DpCalls;
import app.ui.TextUnitCalls;


public final class WordSheetDimensions {
    /**
     * The seven float fields are handled through DpCalls in every member, and the three long
     * fields through TextUnitCalls.
     */
    public final float scaledPageWidthDp;
    public final float scaledPageHeightDp;
    public final float horizontalPadding;
    public final float verticalPadding;
    public final float bodyMinHeightDp;
    public final long bodyFontSize;
    public final long bodyLineHeight;
    public final long metaFontSize;
    public final float headerSpacing;
    public final float footerSpacing;

    /**
     * Values are stored exactly as given, with no checks on range or sign.
     */
    public WordSheetDimensions(float scaledPageWidthDp, float scaledPageHeightDp, float horizontalPadding, float verticalPadding, float bodyMinHeightDp, long bodyFontSize, long bodyLineHeight, long metaFontSize, float headerSpacing, float footerSpacing) {
        this.scaledPageWidthDp = scaledPageWidthDp;
        this.scaledPageHeightDp = scaledPageHeightDp;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.bodyMinHeightDp = bodyMinHeightDp;
        this.bodyFontSize = bodyFontSize;
        this.bodyLineHeight = bodyLineHeight;
        this.metaFontSize = metaFontSize;
        this.headerSpacing = headerSpacing;
        this.footerSpacing = footerSpacing;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WordSheetDimensions)) {
            return false;
        }
        WordSheetDimensions other = (WordSheetDimensions) obj;
        // Compares all ten fields in declaration order, joined with &&, so the first mismatch ends
        // the comparison; the class is final, so the instanceof check admits only this type.
        return DpCalls.equals_impl0(this.scaledPageWidthDp, other.scaledPageWidthDp) && DpCalls.equals_impl0(this.scaledPageHeightDp, other.scaledPageHeightDp) && DpCalls.equals_impl0(this.horizontalPadding, other.horizontalPadding) && DpCalls.equals_impl0(this.verticalPadding, other.verticalPadding) && DpCalls.equals_impl0(this.bodyMinHeightDp, other.bodyMinHeightDp) && TextUnitCalls.equals_impl0(this.bodyFontSize, other.bodyFontSize) && TextUnitCalls.equals_impl0(this.bodyLineHeight, other.bodyLineHeight) && TextUnitCalls.equals_impl0(this.metaFontSize, other.metaFontSize) && DpCalls.equals_impl0(this.headerSpacing, other.headerSpacing) && DpCalls.equals_impl0(this.footerSpacing, other.footerSpacing);
    }

    @Override
    public final int hashCode() {
        // Starts from the width hash times 31, then folds each later field in declaration order,
        // multiplying by 31 after each step; the three TextUnit steps do this inline as (hash +
        // running) * 31, and the footer hash is added last with no multiply. For example, a
        // running value h and a body font hash t give (t + h) * 31.
        return DpCalls.hashCode_impl(this.footerSpacing) + fold(this.headerSpacing, (TextUnitCalls.hashCode_impl(this.metaFontSize) + (TextUnitCalls.hashCode_impl(this.bodyLineHeight) + (TextUnitCalls.hashCode_impl(this.bodyFontSize) + fold(this.bodyMinHeightDp, fold(this.verticalPadding, fold(this.horizontalPadding, fold(this.scaledPageHeightDp, DpCalls.hashCode_impl(this.scaledPageWidthDp) * 31, 31), 31), 31), 31)) * 31) * 31) * 31, 31);
    }

    @Override
    public final String toString() {
        String pageWidth = DpCalls.toString_impl(this.scaledPageWidthDp);
        String pageHeight = DpCalls.toString_impl(this.scaledPageHeightDp);
        String hPadding = DpCalls.toString_impl(this.horizontalPadding);
        String vPadding = DpCalls.toString_impl(this.verticalPadding);
        String bodyMinHeight = DpCalls.toString_impl(this.bodyMinHeightDp);
        String bodyFont = TextUnitCalls.toString_impl(this.bodyFontSize);
        String bodyLine = TextUnitCalls.toString_impl(this.bodyLineHeight);
        String metaFont = TextUnitCalls.toString_impl(this.metaFontSize);
        String header = DpCalls.toString_impl(this.headerSpacing);
        String footer = DpCalls.toString_impl(this.footerSpacing);
        // Produces text of the form WordSheetDimensions(scaledPageWidthDp=…, …, footerSpacing=…),
        // with each value formatted by the toString_impl of DpCalls or TextUnitCalls.
        StringBuilder builder = new StringBuilder("WordSheetDimensions(scaledPageWidthDp=").append(pageWidth).append(", scaledPageHeightDp=").append(pageHeight).append(", horizontalPadding=");
        builder.append(hPadding).append(", verticalPadding=").append(vPadding).append(", bodyMinHeightDp=");
        builder.append(bodyMinHeight).append(", bodyFontSize=").append(bodyFont).append(", bodyLineHeight=");
        builder.append(bodyLine).append(", metaFontSize=").append(metaFont).append(", headerSpacing=");
        builder.append(header);
        builder.append(", footerSpacing=");
        builder.append(footer);
        builder.append(")");
        return builder.toString();
    }

    /** One step of the data-class hash: the running hash plus the Dp's hash, times [multiplier]. */
    private static int fold(float dp, int hash, int multiplier) {
        // Float.hashCode is taken from the float's bit pattern, and 0f hashes to 0, so fold(0f,
        // 31, 31) returns (31 + 0) * 31 = 961.
        return (hash + Float.hashCode(dp)) * multiplier;
    }
}
