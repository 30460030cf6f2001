/*
 * Adapts contentType to index lookups: the index picks the item, contentType classifies it.
 */
package ru.bramefen.sad.android

class AttachmentContentTypeFunction(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
