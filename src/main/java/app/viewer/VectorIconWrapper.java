/*
 * Holds every argument of one PptWorkspaceUi.RibbonCommandChip call and replays that call with
 * them, on the composer passed in, each time invoke runs.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class VectorIconWrapper implements kotlin.jvm.functions.Function2 {
   public final int $changed;
   public final boolean $compact;
   public final kotlin.jvm.functions.Function0 $content;
   public final boolean $enabled;
   public final int $flags;
   public final ImageVector $icon;
   public final String $label;
   public final boolean $selected;

   public VectorIconWrapper(ImageVector icon, String label, boolean selected, boolean enabled, boolean compact, kotlin.jvm.functions.Function0 content, int changed, int flags) {
      this.$icon = icon;
      this.$label = label;
      this.$selected = selected;
      this.$enabled = enabled;
      this.$compact = compact;
      this.$content = content;
      this.$changed = changed;
      this.$flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The caller's changed argument is ignored. The saved changed word gets bit 1 ORed in (4
      // becomes 5) and then passes through updateChangedFlags. flags is passed on unchanged.
      PptWorkspaceUi.RibbonCommandChip(this.$icon, this.$label, this.$selected, this.$enabled, this.$compact, this.$content, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$flags);
      return kotlin.Unit.INSTANCE;
   }
}
