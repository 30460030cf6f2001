/*
 * Describes a maintenance template as serializable data: identity and version, the equipment it
 * targets, and its catalog rules.
 */
package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType

/**
 * When powerTypes or engineTypes are absent from the input, they decode as empty sets.
 */
@Serializable
data class MaintenanceTemplate(
    val id: String,
    val version: Int,
    val title: String,
    val equipmentKind: EquipmentKind,
    val powerTypes: Set<EquipmentPowerType> = emptySet(),
    val engineTypes: Set<CombustionEngineType> = emptySet(),
    val rules: List<CatalogMaintenanceRule>,
)
