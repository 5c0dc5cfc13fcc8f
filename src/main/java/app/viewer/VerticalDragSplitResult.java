/*
 * Immutable pair of floats, a new vertical pan value and an unscaled list scroll delta, with
 * value-based equality, hashing and text.
 */
package app.viewer;

public final class VerticalDragSplitResult {
    public final float listScrollDeltaUnscaled;
    public final float newPanY;

    public VerticalDragSplitResult(float newPanY, float listScrollDeltaUnscaled) {
        this.newPanY = newPanY;
        this.listScrollDeltaUnscaled = listScrollDeltaUnscaled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalDragSplitResult)) {
            return false;
        }
        VerticalDragSplitResult verticalDragSplitResult = (VerticalDragSplitResult) obj;
        // Float.compare is used in place of == so that NaN equals NaN and 0.0f differs from -0.0f.
        // This keeps equals consistent with Float.hashCode below.
        return Float.compare(this.newPanY, verticalDragSplitResult.newPanY) == 0 && Float.compare(this.listScrollDeltaUnscaled, verticalDragSplitResult.listScrollDeltaUnscaled) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.listScrollDeltaUnscaled) + (Float.hashCode(this.newPanY) * 31);
    }

    @Override
    public final String toString() {
        return "VerticalDragSplitResult(newPanY=" + this.newPanY + ", listScrollDeltaUnscaled=" + this.listScrollDeltaUnscaled + ")";
    }
}
