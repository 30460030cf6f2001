/*
 * Pairs one species' care item with the ids of the plants it applies to.
 */
package ru.bramefen.sad.android

import ru.bramefen.sad.core.event.CareItem

data class CareSuggestion(
    val speciesId: String,
    val speciesName: String,
    val item: CareItem,
    val plantIds: List<String>,
)
