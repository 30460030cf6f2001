/*
 * Shows one category history row: the string at items[index], drawn as plain text.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class CategoryHistoryItemContent(
    private val items: List<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // This throws if index is outside items.
        val row = items[index]
        Text(row)
    }
}
