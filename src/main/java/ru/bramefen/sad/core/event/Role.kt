package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Роль участника сада. */
@Serializable
enum class Role {
    /**
     * Serialized as these strings; changing one breaks decoding of saved roles.
     */
    @SerialName("owner") OWNER,
    @SerialName("gardener") GARDENER,
    @SerialName("viewer") VIEWER,
}
