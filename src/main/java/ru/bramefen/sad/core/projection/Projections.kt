/*
 * Builds equipment oil details, falling back to parts of the combined engineOil string for any
 * dedicated field left unset.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.CombustionEngineType

/**
 * Если отдельные поля масла не заданы, они берутся из поля engineOil
 * вида «до запятой, после запятой».
 */
fun EquipmentState.oilDetails(): EquipmentOilDetails {
    val raw = engineOil.value.orEmpty()
    val beforeComma = raw.substringBefore(',').trim().takeIf { it.isNotBlank() }
    val afterComma = raw.substringAfter(',', "").trim().takeIf { it.isNotBlank() }
    // Two-stroke engines read the before-comma part as type and other engines as viscosity;
    // '5W-30, API SN' yields viscosity 5W-30 and specification API SN, and with no comma the
    // specification fallback is null.
    return if (engineType.value == CombustionEngineType.TWO_STROKE) {
        EquipmentOilDetails(
            specification = engineOilSpecification.value ?: afterComma,
            type = engineOilType.value ?: beforeComma,
        )
    } else {
        EquipmentOilDetails(
            viscosity = engineOilViscosity.value ?: beforeComma,
            specification = engineOilSpecification.value ?: afterComma,
        )
    }
}
