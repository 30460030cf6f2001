/*
 * Row fragment showing a gallery icon followed by the number of photos, e.g. "Фото: 3" for three
 * entries; an empty list shows 0.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.PhotoCountLabel(photos: List<String>) {
    // The description is null because the count text beside the icon carries the meaning.
    Icon(Icons.Outlined.PhotoLibrary, contentDescription = null)
    Spacer(Modifier.size(4.dp))
    Text("Фото: ${photos.size}")
}
