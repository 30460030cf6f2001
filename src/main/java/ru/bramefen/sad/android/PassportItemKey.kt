/*
 * Maps a list index to the key function's result for the item at that index.
 */
package ru.bramefen.sad.android

internal class PassportItemKey<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(this.items[index])
}
