/*
 * Event payload carrying a treatment id plus a free-form JsonObject of fields, tagged
 * "treatment_updated" when serialized.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("treatment_updated")
data class TreatmentUpdated(val treatmentId: String, val fields: JsonObject) : EventPayload
