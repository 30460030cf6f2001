/*
 * Event payload recording an update to one species, with its field values held as an untyped JSON
 * object.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("species_updated")
data class SpeciesUpdated(
    val speciesId: String,
    val fields: JsonObject,
) : EventPayload
