package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Возбудитель: болезнь или вредитель. */
@Serializable
enum class AgentType {
    /**
     * JSON carries these lowercase strings, not the constant names; keep them stable.
     */
    @SerialName("disease") DISEASE,
    @SerialName("pest") PEST,
}
