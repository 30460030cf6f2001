/*
 * Holds the data recorded when a piece of equipment is registered, as a serializable event payload
 * that appears as equipment_registered in serialized form.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only equipmentId and name lack defaults, so decoding fails if either is missing; any other
 * absent field falls back to OTHER, null, an empty set or 0.0 initial hours.
 */
@Serializable
@SerialName("equipment_registered")
data class EquipmentRegistered(
    val equipmentId: String,
    val name: String,
    val kind: EquipmentKind = EquipmentKind.OTHER,
    val powerType: EquipmentPowerType = EquipmentPowerType.OTHER,
    val engineType: CombustionEngineType? = null,
    val capabilities: Set<EquipmentCapability> = emptySet(),
    val manufacturer: String? = null,
    val model: String? = null,
    val serialNumber: String? = null,
    val acquiredOn: String? = null,
    val initialHours: Double = 0.0,
    val fuel: String? = null,
    val engineOil: String? = null,
    val engineOilViscosity: String? = null,
    val engineOilSpecification: String? = null,
    val engineOilType: String? = null,
    val fuelPetrolParts: Double? = null,
    val fuelOilParts: Double? = null,
    val battery: String? = null,
    val sparkPlug: String? = null,
    val note: String? = null,
) : EventPayload
