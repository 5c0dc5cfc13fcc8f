/*
 * Packs two ints into one long, first in the high 32 bits and second in the low 32, and compares
 * and hashes pairs by that long.
 */
package app.collect;

public final class IntPair {
   public final long value;

   public IntPair(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof IntPair && this.value == ((IntPair)other).value;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(value);
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("(");
      sb.append((int)(this.value >> 32));
      sb.append(", ");
      sb.append((int)(this.value & 4294967295L));
      sb.append(')');
      return sb.toString();
   }

   public static long pack(int first, int second) {
      // Masking stops a negative second from filling the high half: pack(1, -1) keeps 1 on top and
      // prints as (1, -1).
      return (long)first << 32 | (long)second & 4294967295L;
   }
}
