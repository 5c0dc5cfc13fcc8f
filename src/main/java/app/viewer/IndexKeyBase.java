package app.viewer;

/** A row or column header picked by a long press on the Excel grid: a {@link RowIndexKey} or a {@link ColumnIndexKey}. */
public abstract sealed class IndexKeyBase permits RowIndexKey, ColumnIndexKey {
}
