package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

/** Компонент рецепта. */
@Serializable
data class RecipeItem(
    val treatmentId: String,
    val dose: Double,
    val doseUnit: MeasureUnit,
)
