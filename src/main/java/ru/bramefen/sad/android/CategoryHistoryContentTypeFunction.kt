/*
 * Maps a history index to the content type of its row string.
 */
package ru.bramefen.sad.android

class CategoryHistoryContentTypeFunction(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
