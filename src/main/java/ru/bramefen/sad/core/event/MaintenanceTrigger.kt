package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Триггер срабатывания правила регламента (ТО перед/после использования, хранения и т.д.). */
@Serializable
enum class MaintenanceTrigger {
    /**
     * Encoded by SerialName, so changing a string breaks decoding of previously written events.
     */
    @SerialName("before_use") BEFORE_USE,
    @SerialName("after_use") AFTER_USE,
    @SerialName("on_damage") ON_DAMAGE,
    @SerialName("as_needed") AS_NEEDED,
    @SerialName("before_storage") BEFORE_STORAGE,
    @SerialName("after_storage") AFTER_STORAGE,
}
