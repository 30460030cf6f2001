/*
 * Holds a solution recipe's projected fields in LwwCell values, while gardenId changes only
 * through promoteIfGlobal.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.RecipeItem

/** Состояние рецепта раствора. */
class RecipeState(val id: String, gardenId: String?) {
    var gardenId: String? = gardenId
        private set
    val name = LwwCell<String?>(null)
    val waterL = LwwCell<Double?>(null)
    val items = LwwCell<List<RecipeItem>>(emptyList())
    val note = LwwCell<String?>(null)

    /**
     * A null event garden clears gardenId; a non-null id leaves it unchanged, so once cleared it
     * is never set again.
     */
    fun promoteIfGlobal(eventGardenId: String?) {
        if (eventGardenId == null) gardenId = null
    }
}
