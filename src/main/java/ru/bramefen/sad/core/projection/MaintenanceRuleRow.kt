/*
 * Holds one maintenance rule as an immutable value, combining its hour and calendar schedule
 * inputs with template and source-document details.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.MaintenanceHourAnchor
import ru.bramefen.sad.core.event.MaintenanceSourceType
import ru.bramefen.sad.core.event.MaintenanceTrigger

/**
 * As a data class, equals, hashCode and copy cover every property, including the list and set, so
 * two rows are equal only when all fields match. Every property is a val, so changing a field
 * means building a new row with copy.
 */
data class MaintenanceRuleRow(
    val id: String,
    val seriesId: String,
    val equipmentId: String,
    val title: String,
    val component: String?,
    val operation: String?,
    val initialHourThresholds: List<Double>,
    val hourInterval: Double?,
    val hourIntervalAnchor: MaintenanceHourAnchor,
    val calendarIntervalMonths: Int?,
    val triggers: Set<MaintenanceTrigger>,
    val beforeUse: Boolean,
    val afterUse: Boolean,
    val onDamage: Boolean,
    val asNeeded: Boolean,
    val serviceCenterOnly: Boolean,
    val action: String?,
    val note: String?,
    val templateId: String?,
    val templateVersion: Int?,
    val templateRuleKey: String?,
    val customized: Boolean,
    val sourceType: MaintenanceSourceType?,
    val sourceTitle: String?,
    val sourceDocumentAttachmentId: String?,
    val sourceDocumentSha256: String?,
    val sourcePage: String?,
    val sourceNote: String?,
    val sourceConflict: Boolean,
    val sourceConflictNote: String?,
    val replacesRuleId: String?,
)
