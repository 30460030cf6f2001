/*
 * A history key function that returns null for any item, so no keys are supplied.
 */
package ru.bramefen.sad.android

object CategoryHistoryNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
