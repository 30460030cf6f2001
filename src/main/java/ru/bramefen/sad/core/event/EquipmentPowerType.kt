package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Тип питания техники. */
@Serializable
enum class EquipmentPowerType {
    /**
     * The JSON values are these strings; changing one breaks decoding of saved data.
     */
    @SerialName("petrol") PETROL,
    @SerialName("battery") BATTERY,
    @SerialName("other") OTHER,
}
