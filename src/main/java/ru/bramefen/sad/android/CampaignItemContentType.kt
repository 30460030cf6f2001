package ru.bramefen.sad.android

/** Тип содержимого записи списка по её индексу. */
class CampaignItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
): (Int) -> Any? {
    /**
     * Throws for an index outside the items list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
