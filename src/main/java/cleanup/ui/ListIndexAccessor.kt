package cleanup.ui

import kotlin.jvm.internal.Lambda

// Content type lookup for lazy items: reads the item at the index and yields no content type.
class ListIndexAccessor(private val items: List<Any>, private val id: Int) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException. Otherwise every item gets a
        // null content type.
        items.get(p1)
        return null
    }
}
