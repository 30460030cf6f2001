package ru.bramefen.sad.core.projection

import kotlinx.serialization.json.JsonElement

/** Строка проекции пакета наблюдений. */
data class ObservationBatchRow(
    val id: String,
    val gardenId: String?,
    val category: String,
    val title: String,
    val severity: String?,
    val observedOn: String,
    val selector: JsonElement?,
)
