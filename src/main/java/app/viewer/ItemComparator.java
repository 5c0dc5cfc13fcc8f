/*
 * Compares items in one of four ways, chosen by classId. Cases 0 and 1 both order MediaFile by
 * dateAdded, descending, and are identical. Case 2 orders PptSlideMedia by zIndex, ascending. Any
 * other id orders Pairs by their Integer second element, ascending.
 */
package app.viewer;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

import app.model.MediaFile;
import app.model.PptSlideMedia;

public final class ItemComparator implements Comparator {
    public final int classId;

    public ItemComparator(int i) {
        this.classId = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // newest first
                return ComparisonsKt.compareValues(((MediaFile) obj2).getDateAdded(), ((MediaFile) obj).getDateAdded());
            case 1:
                // This is the same comparison as case 0. Swapping obj and obj2 reverses the
                // natural order: compare(100, 200) evaluates compareValues(200, 100), which is
                // positive, so 100 sorts after 200.
                return ComparisonsKt.compareValues(((MediaFile) obj2).getDateAdded(), ((MediaFile) obj).getDateAdded());
            case 2:
                // lowest z-index first
                return ComparisonsKt.compareValues(((PptSlideMedia) obj).getZIndex(), ((PptSlideMedia) obj2).getZIndex());
            default:
                // Every id other than 0, 1 and 2 lands here. A null second element compares as
                // smaller than any number, so it sorts ahead of the others.
                return ComparisonsKt.compareValues((Integer) ((Pair) obj).getSecond(), (Integer) ((Pair) obj2).getSecond());
        }
    }
}
