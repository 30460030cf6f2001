/*
 * A key function that returns null for every item, so no keys are supplied.
 */
package ru.bramefen.sad.android

object AttachmentNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
