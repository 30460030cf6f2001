/*
 * Declares the task kinds as a serializable enum, each written under its own lowercase serial
 * name.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TaskKind {
    /**
     * Serialized data holds these names, not the constant names, so a constant can be renamed
     * freely but a changed serial name breaks reading older data.
     */
    @SerialName("watering")
    WATERING,

    @SerialName("pruning")
    PRUNING,

    @SerialName("feeding")
    FEEDING,

    @SerialName("treatment")
    TREATMENT,

    @SerialName("covering")
    COVERING,

    @SerialName("other")
    OTHER,
}
