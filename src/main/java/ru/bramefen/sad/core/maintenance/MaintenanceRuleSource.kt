package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.MaintenanceSourceType

/** Источник числового интервала правила: документ, страница, примечание. */
@Serializable
data class MaintenanceRuleSource(
    val type: MaintenanceSourceType = MaintenanceSourceType.BUILTIN_MANUFACTURER,
    val title: String,
    val page: String? = null,
    val note: String? = null,
)
