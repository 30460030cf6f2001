/*
 * Describes the addition of a maintenance rule for a piece of equipment as an immutable,
 * serializable event payload carrying identifiers, optional hour and calendar intervals, trigger
 * flags, template linkage and source-document details. Only ruleId, equipmentId and title lack
 * defaults, so serialized input may omit every other field.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, identifies this payload when serialized, so changing
 * the string changes what serialized data must contain to decode as this type.
 */
@Serializable
@SerialName("maintenance_rule_added")
data class MaintenanceRuleAdded(
    val ruleId: String,
    val equipmentId: String,
    val title: String,
    val seriesId: String? = null,
    val component: String? = null,
    val operation: String? = null,
    val initialHourThresholds: List<Double> = emptyList(),
    val hourInterval: Double? = null,
    val hourIntervalAnchor: MaintenanceHourAnchor = MaintenanceHourAnchor.ABSOLUTE_TOTAL_HOURS,
    val calendarIntervalMonths: Int? = null,
    val triggers: Set<MaintenanceTrigger> = emptySet(),
    val beforeUse: Boolean = false,
    val afterUse: Boolean = false,
    val onDamage: Boolean = false,
    val asNeeded: Boolean = false,
    val serviceCenterOnly: Boolean = false,
    val action: String? = null,
    val note: String? = null,
    val templateId: String? = null,
    val templateVersion: Int? = null,
    val templateRuleKey: String? = null,
    val customized: Boolean = false,
    val sourceType: MaintenanceSourceType? = null,
    val sourceTitle: String? = null,
    val sourceDocumentAttachmentId: String? = null,
    val sourceDocumentSha256: String? = null,
    val sourcePage: String? = null,
    val sourceNote: String? = null,
    val sourceConflict: Boolean = false,
    val sourceConflictNote: String? = null,
    val replacesRuleId: String? = null,
) : EventPayload
