/*
 * Serializable zone_updated event payload pairing a zone id with a free-form JSON object of fields
 * that this class does not check.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("zone_updated")
data class ZoneUpdated(
    val zoneId: String,
    val fields: JsonObject,
) : EventPayload
