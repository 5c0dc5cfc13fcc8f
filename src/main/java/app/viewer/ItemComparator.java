package app.viewer;

import java.util.Comparator;

import app.model.MediaFile;
import app.model.PptSlideMedia;

/**
 * classId picks the element type and the order. A value outside 0..2 falls to the default branch.
 */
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
                return p0.E_2.g(((MediaFile) obj2).dateAdded, ((MediaFile) obj).dateAdded);
            case 1:
                // Same as case 0: obj2 goes first, the reverse of case 2.
                return p0.E_2.g(((MediaFile) obj2).dateAdded, ((MediaFile) obj).dateAdded);
            case 2:
                // lowest z-index first
                return p0.E_2.g(((PptSlideMedia) obj).zIndex, ((PptSlideMedia) obj2).zIndex);
            default:
                // Both b values are cast to Integer, so any other type throws ClassCastException.
                return p0.E_2.g((Integer) ((L1.i_2) obj).b, (Integer) ((L1.i_2) obj2).b);
        }
    }
}
