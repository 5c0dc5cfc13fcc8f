/*
 * Restart lambda holding every argument of one PptWorkspaceUi.ThumbnailStripContainer call. These
 * are the item list, selected index, edit and ribbon flags, strip height, header, footer, item
 * renderer and select callback. invoke replays that call on the composer it receives, so the
 * container is drawn again with exactly these inputs.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ViewerContentWrapper implements kotlin.jvm.functions.Function2 {
    public final int $changed;
    public final boolean $editMode;
    public final kotlin.jvm.functions.Function0 $footer;
    public final kotlin.jvm.functions.Function0 $header;
    public final kotlin.jvm.functions.Function2 $itemContent;
    public final List $items;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final int $selectedIndex;
    public final boolean $showSelectedRibbon;
    public final float $thumbnailStripHeight;

   public ViewerContentWrapper(List items, int selectedIndex, boolean editMode, boolean showSelectedRibbon, float thumbnailStripHeight, kotlin.jvm.functions.Function0 header, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 footer, kotlin.jvm.functions.Function2 itemContent, int changed) {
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
      // The changed argument of invoke is not used. The stored changed word has bit 1 set (0
      // becomes 1) before updateChangedFlags. Unlike RibbonCommandChip, no second flags word is
      // passed.
      PptWorkspaceUi.ThumbnailStripContainer(this.$items, this.$selectedIndex, this.$editMode, this.$showSelectedRibbon, this.$thumbnailStripHeight, this.$header, this.$onSelect, this.$footer, this.$itemContent, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
      return kotlin.Unit.INSTANCE;
   }
}
