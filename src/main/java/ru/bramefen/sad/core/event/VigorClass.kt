/*
 * Three vigor classes, each serialized as its lowercase name: dwarf, semidwarf or vigorous.
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VigorClass {
    @SerialName("dwarf") DWARF,
    @SerialName("semidwarf") SEMIDWARF,
    @SerialName("vigorous") VIGOROUS,
}
