/*
 * Fills a button row with a QR-code icon, a 6 dp gap and a label. With no active tags the label is
 * generic; otherwise it shows how many tags are active.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.EquipmentTagsButtonContent(activeTags: List<String>) {
    // The text beside the icon carries the meaning, so the icon has no description.
    Icon(Icons.Outlined.QrCode2, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text(if (activeTags.isEmpty()) "QR / RFID" else "Метка (${activeTags.size})")
}
