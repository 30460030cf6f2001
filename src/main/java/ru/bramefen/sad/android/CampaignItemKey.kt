package ru.bramefen.sad.android

/** Ключ записи списка по её индексу. */
class CampaignItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any>,
): (Int) -> Any {
    /**
     * Throws for an index outside the items list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
