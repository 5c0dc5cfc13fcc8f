/*
 * Holds one full argument set for DocumentEditorScreenKt.WordPageReadView and replays that call
 * when invoked with a Composer and a changed mask. The constructor only stores values. invoke
 * casts the composer, derives two fresh masks from the stored ones and forwards every field in the
 * callee's parameter order, returning Unit.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class ButtonContentWrapper implements Function2 {

   public final int kind;
   public final String title;
   public final String subtitle;
   public final String hint;
   public final List items;
   public final List options;
   public final int count;
   public final int max;
   public final float weight;
   public final boolean enabled;
   public final boolean selected;
   public final WordViewerPalette theme;
   public final Function1 onClick;
   public final Function2 content;
   public final Modifier modifier;
   /**
    * Bit masks captured along with the arguments. invoke does not pass them on as they are; it
    * rewrites both through updateChangedFlags first.
    */
   public final int changedFlags;
   public final int changedFlags2;

   public ButtonContentWrapper(String title, String subtitle, String hint, List items, List options, int count, int max, float weight, boolean enabled, boolean selected, WordViewerPalette theme, Function1 onClick, Function2 content, Modifier modifier, int changedFlags, int changedFlags2, int kind) {
      this.kind = kind;
      this.title = title;
      this.subtitle = subtitle;
      this.hint = hint;
      this.items = items;
      this.options = options;
      this.count = count;
      this.max = max;
      this.weight = weight;
      this.enabled = enabled;
      this.selected = selected;
      this.theme = theme;
      this.onClick = onClick;
      this.content = content;
      this.modifier = modifier;
      this.changedFlags = changedFlags;
      this.changedFlags2 = changedFlags2;
   }

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      // Both branches make the identical call, so the value of kind, whether 0 or anything else,
      // does not change what reaches WordPageReadView.
      switch (this.kind) {
         case 0: {
            Composer it = (Composer) composer;
            ((Integer) changed).intValue();
            // The changed argument is only unboxed, so a non-Integer value fails with
            // ClassCastException and its bits are otherwise unused. The lowest bit of the first
            // stored mask is forced on, which Compose reads as a request to run the callee rather
            // than skip it.
            int changedFlags_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            int changedFlags2_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
            // The Composer goes after the view arguments and before the two masks; moving any
            // argument would hand values to the wrong parameters.
            DocumentEditorScreenKt.WordPageReadView(this.title, this.subtitle, this.hint, this.items, this.options, this.count, this.max, this.weight, this.enabled, this.selected, this.theme, this.onClick, this.content, this.modifier, it, changedFlags_, changedFlags2_);
            return Unit.INSTANCE;
         }
         default: {
            Composer it = (Composer) composer;
            ((Integer) changed).intValue();
            int changedFlags_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            int changedFlags2_ = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
            DocumentEditorScreenKt.WordPageReadView(this.title, this.subtitle, this.hint, this.items, this.options, this.count, this.max, this.weight, this.enabled, this.selected, this.theme, this.onClick, this.content, this.modifier, it, changedFlags_, changedFlags2_);
            return Unit.INSTANCE;
         }
      }
   }
}
