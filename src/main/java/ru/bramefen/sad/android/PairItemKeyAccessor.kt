/*
 * Maps a list index to the key of its item.
 */
package ru.bramefen.sad.android

class PairItemKeyAccessor(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
