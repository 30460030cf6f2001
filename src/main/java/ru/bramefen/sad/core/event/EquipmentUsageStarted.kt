/*
 * Serializable event payload linking a session id to an equipment id, with startedAtMs kept as a
 * Long.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("equipment_usage_started")
data class EquipmentUsageStarted(
    val sessionId: String,
    val equipmentId: String,
    val startedAtMs: Long,
) : EventPayload
