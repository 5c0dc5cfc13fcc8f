/*
 * Value object for one month of gallery files. It holds the month's files, their grouping by date
 * key, and size totals for the month and for each date. equals, hashCode and toString cover all
 * five fields.
 */
package app.gallery;

import app.model.MediaFile;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Data class for gallery month sections
 */
public final class GalleryMonthSection {
    public final String monthKey;
    public final List<MediaFile> allFiles;
    /**
     * A LinkedHashMap iterates its date groups in the order they were inserted.
     */
    public final LinkedHashMap<String, List<MediaFile>> filesByDate;
    /**
     * The total is stored exactly as passed. The constructor does not compare it with the files.
     */
    public final long monthTotalSize;
    public final LinkedHashMap<String, Long> dateTotalSizes;

    public GalleryMonthSection(String monthKey, List<MediaFile> allFiles, LinkedHashMap<String, List<MediaFile>> filesByDate, long monthTotalSize, LinkedHashMap<String, Long> dateTotalSizes) {
        this.monthKey = monthKey;
        this.allFiles = allFiles;
        this.filesByDate = filesByDate;
        this.monthTotalSize = monthTotalSize;
        this.dateTotalSizes = dateTotalSizes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GalleryMonthSection)) return false;
        GalleryMonthSection that = (GalleryMonthSection) other;
        // All five fields must match. Maps compare by content, so two date maps with the same
        // entries in a different order are still equal. A null field makes this throw
        // NullPointerException.
        return monthKey.equals(that.monthKey) &&
               allFiles.equals(that.allFiles) &&
               filesByDate.equals(that.filesByDate) &&
               monthTotalSize == that.monthTotalSize &&
               dateTotalSizes.equals(that.dateTotalSizes);
    }

    @Override
    public int hashCode() {
        int result = monthKey.hashCode();
        result = result * 31 + allFiles.hashCode();
        result = result * 31 + filesByDate.hashCode();
        // Folds the long into an int by XORing its high and low halves, the same way Long.hashCode
        // does. For example, 5 gives 5.
        result = result * 31 + (int)(monthTotalSize ^ (monthTotalSize >>> 32));
        result = result * 31 + dateTotalSizes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the full file lists, so the output grows with the number
        // of files in the month.
        return "GalleryMonthSection(" +
               "monthKey=" + monthKey +
               ", allFiles=" + allFiles +
               ", filesByDate=" + filesByDate +
               ", monthTotalSize=" + monthTotalSize +
               ", dateTotalSizes=" + dateTotalSizes +
               ")";
    }
}
