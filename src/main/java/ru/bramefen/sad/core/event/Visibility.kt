/*
 * Public or private visibility, written to JSON as "public" and "private".
 */
package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Visibility {
    @SerialName("public") PUBLIC,
    @SerialName("private") PRIVATE,
}
