/*
 * Units of measure for quantities, serialized as short lowercase symbols such as "ml" or "pcs".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MeasureUnit {
    @SerialName("l") L,
    @SerialName("ml") ML,
    @SerialName("kg") KG,
    @SerialName("g") G,
    @SerialName("pcs") PCS,
}
