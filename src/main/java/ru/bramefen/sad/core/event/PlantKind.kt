package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Вид растения по форме роста. */
@Serializable
enum class PlantKind {
    @SerialName("tree") TREE,
    @SerialName("shrub") SHRUB,
    @SerialName("other") OTHER,
}
