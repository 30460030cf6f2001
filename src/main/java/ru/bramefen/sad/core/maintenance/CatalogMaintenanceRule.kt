/*
 * Describes one catalog maintenance rule as an immutable, serializable value: the component and
 * operation it covers, its hour thresholds, hour and calendar intervals, its triggers, and the
 * equipment capabilities it requires or excludes.
 */
package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.EquipmentCapability
import ru.bramefen.sad.core.event.MaintenanceHourAnchor
import ru.bramefen.sad.core.event.MaintenanceTrigger

/**
 * Every field except the five strings has a default, so decoded data may omit them. Hour intervals
 * are anchored since the last completion unless the data sets another anchor.
 */
@Serializable
data class CatalogMaintenanceRule(
    val key: String,
    val component: String,
    val operation: String,
    val title: String,
    val action: String,
    val initialHourThresholds: List<Double> = emptyList(),
    val hourInterval: Double? = null,
    val hourIntervalAnchor: MaintenanceHourAnchor = MaintenanceHourAnchor.SINCE_LAST_COMPLETION,
    val calendarIntervalMonths: Int? = null,
    val triggers: Set<MaintenanceTrigger> = emptySet(),
    val serviceCenterOnly: Boolean = false,
    val requiresCapabilities: Set<EquipmentCapability> = emptySet(),
    val excludesCapabilities: Set<EquipmentCapability> = emptySet(),
    val note: String? = null,
    val source: MaintenanceRuleSource? = null
)
