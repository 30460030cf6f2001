/*
 * Serializable zone_added event payload with zone id, name and optional geo, which defaults to
 * null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zone_added")
data class ZoneAdded(
    val zoneId: String,
    val name: String,
    val geo: Geo? = null,
) : EventPayload
