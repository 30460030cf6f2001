/*
 * Builds the rows of a reference picker's dropdown from three caller-owned MutableState holders:
 * query text, an editing flag and the expanded flag. Which rows appear depends on clearOnSelect,
 * whether the query is blank, the filtered list and whether onCreate is given. Selection rows
 * report through onSelect and then pass the resulting query text to onQueryChange. The create row
 * passes only the trimmed query to onCreate and leaves the query as typed.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import ru.bramefen.sad.core.projection.RefEntry

/**
 * Fills an open dropdown with, in order: a clear item, one item per filtered entry, a create item,
 * and a "Нет совпадений" placeholder. Every click sets userEditing false before onSelect or onCreate
 * runs, and closes the menu last.
 */
@Composable
internal fun ColumnScope.RefPickerMenuContent(
    clearOnSelect: Boolean,
    onSelect: ((String?) -> Unit),
    onQueryChange: ((String) -> Unit)?,
    filtered: List<RefEntry>,
    onCreate: ((String) -> Unit)?,
    query: MutableState<String>,
    userEditing: MutableState<Boolean>,
    expanded: MutableState<Boolean>
) {
    // Item that clears the current selection while nothing is typed
    if (!clearOnSelect && query.value.isBlank()) {
        // Shown only when clearOnSelect is false and the query is blank. Clicking reports null,
        // empties the query and passes that empty text to onQueryChange.
        DropdownMenuItem(
            text = { Text("—") },
            onClick = {
                userEditing.value = false
                onSelect(null)
                query.value = ""
                onQueryChange?.invoke(query.value)
                expanded.value = false
            },
            enabled = true,
            leadingIcon = null,
            trailingIcon = null,
            colors = MenuDefaults.itemColors(textColor = Color.Unspecified, leadingIconColor = Color.Unspecified, trailingIconColor = Color.Unspecified, disabledTextColor = Color.Unspecified, disabledLeadingIconColor = Color.Unspecified, disabledTrailingIconColor = Color.Unspecified),
            contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
            interactionSource = null
        )
    }
    // Rows follow the order of filtered, and no filtering happens here.
    for (entry in filtered) {
        // After a pick the query holds the chosen name when clearOnSelect is false, or is emptied
        // when it is true. A null refName becomes an empty string. For example, with clearOnSelect
        // false, picking an entry named "Main" sets the query to "Main".
        DropdownMenuItem(
            text = { Text(refName(entry).orEmpty()) },
            onClick = {
                userEditing.value = false
                onSelect(entry.id)
                query.value = if (!clearOnSelect) refName(entry) ?: "" else ""
                onQueryChange?.invoke(query.value)
                expanded.value = false
            },
            enabled = true,
            leadingIcon = null,
            trailingIcon = null,
            colors = MenuDefaults.itemColors(textColor = Color.Unspecified, leadingIconColor = Color.Unspecified, trailingIconColor = Color.Unspecified, disabledTextColor = Color.Unspecified, disabledLeadingIconColor = Color.Unspecified, disabledTrailingIconColor = Color.Unspecified),
            contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
            interactionSource = null
        )
    }
    // Offer to create a new entry unless one with the typed name already exists
    if (onCreate != null && query.value.isNotBlank() && filtered.none { refName(it).equals(query.value.trim(), ignoreCase = true) }) {
        // The existing-name check ignores case and compares against the trimmed query, so query "
        // main " and an entry named "Main" hide this row. Unlike the selection rows, onQueryChange
        // is not called here.
        DropdownMenuItem(
            text = { Text(query.value.trim()) },
            onClick = {
                userEditing.value = false
                onCreate(query.value.trim())
                expanded.value = false
            },
            enabled = true,
            leadingIcon = { Icon(Icons.Filled.Add, contentDescription = null) },
            trailingIcon = null,
            colors = MenuDefaults.itemColors(textColor = Color.Unspecified, leadingIconColor = Color.Unspecified, trailingIconColor = Color.Unspecified, disabledTextColor = Color.Unspecified, disabledLeadingIconColor = Color.Unspecified, disabledTrailingIconColor = Color.Unspecified),
            contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
            interactionSource = null
        )
    }
    // Shown when nothing matched and no create row can appear because onCreate is null or the
    // query is blank. If onCreate is set and text is typed, an empty filtered list always passes
    // the none check, so the create row replaces this placeholder.
    if (filtered.isEmpty() && ((onCreate == null) || query.value.isBlank())) {
        // Clicking only closes the menu; userEditing and the query keep their values.
        DropdownMenuItem(
            text = { Text("Нет совпадений") },
            onClick = {
                expanded.value = false
            },
            enabled = true,
            leadingIcon = null,
            trailingIcon = null,
            colors = MenuDefaults.itemColors(textColor = Color.Unspecified, leadingIconColor = Color.Unspecified, trailingIconColor = Color.Unspecified, disabledTextColor = Color.Unspecified, disabledLeadingIconColor = Color.Unspecified, disabledTrailingIconColor = Color.Unspecified),
            contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
            interactionSource = null
        )
    }
}
