package ru.bramefen.sad.core.event

import kotlinx.serialization.Serializable

/**
 * Пункт календаря ухода за видом: работа [kind] с месяца [monthFrom] по [monthTo] (1..12).
 * [climate] — "south", "middle", "north" или null для любого климата.
 */
@Serializable
data class CareItem(
    val monthFrom: Int,
    val monthTo: Int,
    val kind: TaskKind,
    val title: String,
    val note: String? = null,
    val climate: String? = null,
)
