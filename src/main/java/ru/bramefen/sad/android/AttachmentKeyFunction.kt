/*
 * Gives each index the key of the item at that index.
 */
package ru.bramefen.sad.android

class AttachmentKeyFunction(
    private val key: (String) -> Any,
    private val items: List<String>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
