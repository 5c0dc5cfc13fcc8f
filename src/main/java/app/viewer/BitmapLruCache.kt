package app.viewer

import android.graphics.Bitmap
import android.util.LruCache

/**
 * maxSize counts entries here. LruCache rejects a maxSize of zero or less with
 * IllegalArgumentException.
 */
class BitmapLruCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    // Every entry counts as one, so maxSize limits the number of bitmaps
    override fun sizeOf(key: Int, value: Bitmap): Int {
        return 1
    }
}
