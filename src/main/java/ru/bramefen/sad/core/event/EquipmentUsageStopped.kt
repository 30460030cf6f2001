package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Завершение использования оборудования внутри сессии.
 */
@Serializable
@SerialName("equipment_usage_stopped")
data class EquipmentUsageStopped(
    val sessionId: String,
    val equipmentId: String,
    val stoppedAtMs: Long,
    val reason: UsageStopReason = UsageStopReason.MANUAL,
) : EventPayload
