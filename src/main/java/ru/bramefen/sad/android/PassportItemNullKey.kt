package ru.bramefen.sad.android

/**
 * Key function that always yields null, so items get no explicit key.
 */
internal object PassportItemNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
