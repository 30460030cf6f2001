package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Тип двигателя внутреннего сгорания. */
@Serializable
enum class CombustionEngineType {
    @SerialName("two_stroke") TWO_STROKE,
    @SerialName("four_stroke") FOUR_STROKE,
    @SerialName("other") OTHER,
}
