/*
 * Event payload pairing a treatment id with a Double amount, tagged "treatment_stock_set" when
 * serialized.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("treatment_stock_set")
data class TreatmentStockSet(val treatmentId: String, val amount: Double) : EventPayload
