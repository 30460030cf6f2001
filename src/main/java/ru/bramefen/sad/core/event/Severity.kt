/*
 * Defines four severity levels, serialized as lowercase names such as "high".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Severity { @SerialName("info") INFO, @SerialName("low") LOW, @SerialName("medium") MEDIUM, @SerialName("high") HIGH }
