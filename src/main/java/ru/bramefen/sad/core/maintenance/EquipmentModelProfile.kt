package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.EquipmentCapability

/** Model profile = delta over a base template. */
@Serializable
data class EquipmentModelProfile(
    val id: String,
    val version: Int,
    val title: String,
    val manufacturerPattern: String,
    val modelPattern: String,
    val baseTemplateId: String,
    val capabilities: Set<EquipmentCapability> = emptySet(),
    val rules: List<CatalogMaintenanceRule> = emptyList(),
    val excludedRuleKeys: Set<String> = emptySet(),
    val defaults: EquipmentProfileDefaults = EquipmentProfileDefaults(),
)
