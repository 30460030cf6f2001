/*
 * Per-garden state: name, location, JSON geo data, owner and climate, each in its own LwwCell
 * starting at null.
 */
package ru.bramefen.sad.core.projection

import kotlinx.serialization.json.JsonElement

class GardenState(val id: String) {
    val name = LwwCell<String?>(null)
    val location = LwwCell<String?>(null)
    val geo = LwwCell<JsonElement?>(null)
    val ownerId = LwwCell<String?>(null)
    val climate = LwwCell<String?>(null)
}
