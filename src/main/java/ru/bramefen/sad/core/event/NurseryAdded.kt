/*
 * Event payload for a new nursery, serialized under the name nursery_added; location, url and note
 * may be omitted and default to null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("nursery_added")
data class NurseryAdded(
    val nurseryId: String,
    val name: String,
    val location: String? = null,
    val url: String? = null,
    val note: String? = null,
) : EventPayload
