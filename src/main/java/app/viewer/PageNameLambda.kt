package app.viewer

import app.model.PptSlideShape

/** Kind 1 builds a page key from [name]; any other kind sets [name] as a shape's text. */
internal class PageNameLambda(private val kind: Int, private val name: String) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            // Name "doc" with page 3 gives "doc_page_3".
            val pageIndex = p1 as Int
            name + "_page_" + pageIndex
        }
        else -> {
            val shape = p1 as PptSlideShape
            shape.copy(text = name)
        }
    }
}
