/*
 * Pairs a template with a nullable profile, a set of capabilities, and a rule list held apart from
 * template.rules.
 */
package ru.bramefen.sad.core.maintenance

import ru.bramefen.sad.core.event.EquipmentCapability

data class ResolvedMaintenanceCatalog(
    val template: MaintenanceTemplate,
    val profile: EquipmentModelProfile?,
    val capabilities: Set<EquipmentCapability>,
    val rules: List<CatalogMaintenanceRule>,
)
