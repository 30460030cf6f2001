package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Статус растения. */
@Serializable
enum class PlantStatus {
    @SerialName("growing") GROWING,
    @SerialName("dead") DEAD,
    @SerialName("archived") ARCHIVED,
}
