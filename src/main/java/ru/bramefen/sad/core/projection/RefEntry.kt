package ru.bramefen.sad.core.projection

import kotlinx.serialization.json.JsonElement
import ru.bramefen.sad.core.event.EventKey

/** Запись справочника: поля хранятся как LWW-ячейки с EventKey. */
class RefEntry(val id: String, gardenId: String?) {
    var gardenId: String? = gardenId
        private set
    val fields = mutableMapOf<String, LwwCell<JsonElement?>>()
    /** Значения, заданные на общем уровне. */
    val baseFields = mutableMapOf<String, LwwCell<JsonElement?>>()
    /** [isGlobal] — значение задано на общем уровне и пишется также в [baseFields]. */
    fun set(name: String, value: JsonElement?, key: EventKey, isGlobal: Boolean = false) {
        // Every write lands in fields, so fields holds the latest value from any level.
        fields.getOrPut(name) { LwwCell(null) }.set(value, key)
        // baseFields is updated only for global writes, which keeps the shared value apart from
        // later garden overrides.
        if (isGlobal) baseFields.getOrPut(name) { LwwCell(null) }.set(value, key)
    }
    /**
     * A null event garden makes the entry global, and there is no way back to a garden scope.
     */
    fun promoteIfGlobal(eventGardenId: String?) {
        if (eventGardenId == null) gardenId = null
    }
}
