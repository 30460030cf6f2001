/*
 * Event payload carrying a cultivar id and a free-form JSON object of fields.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Fields stay untyped JSON, so this class checks no keys or values.
 */
@Serializable @SerialName("cultivar_updated")
data class CultivarUpdated(
    val cultivarId: String, val fields: JsonObject
) : EventPayload
