/*
 * Event payload for a disease change, holding the disease id and a JSON object of fields,
 * serialized under the name disease_updated.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("disease_updated")
data class DiseaseUpdated(
    val diseaseId: String,
    val fields: JsonObject,
) : EventPayload
