/*
 * Value key for a column position. Two keys are equal exactly when both are ColumnIndexKey with
 * the same colIndex. hashCode is the index itself, so a ColumnIndexKey(2) and a RowIndexKey(2)
 * share a hash but never compare equal.
 */
package app.viewer;

public final class ColumnIndexKey extends IndexKeyBase {
   public final int colIndex;

   public ColumnIndexKey(int colIndex) {
      this.colIndex = colIndex;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      return (other instanceof ColumnIndexKey) && this.colIndex == ((ColumnIndexKey) other).colIndex;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.colIndex);
   }

   @Override
   public final String toString() {
      return new StringBuilder("Column(colIndex=").append(this.colIndex).append(")").toString();
   }
}
