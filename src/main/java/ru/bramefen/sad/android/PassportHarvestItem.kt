/*
 * Renders one row of a list of Int-keyed entries as the key followed by the inner map's key=value
 * pairs.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PassportHarvestItem(
    private val items: List<Map.Entry<Int, Map<*, *>>>,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        val entry = items[index]
        // Key 3 with inner map {a=1, b=2} gives "3: a=1, b=2"; an empty inner map gives just "3:
        // ".
        Text("${entry.key}: " + entry.value.entries.joinToString(", ") { "${it.key}=${it.value}" })
    }
}
