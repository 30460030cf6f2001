/*
 * Places the before-work rule list into a lazy-list row using the shared maintenance action card.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.projection.MaintenanceRuleRow

/** Карточка правил, выполняемых перед работой; выбор правила запоминает его id. */
@Composable
internal fun LazyItemScope.BeforeWorkRulesItem(
    beforeWorkRules: List<MaintenanceRuleRow>,
    selectedRuleId: MutableState<String?>,
) {
    // This call matches the after-work card except for its title, so no due map or highlighting is
    // passed.
    MaintenanceActionCard(
        "Перед работой",
        beforeWorkRules,
        onSelectRule = { selectedRuleId.value = it.id },
    )
}
