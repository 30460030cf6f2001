/*
 * Event payload removing a tag from a plant, with an optional reason that defaults to null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("tag_unassigned")
data class TagUnassigned(val tagUid: String, val plantId: String, val reason: String? = null) : EventPayload
