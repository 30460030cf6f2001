package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "type" tag for this payload; unique across EventPayload subtypes.
 */
@Serializable
@SerialName("member_role_changed")
data class MemberRoleChanged(
    val userId: String,
    val role: Role,
) : EventPayload
