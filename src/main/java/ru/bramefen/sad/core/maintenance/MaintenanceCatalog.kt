package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable

/**
 * schemaVersion is required; missing templates or profiles decode as empty lists.
 */
@Serializable
data class MaintenanceCatalog(val schemaVersion: Int, val templates: List<MaintenanceTemplate> = emptyList(), val profiles: List<EquipmentModelProfile> = emptyList())
