/*
 * Orders MediaFile items by their position in the view model's current selection list.
 */
package app.gallery;

import app.model.MediaFile;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import kotlinx.coroutines.flow.StateFlow;

public final class RankComparator implements Comparator {
    public final int direction;
    public final GalleryViewModel viewModel;

    /**
     * The int picks a switch branch, but both branches compare in the same way.
     */
    public RankComparator(GalleryViewModel viewModel, int i) {
        this.direction = i;
        this.viewModel = viewModel;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        StateFlow mutableStateFlow;
        switch (this.direction) {
            case 0:
                MediaFile mediaFile = (MediaFile) obj;
                mutableStateFlow = this.viewModel.selectedItemsState;
                // indexOf gives -1 for items that are not selected, so they sort before selected
                // ones. With selection [a, b], compare(b, c) sets 1 against -1 and returns a
                // positive value, putting c first. A duplicate item ranks by its first position.
                return ComparisonsKt.compareValues(CollectionsKt.indexOf((Iterable) mutableStateFlow.getValue(), mediaFile), CollectionsKt.indexOf((Iterable) mutableStateFlow.getValue(), (MediaFile) obj2));
            default:
                MediaFile mediaFile2 = (MediaFile) obj;
                mutableStateFlow = this.viewModel.selectedItemsState;
                return ComparisonsKt.compareValues(CollectionsKt.indexOf((Iterable) mutableStateFlow.getValue(), mediaFile2), CollectionsKt.indexOf((Iterable) mutableStateFlow.getValue(), (MediaFile) obj2));
        }
    }
}
