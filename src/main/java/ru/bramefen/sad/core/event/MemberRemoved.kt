package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "type" tag for this payload; unique across EventPayload subtypes.
 */
@Serializable
@SerialName("member_removed")
data class MemberRemoved(
    val userId: String,
) : EventPayload
