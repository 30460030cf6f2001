/*
 * Holds one maintenance rule and draws its title as Compose text in a row, so a caller can use an
 * instance like a composable content lambda.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.bramefen.sad.core.projection.MaintenanceRuleRow

internal class MaintenanceRuleTitleContent(private val rule: MaintenanceRuleRow) {
    // Button label showing the rule's maintenance operation title
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") rowScope: RowScope) {
        // The title goes through maintenanceOperation before display rather than being shown raw.
        Text(maintenanceOperation(rule.title))
    }
}
