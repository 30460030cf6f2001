package ru.bramefen.sad.android

/** Тип содержимого записи по умолчанию: всегда null. */
object CampaignNullContentType: (Any?) -> Void? {
    /**
     * Returning null puts every item in one shared content type.
     */
    override fun invoke(item: Any?): Void? = null
}
