/*
 * Value key for a row position that mirrors ColumnIndexKey. Equality needs the same class and
 * rowIndex, hashCode is the index itself, and toString yields text such as Row(rowIndex=4).
 */
package app.viewer;

public final class RowIndexKey extends IndexKeyBase {
   public final int rowIndex;

   public RowIndexKey(int rowIndex) {
      this.rowIndex = rowIndex;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      return (other instanceof RowIndexKey) && this.rowIndex == ((RowIndexKey) other).rowIndex;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.rowIndex);
   }

   @Override
   public final String toString() {
      return new StringBuilder("Row(rowIndex=").append(this.rowIndex).append(")").toString();
   }
}
