/*
 * Event payload recording one completed maintenance service on a piece of equipment.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is "maintenance_performed"; ruleId and note may be omitted in input and then
 * decode as null.
 */
@Serializable
@SerialName("maintenance_performed")
data class MaintenancePerformed(
    val recordId: String,
    val equipmentId: String,
    val ruleId: String? = null,
    val performedOn: String,
    val hoursAtService: Double,
    val note: String? = null,
) : EventPayload
