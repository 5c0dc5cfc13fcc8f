/*
 * Immutable value type for a contiguous run of indices along one axis: axis gives the direction,
 * startIndex the first index and count how many. Equality, hashing and text are all built from
 * those three fields.
 */
package app.viewer;

import app.model.Orientation;
import kotlin.ranges.IntRange;

/**
 * Range of rows or columns selected on the Excel grid along one axis.
 */
public final class ExcelHeaderSelection {
    public final Orientation axis;
    public final int startIndex;
    public final int count;

    public ExcelHeaderSelection(Orientation axis, int startIndex, int count) {
        this.axis = axis;
        this.startIndex = startIndex;
        this.count = count;
    }

    /**
     * Returns the inclusive last index. For example, startIndex 3 with count 4 gives 3 + 4 - 1 =
     * 6. A count of 0 gives startIndex - 1, which is one before the start.
     */
    public final int endIndex() {
        return this.startIndex + this.count - 1;
    }

    /**
     * Builds an inclusive IntRange from startIndex to endIndex, so 3..6 for the example above.
     * With count 0 the range is empty because its end is below its start.
     */
    public final IntRange toIntRange() {
        return new IntRange(this.startIndex, endIndex());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExcelHeaderSelection)) return false;
        ExcelHeaderSelection that = (ExcelHeaderSelection) other;
        if (this.axis != that.axis) return false;
        if (this.startIndex != that.startIndex) return false;
        return this.count == that.count;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination over the same three fields that equals
        // compares, so equal selections get equal hashes.
        int result = this.axis.hashCode();
        result = (result * 31) + Integer.hashCode(this.startIndex);
        return (result * 31) + Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExcelHeaderSelection(axis=");
        sb.append(this.axis);
        sb.append(", startIndex=");
        sb.append(this.startIndex);
        sb.append(", count=");
        return sb.append(this.count).append(")").toString();
    }
}
