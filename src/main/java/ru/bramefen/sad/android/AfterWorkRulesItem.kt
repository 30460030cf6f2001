/*
 * Renders the after-work maintenance rules as one card in a lazy list and writes the id of
 * whichever rule the user picks into state owned by the caller.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.projection.MaintenanceRuleRow

@Composable
internal fun LazyItemScope.AfterWorkRulesItem(
    afterWorkRules: List<MaintenanceRuleRow>,
    selectedRuleId: MutableState<String?>,
) {
    MaintenanceActionCard(
        "После работы",
        afterWorkRules,
        onSelectRule = { selectedRuleId.value = it.id },
    )
}
