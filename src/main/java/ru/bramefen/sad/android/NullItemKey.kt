/*
 * Key function returning null for every item it gets.
 */
package ru.bramefen.sad.android

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
