package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Измеряемая величина. */
@Serializable
enum class Metric {
    @SerialName("trunk_girth_cm") TRUNK_GIRTH_CM,
}
