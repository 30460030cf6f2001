/*
 * Event payload tagged treatment_added; only id and name are required, and the other fields decode
 * to null when absent.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("treatment_added")
data class TreatmentAdded(
    val treatmentId: String,
    val name: String,
    val treatmentType: TreatmentType? = null,
    val unit: MeasureUnit? = null,
    val purpose: String? = null,
    val note: String? = null,
) : EventPayload
