package app.ui

/** The key of a lazy item: the mapper applied to the item at the index; kind tells which list it serves. */
class ItemKeyProvider(val kind: Int, private val mapper: Function1<*, Any>, private val items: List<*>) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (mapper as (Any?) -> Any)(items[index])
}
