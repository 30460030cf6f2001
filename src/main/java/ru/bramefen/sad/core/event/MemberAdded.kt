/*
 * Serializable event payload pairing a user id with its role.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("member_added")
data class MemberAdded(
    val userId: String,
    val role: Role,
) : EventPayload
