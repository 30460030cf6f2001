/*
 * Event payload with serial name "user_added", carrying a new user's id, login, password hash and
 * display name.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("user_added")
data class UserAdded(
    val userId: String,
    val login: String,
    val passwordHash: String,
    val displayName: String,
) : EventPayload
