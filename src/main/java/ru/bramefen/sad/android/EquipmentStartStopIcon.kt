/*
 * Shows a start or stop icon for an equipment usage session. A null session means none is running,
 * so it draws PlayArrow labelled "Старт"; any session draws Stop labelled "Стоп".
 */
package ru.bramefen.sad.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import ru.bramefen.sad.core.projection.EquipmentUsageSessionState

internal class EquipmentStartStopIcon(
    private val active: EquipmentUsageSessionState?,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (active == null) Icons.Outlined.PlayArrow else Icons.Outlined.Stop,
            contentDescription = if (active == null) "Старт" else "Стоп",
        )
    }
}
