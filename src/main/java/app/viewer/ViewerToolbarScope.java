/*
 * Restarts the tablet thumbnail sidebar during recomposition. It keeps the sidebar's arguments and
 * changed flags, and on each invoke it calls PptWorkspaceUi.TabletThumbnailSidebar again with the
 * same values.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class ViewerToolbarScope implements Function2 {
    public final /* synthetic */ boolean $canUndo;
    public final /* synthetic */ Function2 $content;
    public final /* synthetic */ float $height;
    /**
     * Captured list shown by the sidebar, with $selectedIndex marking the highlighted entry.
     */
    public final /* synthetic */ List $listOfFiles;
    public final /* synthetic */ Function1 $onAction;
    public final /* synthetic */ Function0 $onClick;
    public final /* synthetic */ Function1 $onContentChange;
    public final /* synthetic */ Function0 $onFloatingDismiss;
    public final /* synthetic */ Function1 $onPageSelected;
    public final /* synthetic */ int $selectedIndex;
    /**
     * Changed flags from the original call, reused on every restart.
     */
    public final /* synthetic */ int $$changed;

    public ViewerToolbarScope(List list, int i, boolean z, float f, Function1 function1, Function0 function0, Function1 function12, Function2 function2, Function0 function02, int i2) {
        this.$listOfFiles = list;
        this.$selectedIndex = i;
        this.$canUndo = z;
        this.$height = f;
        this.$onAction = function1;
        this.$onClick = function0;
        this.$onPageSelected = function12;
        this.$onContentChange = function12;
        this.$content = function2;
        this.$onFloatingDismiss = function02;
        this.$$changed = i2;
    }

    /**
     * The incoming integer is read but not used; only the captured $$changed feeds the flags.
     */
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit of the captured flags is set before they pass through updateChangedFlags.
        // Arguments are passed in the order the sidebar expects, and $onContentChange is not among
        // them.
        PptWorkspaceUi.TabletThumbnailSidebar(this.$listOfFiles, this.$selectedIndex, this.$canUndo, this.$height, this.$onAction, this.$onClick, this.$onPageSelected, this.$content, this.$onFloatingDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
