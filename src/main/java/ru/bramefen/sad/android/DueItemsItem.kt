/*
 * Shows the maintenance that is currently due as a highlighted action card, and stores the id of
 * the rule the user picks in caller-owned state.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.maintenance.DueMaintenance

@Composable
internal fun LazyItemScope.DueItemsItem(
    dueItems: List<DueMaintenance>,
    dueByRule: Map<String, DueMaintenance>,
    selectedRuleId: MutableState<String?>,
) {
    // The card takes rules, so each due entry is reduced to its rule.
    val rules = dueItems.map { it.rule }
    // The due details dropped by the mapping reach the card through dueByRule.
    MaintenanceActionCard(
        "Требуется обслуживание",
        rules,
        dueByRule,
        highlightDue = true,
        onSelectRule = { selectedRuleId.value = it.id },
    )
}
