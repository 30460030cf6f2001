/*
 * Holds optional default values for an equipment profile, covering identity, kind, power and
 * engine type, oil, fuel mix, battery and spark plug; every property defaults to null, so any
 * subset can be set.
 */
package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType

/**
 * Each property has a default, so the generated serializer treats it as optional and decodes an
 * omitted field as null.
 */
@Serializable
data class EquipmentProfileDefaults(
    val name: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val kind: EquipmentKind? = null,
    val powerType: EquipmentPowerType? = null,
    val engineType: CombustionEngineType? = null,
    val fuel: String? = null,
    val engineOil: String? = null,
    val engineOilViscosity: String? = null,
    val engineOilSpecification: String? = null,
    val engineOilType: String? = null,
    val fuelPetrolParts: Double? = null,
    val fuelOilParts: Double? = null,
    val battery: String? = null,
    val sparkPlug: String? = null,
)
