/*
 * Event payload announcing a plant's new status; the reason and time may be omitted and then
 * default to null.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("plant_status_changed")
data class PlantStatusChanged(
    val status: PlantStatus,
    val reason: String? = null,
    val at: String? = null,
) : EventPayload
