/*
 * Restart lambda that replays one PdfViewerScreenKt.PdfPageCard call on whatever composer invoke
 * is given. It uses the stored page index, page width and height, and content block.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ViewerSectionWrapper implements kotlin.jvm.functions.Function2 {
   public final int $changed;
   public final kotlin.jvm.functions.Function3 $content;
   public final int $pageHeight;
   public final int $pageIndex;
   public final int $pageWidth;

   public ViewerSectionWrapper(int pageIndex, int pageWidth, int pageHeight, kotlin.jvm.functions.Function3 content, int changed) {
      this.$pageIndex = pageIndex;
      this.$pageWidth = pageWidth;
      this.$pageHeight = pageHeight;
      this.$content = content;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The stored changed word gets bit 1 ORed in (2 becomes 3) before updateChangedFlags. The
      // changed argument to invoke is dropped.
      PdfViewerScreenKt.PdfPageCard(this.$pageIndex, this.$pageWidth, this.$pageHeight, this.$content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
      return kotlin.Unit.INSTANCE;
   }
}
