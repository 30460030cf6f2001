/*
 * Event payload assigning a tag to a plant, with an optional note that defaults to null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tag_assigned")
data class TagAssigned(val tagUid: String, val plantId: String, val note: String? = null) : EventPayload
