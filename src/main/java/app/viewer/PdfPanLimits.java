/*
 * Immutable pair of the largest horizontal and vertical pan distances, compared as a value.
 */
package app.viewer;

public final class PdfPanLimits {
    public final float maxPanX;
    public final float maxPanY;

    public PdfPanLimits(float f, float f2) {
        this.maxPanX = f;
        this.maxPanY = f2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PdfPanLimits)) {
            return false;
        }
        PdfPanLimits pdfPanLimits = (PdfPanLimits) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Float.compare(this.maxPanX, pdfPanLimits.maxPanX) == 0 && Float.compare(this.maxPanY, pdfPanLimits.maxPanY) == 0;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 and adds; this agrees with equals because Float.hashCode and
        // Float.compare both work from the same float bits.
        return Float.hashCode(this.maxPanY) + (Float.hashCode(this.maxPanX) *  31);
    }

    @Override
    public final String toString() {
        return "PdfPanLimits(maxPanX=" + this.maxPanX + ", maxPanY=" + this.maxPanY + ")";
    }
}
