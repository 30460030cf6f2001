/*
 * Event payload with serial name "user_updated" that pairs a user id with a free-form JSON object
 * of fields.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("user_updated")
data class UserUpdated(
    val userId: String,
    val fields: JsonObject,
) : EventPayload
