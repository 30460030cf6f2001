/*
 * A content-type function that returns null for every item, ignoring its argument.
 */
package ru.bramefen.sad.android

internal object PassportItemNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
