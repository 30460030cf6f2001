package ru.bramefen.sad.android

/**
 * Content type function that always yields null, so events get no explicit content type.
 */
internal object PassportEventNullContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores the item, so every event shares one null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
