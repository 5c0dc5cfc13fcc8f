/*
 * Holds every argument of one GalleryScreen call and repeats that call with the composer it is
 * given. The second invoke argument is ignored. Each call reuses the same view model, callbacks
 * and changed flags captured at construction.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FilterSectionContent implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 $onClose;
    public final kotlin.jvm.functions.Function1 $onDateSelect;
    public final kotlin.jvm.functions.Function1 $onDelete;
    public final kotlin.jvm.functions.Function1 $onFilterChange;
    public final kotlin.jvm.functions.Function1 $onSectionClick;
    public final kotlin.jvm.functions.Function1 $onSelectAll;
    public final int $changed;
    public final GalleryViewModel $viewModel;

    /**
     * The arguments arrive in the same order GalleryScreen takes them: view model, six callbacks,
     * then the changed flags.
     */
    public FilterSectionContent(GalleryViewModel galleryViewModel, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function1 function13, kotlin.jvm.functions.Function1 function14, kotlin.jvm.functions.Function1 function15, kotlin.jvm.functions.Function1 function16, int i) {
        this.$viewModel = galleryViewModel;
        this.$onSectionClick = function1;
        this.$onFilterChange = function12;
        this.$onDateSelect = function13;
        this.$onSelectAll = function14;
        this.$onDelete = function15;
        this.$onClose = function16;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // ORs 1 into the stored flags and passes the result through updateChangedFlags before the
        // call. The captured value itself stays unchanged.
        GalleryScreenKt.GalleryScreen(this.$viewModel, this.$onSectionClick, this.$onFilterChange, this.$onDateSelect, this.$onSelectAll, this.$onDelete, this.$onClose, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
