package ru.bramefen.sad.core.projection

/** Перепривязка бирки = новый факт; активное изделие — по порядку ключей событий. */
class EquipmentTagState(val tagUid: String) {
    val events = mutableListOf<EquipmentTagEvent>()
    /**
     * Replays events in key order: an assignment always wins, an unassignment clears only if it
     * names the current holder. Empty list yields null.
     */
    fun activeEquipmentId(): String? {
        var active: String? = null
        // Sorting a copy on each call keeps the result independent of insertion order, so facts
        // can arrive out of order.
        for (e in events.sortedBy { it.key }) if (e.assigned) active = e.equipmentId
        else if (active == e.equipmentId) active = null
        return active
    }
}
