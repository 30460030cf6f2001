/*
 * Units for a harvest amount, each serialized under the short lowercase name beside it.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HarvestUnit {
    @SerialName("kg") KG,
    @SerialName("pcs") PCS,
    @SerialName("l") L,
}
