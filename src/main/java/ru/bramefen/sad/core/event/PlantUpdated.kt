/*
 * Event payload carrying plant fields as an arbitrary JSON object rather than as typed properties.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("plant_updated")
data class PlantUpdated(
    val fields: JsonObject,
) : EventPayload
