/*
 * Turns a per-item content-type function into an index lookup over the captured list.
 */
package ru.bramefen.sad.android

internal class PassportItemContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(this.items[index])
}
