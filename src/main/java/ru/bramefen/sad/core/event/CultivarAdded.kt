/*
 * Event payload recording that a cultivar was added under a species.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the serialized form has no note, it decodes as null.
 */
@Serializable @SerialName("cultivar_added")
data class CultivarAdded(
    val cultivarId: String, val speciesId: String, val name: String, val note: String? = null
) : EventPayload
