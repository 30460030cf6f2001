/*
 * Looks up an observation item's content type by its list index.
 */
package ru.bramefen.sad.android

class PassportObservationContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
