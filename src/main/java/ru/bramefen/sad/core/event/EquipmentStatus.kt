package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Состояние техники. */
@Serializable
enum class EquipmentStatus {
    @SerialName("active") ACTIVE,
    @SerialName("repair") REPAIR,
    @SerialName("retired") RETIRED,
}
