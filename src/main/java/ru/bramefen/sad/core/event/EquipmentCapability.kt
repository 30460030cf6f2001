package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Особенности модели, от которых зависят правила обслуживания. */
@Serializable
enum class EquipmentCapability {
    @SerialName("self_propelled") SELF_PROPELLED,
    @SerialName("mulching") MULCHING,
}
