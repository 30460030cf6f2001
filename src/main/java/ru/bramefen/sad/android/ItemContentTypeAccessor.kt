/*
 * Maps a list index to the content type of that item.
 */
package ru.bramefen.sad.android

class ItemContentTypeAccessor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
