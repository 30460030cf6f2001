package ru.bramefen.sad.core.projection

class TagState(val tagUid: String) {
    val events = mutableListOf<TagEvent>()
    /** Последнее назначение по порядку EventKey; снятие текущего растения обнуляет результат. */
    fun activePlantId(): String? {
        var active: String? = null
        // Removal clears only the currently active plant; removing some other plant leaves the
        // active plant unchanged.
        for (e in events.sortedBy { it.key }) active = if (e.assigned) e.plantId else if (active == e.plantId) null else active
        return active
    }
}
