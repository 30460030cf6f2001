package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "type" tag; targetType and targetId together name the voided record.
 */
@Serializable
@SerialName("record_voided")
data class RecordVoided(
    val targetType: VoidTargetType,
    val targetId: String,
    val reason: String? = null,
) : EventPayload
