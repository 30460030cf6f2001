/*
 * Event payload that carries an arbitrary JSON object of fields and is serialized under the name
 * "garden_updated".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("garden_updated")
data class GardenUpdated(val fields: JsonObject) : EventPayload
