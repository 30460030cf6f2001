/*
 * Categories for an equipment attachment, each serialized under its lowercase SerialName, so
 * renaming a constant leaves stored JSON unchanged.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EquipmentAttachmentCategory {
    @SerialName("manual") MANUAL,
    @SerialName("warranty") WARRANTY,
    @SerialName("receipt") RECEIPT,
    @SerialName("service") SERVICE,
    /**
     * EquipmentAttachmentAdded uses this value when no category is given.
     */
    @SerialName("other") OTHER,
}
