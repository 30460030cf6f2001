package ru.bramefen.sad.core.projection

/** Строка проекции замера: имя метрики, числовое значение, дата замера. */
data class MeasurementRow(
    val id: String,
    val plantId: String,
    val metric: String,
    val value: Double,
    val measuredOn: String,
    val refHeightCm: Int?,
    val note: String?,
)
