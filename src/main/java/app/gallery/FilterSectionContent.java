package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart body for GalleryScreen. It calls the screen again with the captured arguments.
 */
public final class FilterSectionContent implements Z1.e_2 {
    public final Z1.c_2 $onClose;
    public final Z1.c_2 $onDateSelect;
    public final Z1.c_2 $onDelete;
    public final Z1.c_2 $onFilterChange;
    public final Z1.c_2 $onSectionClick;
    public final Z1.c_2 $onSelectAll;
    public final int $changed;
    public final GalleryViewModel $viewModel;

    public FilterSectionContent(GalleryViewModel galleryViewModel, Z1.c_2 function1, Z1.c_2 function12, Z1.c_2 function13, Z1.c_2 function14, Z1.c_2 function15, Z1.c_2 function16, int i) {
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
        // The argument order must match GalleryScreen's parameters. Bit 0 is set on the stored
        // flags, which then pass through updateChangedFlags.
        GalleryScreenKt.GalleryScreen(this.$viewModel, this.$onSectionClick, this.$onFilterChange, this.$onDateSelect, this.$onSelectAll, this.$onDelete, this.$onClose, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return L1.q_2.a;
    }
}
