package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Назначение фото. */
@Serializable
enum class PhotoPurpose {
    /**
     * Serialized as these strings; changing one breaks decoding of saved data.
     */
    @SerialName("plant") PLANT,
    @SerialName("attachment") ATTACHMENT,
}
