package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Группа культур (для фильтров). */
@Serializable
enum class PlantGroup {
    /**
     * JSON stores these strings, so renaming constants does not affect it.
     */
    @SerialName("pome") POME,
    @SerialName("stone") STONE,
    @SerialName("berry") BERRY,
    @SerialName("other") OTHER,
}
