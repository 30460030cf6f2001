/*
 * Maps a list index to the non-null key of that observation.
 */
package ru.bramefen.sad.android

class PassportObservationKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
