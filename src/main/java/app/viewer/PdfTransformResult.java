/*
 * Immutable zoom scale and pan offsets, compared field by field as a value.
 */
package app.viewer;

public final class PdfTransformResult {
    public final float zoomScale;
    public final float panX;
    public final float panY;

    public PdfTransformResult(float f, float f2, float f3) {
        this.zoomScale = f;
        this.panX = f2;
        this.panY = f3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PdfTransformResult)) {
            return false;
        }
        PdfTransformResult pdfTransformResult = (PdfTransformResult) other;
        // Float.compare makes NaN equal to itself and tells 0.0 apart from -0.0, so two results
        // that differ only in the sign of a zero pan are not equal.
        return Float.compare(this.zoomScale, pdfTransformResult.zoomScale) == 0 && Float.compare(this.panX, pdfTransformResult.panX) == 0 && Float.compare(this.panY, pdfTransformResult.panY) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds zoomScale, then panX, then panY with multiplier 31, in the same field order that
        // equals uses.
        return Float.hashCode(this.panY) + (Float.hashCode(this.panX) + Float.hashCode(this.zoomScale) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "PdfTransformResult(zoomScale=" + this.zoomScale + ", panX=" + this.panX + ", panY=" + this.panY + ")";
    }
}
