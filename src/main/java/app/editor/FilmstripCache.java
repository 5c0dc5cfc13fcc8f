/*
 * Keeps two shared LruCache instances. Each holds at most 30 entries, because by default every
 * entry counts as size one. FilmstripExtractor stores its frame lists in filmstripCache.
 */
package app.editor;

import android.util.LruCache;

public abstract class FilmstripCache {

	public static final LruCache thumbnailCache = new LruCache(30);
	public static final LruCache filmstripCache = new LruCache(30);
}
