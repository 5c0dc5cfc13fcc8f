/*
 * Orders MediaFolder objects by name for every kind, using Kotlin's compareValues, which puts a
 * null name before any non-null one; arguments of other types fail the cast.
 */
package dashboard;

import app.model.MediaFolder;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SizeComparator implements Comparator {
   public final int kind;

   public SizeComparator(int i) {
      this.kind = i;
   }

   @Override
   public final int compare(Object left, Object right) {
      switch (this.kind) {
         case 0:
            return ComparisonsKt.compareValues(((MediaFolder)left).getName(), ((MediaFolder)right).getName());
         default:
            return ComparisonsKt.compareValues(((MediaFolder)left).getName(), ((MediaFolder)right).getName());
      }
   }
}
