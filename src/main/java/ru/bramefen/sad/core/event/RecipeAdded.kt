package ru.bramefen.sad.core.event

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Зарегистрирован рецепт (состав + объём раствора). */
@Serializable
@SerialName("recipe_added")
data class RecipeAdded(
    val recipeId: String,
    val name: String,
    val waterL: Double,
    val items: List<RecipeItem> = emptyList(),
    val note: String? = null,
) : EventPayload
