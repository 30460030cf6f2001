package ru.bramefen.sad.core.projection

/**
 * A maintenance performed on a piece of equipment, optionally under a rule ([ruleId]).
 */
data class MaintenanceRecordRow(
    val id: String,
    val equipmentId: String,
    val ruleId: String?,
    val performedOn: String,
    val hoursAtService: Double,
    val note: String?,
)
