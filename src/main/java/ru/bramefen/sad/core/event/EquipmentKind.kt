package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Вид техники; каждое значение есть в EquipmentKindDropdown. */
@Serializable
enum class EquipmentKind {
    @SerialName("lawn_mower") LAWN_MOWER,
    @SerialName("trimmer") TRIMMER,
    @SerialName("chainsaw") CHAINSAW,
    @SerialName("cultivator") CULTIVATOR,
    @SerialName("generator") GENERATOR,
    @SerialName("pump") PUMP,
    @SerialName("earth_auger") EARTH_AUGER,
    @SerialName("other") OTHER,
}
