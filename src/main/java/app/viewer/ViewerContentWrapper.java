package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

/**
 * Restart block for ThumbnailStripContainer that captures every argument so recomposition can
 * rerun that call alone.
 */
public final class ViewerContentWrapper implements Z1.e_2 {
    public final int $changed;
    public final boolean $editMode;
    public final Z1.a_2 $footer;
    public final Z1.a_2 $header;
    public final Z1.e_2 $itemContent;
    public final List $items;
    public final Z1.c_2 $onSelect;
    public final int $selectedIndex;
    public final boolean $showSelectedRibbon;
    public final float $thumbnailStripHeight;

   public ViewerContentWrapper(List items, int selectedIndex, boolean editMode, boolean showSelectedRibbon, float thumbnailStripHeight, Z1.a_2 header, Z1.c_2 onSelect, Z1.a_2 footer, Z1.e_2 itemContent, int changed) {
      this.$items = items;
      this.$selectedIndex = selectedIndex;
      this.$editMode = editMode;
      this.$showSelectedRibbon = showSelectedRibbon;
      this.$thumbnailStripHeight = thumbnailStripHeight;
      this.$header = header;
      this.$onSelect = onSelect;
      this.$footer = footer;
      this.$itemContent = itemContent;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // Arguments must keep ThumbnailStripContainer's order. $changed | 1 sets the force bit so
      // the restarted call is not skipped.
      PptWorkspaceUi.ThumbnailStripContainer(this.$items, this.$selectedIndex, this.$editMode, this.$showSelectedRibbon, this.$thumbnailStripHeight, this.$header, this.$onSelect, this.$footer, this.$itemContent, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
      return L1.q_2.a;
   }
}
