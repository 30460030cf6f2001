/*
 * Holds one care rule as plain data: a title and action, optional thresholds, hour or month spans,
 * a note, and flags that default to false.
 */
package ru.bramefen.sad.android

internal data class ChampionRule(
    val title: String,
    val action: String,
    val thresholds: List<Double> = emptyList(),
    val hours: Double? = null,
    val months: Int? = null,
    val before: Boolean = false,
    val after: Boolean = false,
    val damage: Boolean = false,
    val asNeeded: Boolean = false,
    val service: Boolean = false,
    val note: String? = null,
)
