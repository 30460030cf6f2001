package ru.bramefen.sad.android

/**
 * Gives every history row a null key or content type.
 */
object CategoryHistoryNoKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
