/*
 * Event payload pairing a nursery id with an untyped JsonObject of fields, serialized under the
 * name nursery_updated.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("nursery_updated")
data class NurseryUpdated(
    val nurseryId: String,
    val fields: JsonObject,
) : EventPayload
